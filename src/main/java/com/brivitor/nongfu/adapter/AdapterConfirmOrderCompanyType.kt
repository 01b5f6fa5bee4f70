/*
 * Binds one product-type group inside a warehouse row: its goods as a nested
 * AdapterConfirmOrderItem list, item count, product and delivery totals, and a delivery or pickup
 * section. Fertilizer under basicsAmount always shows the pickup block. Other groups get a
 * tappable delivery method, a remark field and a pickup block shown only when the chosen method is
 * a pickup. Events leave through OnSelectAddressCallBackListener carrying this group's
 * adapterPosition, which AdapterConfirmOrderCompany pairs with its own row position.
 */
package com.brivitor.nongfu.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.order.Send
import com.brivitor.nongfu.respository.bean.order.TypeMap

class AdapterConfirmOrderCompanyType(data: List<TypeMap>?, private var num: Int? = 0, private var goodsType: Int? = 0)
    : BaseQuickAdapter<TypeMap, BaseViewHolder>(R.layout.adapter_confirm_order_company_type, data) {

    interface OnSelectAddressCallBackListener {
        fun setOnClickSelectAddressListener(list: ArrayList<Send>, position: Int)
        fun setRemark(remark: String, position: Int)
    }

    var mCallBackListener: OnSelectAddressCallBackListener? = null
    fun setCallBackListener(mCallBackListener: OnSelectAddressCallBackListener) {
        this.mCallBackListener = mCallBackListener
    }

    override fun convert(helper: BaseViewHolder?, item: TypeMap?) {
        val rvTypeGoods = helper?.getView<RecyclerView>(R.id.rvConfirmOrder_Company_Type_Goods)
        rvTypeGoods?.isNestedScrollingEnabled = false
        rvTypeGoods?.layoutManager = LinearLayoutManager(helper?.itemView?.context)
        rvTypeGoods?.adapter = AdapterConfirmOrderItem(item?.list, num, goodsType)
        // Counts entries in list, not the sum of their amounts; three entries give "共3件," and a
        // null list gives "共0件,".
        helper?.setText(R.id.tvConfirmOrderCompanyTypeNum, "共${item?.list?.size ?: "0"}件,")
                ?.setText(R.id.tvConfirmOrderCompanyTypeTotalPrice, "￥${item?.typeProductPrice}")
                ?.setText(R.id.tvConfirmOrderCompanyTypeSendPrice, "￥${item?.typeSend}")

        // Fertilizer below the basic delivery amount has to be picked up
        if (item?.typeName == "化肥" && item.weight < item.basicsAmount) {
            // In this helper a true flag makes the view visible and false sets it GONE, so true
            // shows the pickup block.
            helper?.setGone(R.id.llConfirmOrderCompanyTypeZiTi, true)
                    ?.setText(R.id.tvConfirmOrderCompanyTypeDelivery, "低于配送规格,需自提")
                    ?.setText(R.id.tvConfirmOrderCompanyTypeZitiAddress, if (item.depotName == null || item.depotName == "null") "请选择配送地址" else item.depotName.toString())
            // Person and phone each fall back to "无" when null or empty; otherwise they are
            // formatted through the confirm_order_ziti_person resource.
            if (item.zitiPerson.isNullOrEmpty()) {
                helper?.setText(R.id.tvConfirmOrderCompanyTypeZitiPerson, "无")
            } else {
                helper?.setText(R.id.tvConfirmOrderCompanyTypeZitiPerson, mContext.getString(R.string.confirm_order_ziti_person, item.zitiPerson))
            }

            if (item.zitiPhone.isNullOrEmpty()) {
                helper?.setText(R.id.tvConfirmOrderCompanyTypeZitiPhone, "无")
            } else {
                helper?.setText(R.id.tvConfirmOrderCompanyTypeZitiPhone, mContext.getString(R.string.confirm_order_ziti_person, item.zitiPhone))
            }
        } else {
            // Hidden first, so the pickup block stays hidden when sendType is null or matches no
            // sendList entry.
            helper?.setGone(R.id.llConfirmOrderCompanyTypeZiTi, false)
            // Passes the whole sendList and the group's position at tap time, letting the listener
            // offer the choices and know which group to update.
            helper?.getView<TextView>(R.id.tvConfirmOrderCompanyTypeDelivery)?.setOnClickListener {
                mCallBackListener?.setOnClickSelectAddressListener(item?.sendList!!, helper?.adapterPosition!!)
            }
            helper?.setText(R.id.et_goods_Input, item?.userRemarks ?: "")
            val etGoodsAmount = helper?.getView<EditText>(R.id.et_goods_Input)
            // Puts the cursor after the restored remark, so typing continues at the end.
            etGoodsAmount?.setSelection(item?.userRemarks?.length ?: 0)
            etGoodsAmount?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Each change sends the full current text, with an emptied field sent as "", so
                // the receiver can overwrite its stored remark.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s?.length!! > 0) {
                        mCallBackListener?.setRemark(s.toString(), helper?.adapterPosition!!)
                    } else {
                        mCallBackListener?.setRemark("", helper?.adapterPosition!!)
                    }
                }

            })
            // sendType is compared with each Send id. On a match, that method's name is shown, and
            // a name containing "自提" shows the pickup block with address and contact details; any
            // other name hides it. return@forEach only ends the current iteration, so the loop
            // still visits every later entry.
            if (item?.sendType != null) {
                item.sendList.forEach {
                    if (item.sendType == it.id) {
                        helper?.setText(R.id.tvConfirmOrderCompanyTypeDelivery, it.sendTypeName.toString())
                                ?.setText(R.id.tvConfirmOrderCompanyTypeZitiAddress, item.depotName.toString())
                        if (it.sendTypeName.contains("自提")) {
                            helper?.setGone(R.id.llConfirmOrderCompanyTypeZiTi, true)
                                    ?.setText(R.id.tvConfirmOrderCompanyTypeZitiAddress, if (item.depotName == null || item.depotName == "null") "请选择配送地址" else item.depotName.toString())
                            if (item.zitiPerson.isNullOrEmpty()) {
                                helper?.setText(R.id.tvConfirmOrderCompanyTypeZitiPerson, "无")
                            } else {
                                helper?.setText(R.id.tvConfirmOrderCompanyTypeZitiPerson, mContext.getString(R.string.confirm_order_ziti_person, item.zitiPerson))
                            }

                            if (item.zitiPhone.isNullOrEmpty()) {
                                helper?.setText(R.id.tvConfirmOrderCompanyTypeZitiPhone, "无")
                            } else {
                                helper?.setText(R.id.tvConfirmOrderCompanyTypeZitiPhone, mContext.getString(R.string.confirm_order_ziti_person, item.zitiPhone))
                            }
                            return@forEach
                        } else {
                            helper?.setGone(R.id.llConfirmOrderCompanyTypeZiTi, false)
                            return@forEach
                        }
                    }

                    it.sendTypeName.contains("自提")
                }
            } else {
                helper?.setGone(R.id.llConfirmOrderCompanyTypeZiTi, false)
            }
        }
    }
}
