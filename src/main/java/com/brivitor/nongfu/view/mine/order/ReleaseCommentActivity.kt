/*
 * Lets the user review an ordered item with a text, a star score and up to three photos or a
 * video, then publish the review. handleData reads the item passed through start, fills the shared
 * addCommentParams and shows the item's details at the top. Tapping the toolbar action runs
 * checkIsEmpty first. If no media is attached, the comment is sent at once; otherwise the media is
 * uploaded and the comment is sent from the upload observer. The isPic flag decides whether the
 * uploaded path goes into fileIds or videoIds.
 */
package com.brivitor.nongfu.view.mine.order

import android.content.Context
import android.content.Intent
import android.graphics.Color
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.api.AddCommentParams
import com.brivitor.nongfu.respository.bean.order.Classfylist
import com.brivitor.nongfu.takephoto.BaseTakePhotoActivity
import com.brivitor.nongfu.viewmodel.UploadFileViewModel
import com.brivitor.nongfu.viewmodel.shop.OrderCenterViewModel
import com.brivitor.nongfu.widget.photoview.TakePhotoGridView
import com.galvimex.core.common.LogUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.setVisible
import com.galvimex.core.extendclass.startAnimation
import androidx.lifecycle.ViewModelProvider
import kotlinx.android.synthetic.main.activity_release_comment.*
import java.io.File

class ReleaseCommentActivity : BaseTakePhotoActivity() {
    /**
     * Number shown in the counter. Each photo batch adds its size, a video adds one, and a
     * deletion replaces the number with the size the grid reports.
     */
    var photoNums = 0
    lateinit var viewModel: OrderCenterViewModel
    lateinit var viewModelUpload: UploadFileViewModel

    /**
     * Set to true by picture results and false by a video result, so only the most recent media
     * result decides how the upload path is stored.
     */
    var isPic = true
    var bufferStr = StringBuffer()

    /**
     * 外部传递的参数数据
     */
    var orderData: Classfylist? = null
    override fun returnLayoutID(): Int {
        return R.layout.activity_release_comment
    }

    override fun handleView() {
        viewModel = ViewModelProvider(this).get(OrderCenterViewModel::class.java)
        //上传文件
        viewModelUpload = ViewModelProvider(this).get(UploadFileViewModel::class.java)

        tvToolBarTitle.text = "发布评论"
        tvToolBarChildTxt.apply {
            setVisible()
            text = "发布"
            setTextColor(Color.parseColor("#23CD68"))
        }

        //设置默认的图片上传张数显示
        setPhotoNums()
    }

    override fun handleData() {
        // The "detail" extra may be absent, in which case orderData stays null.
        orderData = intent.getSerializableExtra("detail") as Classfylist?
        showGoodsInfo()
    }

    override fun watchListener() {
        //发布评论结果
        viewModel.addCommentStatus.observe(this) {
            mLoading.hideLoading()
            if (it.isSuccess()) {
                ToastUtil.show("发布成功！")
                finishAnimation()
            } else {
                ToastUtil.show(it.message.toString())
            }
        }
        mStarChoose.integerMark = true
        //评论评分
        mStarChoose.setOnStarChangeListener {
            LogUtil.d("score", it.toString())
        }
        //上传文件结果
        viewModelUpload.uploadFilesStatus.observe(this) {
            // On success the comment request is chained from here, so the loading dialog stays up
            // until addCommentStatus arrives.
            if (it.isSuccess()) {
                //保存上传后的文件路径并发送评论请求
                if (isPic) {
                    // The upload's returned path goes into one field and the other is cleared. For
                    // example, after a video result the path becomes videoIds and fileIds becomes
                    // "".
                    addCommentParams.fileIds = it.data?.path
                    addCommentParams.videoIds = ""
                } else {
                    addCommentParams.videoIds = it.data?.path
                    addCommentParams.fileIds = ""
                }

                viewModel.requesAddComment(addCommentParams)
            } else {
                mLoading.hideLoading()
                ToastUtil.show(it.message.toString())
            }
        }
        tvToolBarChildTxt.setOnClickListener {
            //评论上传
            if (checkIsEmpty()) {
                //判断集合是否为空
                if (mTpgRelease.getData().isEmpty()) {
                    //无多媒体信息，发布评论
                    mLoading.showLoading()
                    // With no media, fileIds and videoIds are cleared before sending.
                    addCommentParams.fileIds = ""
                    addCommentParams.videoIds = ""
                    viewModel.requesAddComment(addCommentParams)
                } else {
                    //有多媒体信息，先上传媒体文件
                    mLoading.showLoading()
                    viewModelUpload.uploadFiles(mTpgRelease.getData())
                }
            }
        }
        mTpgRelease.setBottomSheet(bottomSheetDialog)
        // Limits the grid to three items, the same limit the "~3" counter text shows.
        mTpgRelease.setCount(3)
        ivToolBarBack.setOnClickListener {
            finishAnimation()
        }
        mTpgRelease.setOnDeleteClickListener(object: TakePhotoGridView.OnDeleteClickListener{
            override fun onDelete(size: Int) {
                photoNums = size
                setPhotoNums()
                images = ArrayList(tgvSeek.getData().toList())
            }

            override fun onUploadPic() {

            }

        })
    }


    /**
     * 检查信息是否符合提交要求
     */
    private fun checkIsEmpty(): Boolean {
        // Only an empty text is rejected; text made only of spaces passes.
        if (etQuestionInfo.text.toString().length == 0) {
            ToastUtil.show("请输入评价内容")
            return false
        }
        addCommentParams.shoppingDescription = etQuestionInfo.text.toString()
        // starMark is truncated by toInt, and integerMark was set earlier, so the score is a whole
        // star count. Zero means no star was chosen.
        if (mStarChoose.starMark.toInt() == 0) {
            ToastUtil.show("请选择评分")
            return false
        }
        addCommentParams.commentType = mStarChoose.starMark.toInt()
        return true
    }

    /**
     * Created on first use and shared by showGoodsInfo, checkIsEmpty and both send paths. Its
     * values stay in place across repeated publish attempts.
     */
    private val addCommentParams: AddCommentParams by lazy {
        AddCommentParams()
    }

    /**
     * 显示商品信息
     */
    private fun showGoodsInfo() {
        // When no item was passed, nothing is shown and shoppingNo and orderMxId stay unset.
        orderData?.apply {
            addCommentParams.shoppingNo = orderData?.id
            addCommentParams.orderMxId = orderData?.childShoppingOrderNo
            // Only the first URL from the item's file ids is used. Without one, the icon is left
            // unchanged.
            var imgUrl = orderData?.fileIds?.getNetFirstURL()
            if (imgUrl != null) ivGoodsIcon?.setImageURL("http://oss.shop-images.example/images$imgUrl")
            tvGoodsName.text = productName.toString()
            tvUnit.text = "${unit}${modelName}"
        }
    }

    override fun resultPicture(file: ArrayList<File>) {
        mTpgRelease.addListPicture(file)
        isPic = true
        photoNums += file.size
        setPhotoNums()
    }

    override fun isVidea(): Boolean {
        return true
    }


    override fun resultVidea(file: File) {
        isPic = false
        mTpgRelease.addVideo(file)
        photoNums++
        setPhotoNums()
    }

    /**
     * 设置发布时的图片张数
     */
    private fun setPhotoNums() {
        // For example, with two photos the counter reads "2~3".
        tvPhotoNums.text = "${photoNums}~3"
    }


    companion object {
        /**
         * detail defaults to null, which opens the screen without any item details and without an
         * order id in the request.
         */
        fun start(activity: Context, detail: Classfylist? = null) {
            val intent = Intent(activity, ReleaseCommentActivity::class.java).apply {
                putExtra("detail", detail)
            }
            activity.startAnimation(intent)
        }
    }

}
