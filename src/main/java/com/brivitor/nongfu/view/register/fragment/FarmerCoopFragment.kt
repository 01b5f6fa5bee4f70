/*
 * Collects a cooperative registration: name, ID number, front and back ID photos, cooperative name
 * and one licence photo, plus agreement consent. One bottom sheet serves all three photo slots,
 * and uploadImg records which slot the next picked photo belongs to. resultPicture uploads the
 * photo through the view model, and the uploadFileStatus observer stores the returned path in
 * registerCoopParams. The register button runs checkIsEmpty, which also copies form values into
 * registerCoopParams, and then submits only once the licence path exists. The addCoopStatus
 * observer handles the server's reply.
 */
package com.brivitor.nongfu.view.register.fragment

import android.content.Intent
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.api.RegisterCoopParams
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.takephoto.BaseTakePhotoFragment
import com.brivitor.nongfu.view.register.RegisterActivity
import com.brivitor.nongfu.view.register.RegisterSuccessActivity
import com.brivitor.nongfu.viewmodel.RegisterViewModel
import com.brivitor.nongfu.widget.AgreementViewTwo
import com.brivitor.nongfu.widget.photoview.TakePhotoGridView
import com.galvimex.core.common.IDUtils
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setImageURL
import java.io.File

class FarmerCoopFragment : BaseTakePhotoFragment() {
    /**
     * Shared request object, filled from stored user info in initView, from upload results, and
     * from checkIsEmpty before submission.
     */
    private val registerCoopParams: RegisterCoopParams by lazy { RegisterCoopParams() }

    /**
     * The upload observer stores to the licence for 0, the back photo for 2, and the front photo
     * for any other value.
     */
    var uploadImg = 0  //0 执照 1 正面证照 2 反面证照
    private lateinit var viewModel: RegisterViewModel

    override fun handleView() {
        setMaxNum(1)
        viewModel = ViewModelProvider(this).get(RegisterViewModel::class.java)
        initView()
    }
    // 已经认证须显示对应的信息和照片
    private fun initView() {
        val trueName = UserLocalData.getUserInfo()?.trueName
        val iDCard = UserLocalData.getUserInfo()?.idCard
        if(!trueName.isNullOrEmpty()&&"null"!=trueName){
            requireView().findViewById<EditText>(R.id.etName).setText(trueName)
            requireView().findViewById<EditText>(R.id.etName).isEnabled = false
        }
        if(!iDCard.isNullOrEmpty()&&"null"!=iDCard){
            requireView().findViewById<EditText>(R.id.etID).setText(iDCard)
            requireView().findViewById<EditText>(R.id.etID).isEnabled = false
        }
        val idCardpic = UserLocalData.getUserInfo()?.idCardpic
        val idCardpicBack = UserLocalData.getUserInfo()?.idCardpicBack
        if(!idCardpic.isNullOrEmpty()&&"null"!=idCardpic){
            // Only the relative path is kept in the params; the CDN prefix is added just for
            // display.
            requireView().findViewById<ImageView>(R.id.ivCoopIDIMG).setImageURL("http://oss.cdn.example/images${idCardpic}")
            registerCoopParams.idCardpic = idCardpic
        }
        if(!idCardpicBack.isNullOrEmpty()&&"null"!=idCardpicBack){
            requireView().findViewById<ImageView>(R.id.ivCoopIDBack).setImageURL("http://oss.cdn.example/images${idCardpicBack}")
            registerCoopParams.idCardpicBack = idCardpicBack
        }

    }

    override fun handleData() {
        setCrop(false)
        // The grid and both ID images open this same sheet, so uploadImg must be set before it is
        // shown.
        requireView().findViewById<TakePhotoGridView>(R.id.mTakePhotoView).setBottomSheet(bottomSheetDialog)
        requireView().findViewById<TakePhotoGridView>(R.id.mTakePhotoView).setCount(1)
    }

    override fun handleWatchListener() {
        requireView().findViewById<ImageView>(R.id.ivCoopIDIMG).setOnClickListener {
            uploadImg = 1
            bottomSheetDialog?.show()
        }
        requireView().findViewById<ImageView>(R.id.ivCoopIDBack).setOnClickListener {
            uploadImg = 2
            bottomSheetDialog?.show()
        }
        requireView().findViewById<TakePhotoGridView>(R.id.mTakePhotoView).setDeleteClickListener(object : TakePhotoGridView.OnDeleteClickListener {

            // Resets the slot to the licence whenever the grid starts a pick.
            override fun onUploadPic() {
                uploadImg = 0
            }

            override fun onDelete(size: Int) {

            }
        })

        requireView().findViewById<AgreementViewTwo>(R.id.mAgreement).initMultipleAgreement("我已阅读并同意《农机服务实施细则》", 7, 17)

        // A click on a checked box unchecks it, and a click on an unchecked box opens the
        // agreement page. The box is only ticked again in onActivityResult.
        requireView().findViewById<AgreementViewTwo>(R.id.mAgreement).setOnClickListener {
            requireView().findViewById<AgreementViewTwo>(R.id.mAgreement).apply {
                if (this.isChecked) {
                    this.isChecked = false
                } else {
                    toAgreement(requireActivity(), "21")
                }

            }
        }

        // The stored path is filePath followed by fileName, so filePath "a/" and fileName "b.jpg"
        // give "a/b.jpg". The slot is chosen from uploadImg's value when the result arrives.
        viewModel.uploadFileStatus.observe(this, Observer {
            if (it.isSuccess()) {
                if (uploadImg == 0){
                    registerCoopParams.machineFile = it.data?.filePath + it.data?.fileName
                } else if (uploadImg == 2) {
                    requireView().findViewById<ImageView>(R.id.ivCoopIDBack).setImageURL("http://oss.cdn.example/images${it.data?.filePath}${it.data?.fileName}")
                    registerCoopParams.idCardpicBack = it.data?.filePath + it.data?.fileName
                } else {
                    requireView().findViewById<ImageView>(R.id.ivCoopIDIMG).setImageURL("http://oss.cdn.example/images${it.data?.filePath}${it.data?.fileName}")
                    registerCoopParams.idCardpic = it.data?.filePath + it.data?.fileName
                }
            }else{
                (requireActivity() as RegisterActivity).hideLoading()

            }
        })
        // Loading is hidden on either outcome. Success opens the success screen and finishes the
        // host activity, and failure shows the server message.
        viewModel.addCoopStatus.observe(this, Observer {
            (requireActivity() as RegisterActivity).hideLoading()
            if (it.isSuccess()) {
                RegisterSuccessActivity.start(requireActivity())
                activity?.finish()
            } else {
                ToastUtil.show(it.message.toString())
            }
        })

        requireView().findViewById<Button>(R.id.btnRegister).setOnClickListener {
            if (checkIsEmpty()) {
                (requireActivity() as RegisterActivity).showLoading()
                // The grid can already hold a licence picture while its upload is still running.
                // machineFile is set only after a successful slot-0 result, so until then the user
                // is asked to wait.
                if(!registerCoopParams.machineFile.isNullOrEmpty()){
                    viewModel.requestRegisterCooperative(registerCoopParams)
                }else{
                    (requireActivity() as RegisterActivity).hideLoading()
                    ToastUtil.show("图片信息上传中，请稍后")
                }
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast. It returns true only
     * if all checks pass, and as it goes it writes trueName, idCard and enterName into
     * registerCoopParams.
     */
    private fun checkIsEmpty(): Boolean {
        if (!requireView().findViewById<AgreementViewTwo>(R.id.mAgreement).isChecked) {
            ToastUtil.show("请勾选协议")
            return false
        }
        if (requireView().findViewById<EditText>(R.id.etName).text.toString().isEmpty()) {
            ToastUtil.show("请输入姓名")
            return false
        }else if(requireView().findViewById<EditText>(R.id.etName).text.toString().isNotEmpty()){
            if(UserLocalData.getUserInfo()?.trueName.let { it.isNullOrEmpty() || "null" == it }){
                registerCoopParams.trueName = requireView().findViewById<EditText>(R.id.etName).text.toString()
            }

        }
        if (requireView().findViewById<EditText>(R.id.etID).text.toString().isEmpty()) {
            ToastUtil.show("请输入身份证号")
            return false
        }else if(UserLocalData.getUserInfo()?.idCard.isNullOrEmpty() && !IDUtils.isIDNumber(requireView().findViewById<EditText>(R.id.etID).text.toString())){
            ToastUtil.show("证件号格式不正确")
            return false
        }else{
            registerCoopParams.idCard = requireView().findViewById<EditText>(R.id.etID).text.toString()
        }
        if (registerCoopParams.idCardpic.isNullOrEmpty()) {
            ToastUtil.show("请上传身份证正面照片")
            return false
        }
        if (registerCoopParams.idCardpicBack.isNullOrEmpty()) {
            ToastUtil.show("请上传身份证反面照片")
            return false
        }

        if (requireView().findViewById<EditText>(R.id.etCoopName).text.isEmpty()) {
            ToastUtil.show("请输入合作社名称")
            return false
        }
        // This checks that the grid holds a picture, not that it has uploaded, which is why the
        // click handler checks machineFile separately.
        if (requireView().findViewById<TakePhotoGridView>(R.id.mTakePhotoView).data.isEmpty()) {
            ToastUtil.show("请上传营业执照")
            return false
        }
        // enterName is written only after every check has passed.
        registerCoopParams.enterName = requireView().findViewById<EditText>(R.id.etCoopName).text.toString()
        return true
    }

    override fun isVidea(): Boolean {
        return false
    }

    override fun returnLayoutID(): Int {
        return R.layout.fragment_farmercoop
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a returned "result" extra of true ticks the agreement. A cancelled return or
        // missing data leaves it as it was.
        val result = data?.getBooleanExtra("result", false)
        Log.i("lihua", "onActivityResult: ${result}")
        if(result == true){
            requireView().findViewById<AgreementViewTwo>(R.id.mAgreement).isChecked = true
        }

    }

    override fun resultVidea(file: File) {

    }

    override fun resultPicture(file: ArrayList<File>) {

        // For the licence slot, the picture is also shown in the grid. The ID slots show their
        // image only after the upload succeeds.
        if (uploadImg == 0) {
            requireView().findViewById<TakePhotoGridView>(R.id.mTakePhotoView).addListPicture(file)
        }
        // Only the first picked file is uploaded.
        viewModel.uploadFile(file.get(0))
    }


}
