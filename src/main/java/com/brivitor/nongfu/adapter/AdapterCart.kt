/*
 * Binds shopping-cart rows into a RecyclerView and picks one of four layouts from each Real's item
 * type: single goods or package, each in a valid and an invalid form. Buttons such as quantity,
 * select and row body are registered as child clicks, which reach whatever item-child listener the
 * owner sets on this adapter. The swipe menu's delete and collect buttons first close the menu and
 * then call the CallBackListener. Package rows nest a second list bound by AdapterCartChild, which
 * is created again on every bind.
 */
package com.brivitor.nongfu.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.checkbox.MaterialCheckBox
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.Real
import com.brivitor.nongfu.view.shopping.GoodsDetailActivity
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.setMoneyValue

class AdapterCart(data: MutableList<Real>?) :
    BaseMultiItemQuickAdapter<Real, BaseViewHolder>(data) {

    /**
     * Maps each item type to its row layout: 1 and 2 are the invalid and valid goods rows, and 3
     * and 4 are the valid and invalid package rows.
     */
    init {
        addItemType(2, R.layout.adapter_cart_item_valid)
        addItemType(1, R.layout.adapter_cart_item_invalid)
        addItemType(3, R.layout.adapter_cart_item_valid_package)
        addItemType(4, R.layout.adapter_cart_item_invalid_package)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: Real?) {
        // The holder's view type is the item type registered in init, so each branch only touches
        // views that exist in its own layout.
        when (holder.itemViewType) {
            1 -> {
                val ivCartIcon = holder.getView<ImageView>(R.id.ivCartIcon)
                // getNetFirstURL picks one path from fileIds, and the code appends that path to
                // the fixed image host.
                val netFirstURL = item?.fileIds?.let { getNetFirstURL(it) }
                ivCartIcon.setImageURL("http://oss.cdn.example/images$netFirstURL")
                holder.setText(R.id.tvGoodsCartName, item?.shoppingName.toString())
                val mEasySwipeMenuLayout = holder.getView<View>(R.id.mEasySwipeMenuLayout)
                // Closing the swipe menu before the callback keeps the row from staying open after
                // the list changes.
                holder.getView<TextView>(R.id.tvDelete).setOnClickListener {
                    (mEasySwipeMenuLayout as EasySwipeMenuLayout).resetStatus()
                    mCallBackListener?.onClickDeleteGoodsListener(item)
                }
                holder.getView<TextView>(R.id.tvAddCollect).setOnClickListener {
                    (mEasySwipeMenuLayout as EasySwipeMenuLayout).resetStatus()
                    // Collect passes the holder's current adapter position rather than the item,
                    // so the listener must look the item up itself.
                    mCallBackListener?.onClickAddCollectionListener(holder.adapterPosition)
                }
                // Invalid rows hide the rlSub block.
                holder.setGone(R.id.rlSub, true)
            }
            2 -> {
                // These ids go to the adapter's item-child click listener, not to
                // CallBackListener.
                holder.addOnClickListener(R.id.tvSub)
                    .addOnClickListener(R.id.tvAdd)
                    .addOnClickListener(R.id.etNum)
                    .addOnClickListener(R.id.llContent)
                    .addOnClickListener(R.id.ctvSelect)
                    .addOnClickListener(R.id.tvGoodsType)

                val mEasySwipeMenuLayout = holder.getView<View>(R.id.mEasySwipeMenuLayout)
                val tvAddCollect = holder.getView<TextView>(R.id.tvAddCollect)
                // A favorites value of "1" hides the collect button, so an item cannot be
                // collected twice from here.
                if (item?.favorites =="1"){
                    tvAddCollect.visibility = View.GONE
                }else{
                    tvAddCollect.visibility = View.VISIBLE
                }

                tvAddCollect.setOnClickListener {
                    (mEasySwipeMenuLayout as EasySwipeMenuLayout).resetStatus()
                    mCallBackListener?.onClickAddCollectionListener(holder.adapterPosition)
                }
                val ivCartIcon = holder.getView<ImageView>(R.id.ivCartIcon)
                try {
                    val netFirstURL = item?.fileIds?.let { getNetFirstURL(it) }
                    // When there is no path, the !! throws, the catch below handles it, and the
                    // icon is left as it was.
                    ivCartIcon.setImageURL("http://oss.cdn.example/images${netFirstURL!!}")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // This row needs a non-null item and isSelect, or the bind throws.
                holder.getView<MaterialCheckBox>(R.id.ctvSelect).isChecked = item?.isSelect!!
                holder.setText(R.id.etNum, item.amount.toString())
                val tvSub = holder.getView<TextView>(R.id.tvSub)
                // An amount of 1 colours the minus button with color_line and an amount of 2 or
                // more uses color333, so 1 is shown as the lowest quantity.
                if (item.amount!! < 2) {
                    tvSub.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_line))
                } else {
                    tvSub.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color333))
                }

                //商品类型
                val modeType = item.unit+";"+item.modelName
                // tvPrice is written twice in this chain and the price wins, but setMoneyValue
                // below writes the final text.
                holder.setText(R.id.tvGoodsCartName, item.shoppingName.toString())
                    .setText(R.id.tvPrice, item.modelName.toString())
                    .setText(R.id.tvPrice, item.price.toString())?.let {
                            // With unit "box", modelName "A" and modelAmount 3 the type reads
                            // "box;Ax3", and with modelAmount 1 it reads "box;A". modelAmount must
                            // not be null.
                            it1 -> it1.setText(R.id.tvGoodsType, if (item.modelAmount!! > 1 ) "$modeType"+"x"+item.modelAmount else modeType)
                }
                val tvPrice = holder.getView<TextView>(R.id.tvPrice)
                setMoneyValue(tvPrice, item.price.toString())
                holder.getView<TextView>(R.id.tvDelete).setOnClickListener {
                    (mEasySwipeMenuLayout as EasySwipeMenuLayout).resetStatus()
                    mCallBackListener?.onClickDeleteGoodsListener(item)
                }
            }
            3 -> {
                val mEasySwipeMenuLayout = holder.getView<View>(R.id.mEasySwipeMenuLayout)
                holder.getView<TextView>(R.id.tvDelete).setOnClickListener {
                    (mEasySwipeMenuLayout as EasySwipeMenuLayout).resetStatus()
                    mCallBackListener?.onClickDeleteGoodsListener(item)
                }
                holder.setText(R.id.tvPrice, item?.price.toString())
                    .setText(R.id.tvPackageNum, item?.amount.toString())
                    .setText(R.id.tvPackageName, item?.packageName.toString())

                holder.addOnClickListener(R.id.tvSub)
                    .addOnClickListener(R.id.tvAdd)
                    .addOnClickListener(R.id.tvPackageNum)
                    .addOnClickListener(R.id.ctvSelect)
                    .addOnClickListener(R.id.rlrecyclerView)
                    .addOnClickListener(R.id.clContent)
                val ctvSelect = holder.getView<MaterialCheckBox>(R.id.ctvSelect)
                // Package rows also need a non-null item.
                ctvSelect.setChecked(item!!.isSelect)

                val mRecyclerView = holder.getView<RecyclerView>(R.id.rlrecyclerView)
                // A new layout manager and child adapter are made on every bind, so no state from
                // a recycled row carries over.
                mRecyclerView.layoutManager = LinearLayoutManager(mContext)
                val mAdapterCart =
                    AdapterCartChild(R.layout.adapter_cart_item_valid_package_child, item.shopingCatInfomations.toMutableList())
                // Tapping a child's llContent, which AdapterCartChild registers, opens the detail
                // screen for the whole package with the package id and name.
                mAdapterCart.setOnItemChildClickListener { adapter, view, position ->
                    when(view.id) {
                        R.id.llContent -> {
                            GoodsDetailActivity.start(holder.itemView.context,item.packageId.toString(),2,item.shoppingName.toString())
                        }
                    }

                }
                mRecyclerView.adapter = mAdapterCart
            }

            4 -> {
                holder.addOnClickListener(R.id.tvSub)
                    .addOnClickListener(R.id.tvAdd)
                    .addOnClickListener(R.id.etNum)
                    .addOnClickListener(R.id.ctvSelect)
                val mEasySwipeMenuLayout = holder.getView<View>(R.id.mEasySwipeMenuLayout)
                holder.getView<TextView>(R.id.tvDelete).setOnClickListener {
                    (mEasySwipeMenuLayout as EasySwipeMenuLayout).resetStatus()
                    mCallBackListener?.onClickDeleteGoodsListener(item)
                }
                // Invalid package rows show packagePrice, have no child click handling and set no
                // select state.
                holder.setText(R.id.tvPrice, item?.packagePrice.toString())
                val mRecyclerView = holder.getView<RecyclerView>(R.id.rlrecyclerView)
                mRecyclerView.layoutManager = LinearLayoutManager(mContext)
                mRecyclerView.adapter = AdapterCartChild(R.layout.adapter_cart_item_valid_package_child, item?.shopingCatInfomations?.toMutableList())
            }

        }
    }

    /**
     * This stays null until setOnclickCallBackListener is called, and every call goes through ?.,
     * so taps do nothing until a listener is set.
     */
    var mCallBackListener: CallBackListener? = null

    fun setOnclickCallBackListener(mCallBackListener: CallBackListener?) {
        this.mCallBackListener = mCallBackListener
    }

    interface CallBackListener {
        /**
         * Receives the row's Real item, which may be null.
         */
        fun onClickDeleteGoodsListener(item: Real?)

        fun onClickAddCollectionListener(position: Int)

    }
}
