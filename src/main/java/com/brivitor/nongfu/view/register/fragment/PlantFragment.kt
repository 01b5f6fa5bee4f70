/*
 * Gathers a planter's registration details into one RegisterParams and submits them through
 * RegisterViewModel. The details are name, ID number, both sides of an ID card photo, planting
 * years and area, category, kinds, variety, region, detail address and a land-transfer proof
 * photo. A picked photo arrives in resultPicture and is uploaded; the upload observer reads
 * imageType, set by whichever view was tapped, to decide which field receives the returned path.
 * Category and kind lists are fetched on each tap and shown in bottom-sheet dialogs. The address
 * selector pulls provinces, cities and counties from CityViewModel through stored receivers.
 * handleWatchListener uses viewModel, cityViewModel and selector, which handleView creates, so
 * handleView has to run first.
 */
package com.brivitor.nongfu.view.register.fragment

import android.content.Intent
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.LayoutMode.WRAP_CONTENT
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.list.customListAdapter
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterPaintType
import com.brivitor.nongfu.adapter.AdapterPaintType2
import com.brivitor.nongfu.respository.api.RegisterParams
import com.brivitor.nongfu.respository.bean.RegisterPaintCateGoryBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.takephoto.BaseTakePhotoFragment
import com.brivitor.nongfu.view.register.RegisterActivity
import com.brivitor.nongfu.view.register.RegisterSuccessActivity
import com.brivitor.nongfu.viewmodel.CityViewModel
import com.brivitor.nongfu.viewmodel.RegisterViewModel
import com.brivitor.nongfu.widget.EditTextJudgeNumberWatcher
import com.brivitor.nongfu.widget.jdaddressselector.AddressProvider
import com.brivitor.nongfu.widget.jdaddressselector.AddressProvider.AddressReceiver
import com.brivitor.nongfu.widget.jdaddressselector.AddressSelector
import com.brivitor.nongfu.widget.jdaddressselector.model.City
import com.brivitor.nongfu.widget.jdaddressselector.model.County
import com.brivitor.nongfu.widget.jdaddressselector.model.Province
import com.brivitor.nongfu.widget.jdaddressselector.model.Street
import com.brivitor.nongfu.widget.photoview.TakePhotoGridView
import com.galvimex.core.common.IDUtils
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setImageURL
import kotlinx.android.synthetic.main.fragment_palnt.*
import java.io.File

class PlantFragment : BaseTakePhotoFragment() {
    //图片地址前缀
    private val bottomSheetFilePrefix = "http://oss.app.example/images"
    /**
     * Routes photo results: 0 is the ID front, 1 the ID back, 2 (or anything else) the land proof
     * grid. Click handlers set it before the picker opens, and resultPicture and the upload
     * observer read it later.
     */
    var imageType = 0
    private lateinit var viewModel: RegisterViewModel
    private lateinit var cityViewModel: CityViewModel
    private lateinit var selector: AddressSelector
    private lateinit var dialogAddress: MaterialDialog
    /**
     * Kept because address data comes back later through LiveData observers; each provide call
     * replaces the stored receiver, so the observer answers the most recent request.
     */
    var mProvinceReceiver: AddressReceiver<Province>? = null
    var mCityReceiver: AddressReceiver<City>? = null
    var mCountyReceiver: AddressReceiver<County>? = null

    override fun isVidea(): Boolean = false


    /**
     * Only proof photos (type 2) are added to the grid at once; ID images appear once the upload
     * succeeds. Just the first file is uploaded, matching setMaxNum(1) and setCount(1).
     */
    override fun resultPicture(file: ArrayList<File>) {
        if (imageType == 2) {
            mTakePhotoView.addListPicture(file)
        }
        viewModel.uploadFile(file[0])
    }

    override fun resultVidea(file: File) {}

    override fun returnLayoutID(): Int = R.layout.fragment_palnt
    private fun initView() {
        // Prefills and locks the name when the stored profile has one; the literal text "null"
        // counts as missing, so both "" and "null" leave the field editable.
        if (UserLocalData.userInfo?.trueName.isNullOrEmpty().or(UserLocalData.userInfo?.trueName == "null")) {

        } else {
            etName.setText(UserLocalData.userInfo?.trueName)
            etName.isEnabled = false
        }
        if (UserLocalData.userInfo?.idCard.isNullOrEmpty().or(UserLocalData.userInfo?.idCard == "null")) {

        } else {
            etID.setText(UserLocalData.userInfo?.idCard)
            etID.isEnabled = false
        }
    }

    override fun handleView() {
        setMaxNum(1)
        viewModel =
            ViewModelProvider(this).get(RegisterViewModel::class.java)
        cityViewModel = ViewModelProvider(this).get(CityViewModel::class.java)
        mAgreement.initMultipleAgreement(
            "我已阅读并同意《有志服务平台注册及服务协议》",
            7,
            22
        )
        // Tapping a checked box unchecks it, but tapping an unchecked one opens the agreement page
        // instead of checking it; the box becomes checked only in onActivityResult.
        mAgreement.setOnClickListener {
            if (mAgreement.isChecked) {
                mAgreement.isChecked = false
            } else {
                mAgreement.toAgreement(activity!!, "7")
            }

        }
        initView()
        selector = AddressSelector(requireContext())
        dialogAddress =
            MaterialDialog(requireContext(), BottomSheet(WRAP_CONTENT)).customView(view = selector.view).lifecycleOwner(this)
        // Stored ID photos are shown by prefixing their relative path and also copied into
        // registerParams, so isNullCheck passes without a new upload.
        if (UserLocalData.userInfo?.idCardpic.isNullOrEmpty().or(UserLocalData.userInfo?.idCardpic == "null")) {

        } else {
            ivPlantIDIMG.setImageURL(bottomSheetFilePrefix + UserLocalData.userInfo?.idCardpic)
            registerParams.idCardpic = UserLocalData.userInfo?.idCardpic
        }
        if (UserLocalData.userInfo?.idCardpicBack.isNullOrEmpty().or(UserLocalData.userInfo?.idCardpicBack == "null")) {

        } else {
            ivPlantIDBack.setImageURL(bottomSheetFilePrefix + UserLocalData.userInfo?.idCardpicBack)
            registerParams.idCardpicBack = UserLocalData.userInfo?.idCardpicBack
        }
        etPaintArea.addTextChangedListener(EditTextJudgeNumberWatcher(etPaintArea))
    }

    //种植分类列表
    private val diaglogCategory by lazy {
        MaterialDialog(
            requireContext(),
            BottomSheet(WRAP_CONTENT)
        ).customListAdapter(adapterCategory).lifecycleOwner(this)
    }
    private val adapterCategory by lazy {
        AdapterPaintType()
    }

    //种植种类列表
    private val diaglogType by lazy {
        MaterialDialog(requireContext(), BottomSheet(WRAP_CONTENT)).customListAdapter(adapterType)
            .lifecycleOwner(this)
    }
    private val adapterType by lazy {
        AdapterPaintType2()
    }

    //种植品种列表
    private val diaglogBreed by lazy {
        MaterialDialog(requireContext(), BottomSheet(WRAP_CONTENT)).customListAdapter(adapterBreed)
            .lifecycleOwner(this)
    }
    private val adapterBreed by lazy {
        AdapterPaintType()
    }

    override fun handleData() {
        // Picked photos are passed on without cropping.
        setCrop(false)
    }

    //请求参数
    var cityIdParams = ""
    /**
     * One instance for the fragment's lifetime; observers, list clicks, the address listener and
     * isNullCheck each write their part into it before register sends it.
     */
    private val registerParams by lazy {
        RegisterParams()
    }

    override fun handleWatchListener() {
        mTakePhotoView.setBottomSheet(getBottomSheetDialog())
        mTakePhotoView.setCount(1)
        // A non-empty list fills the adapter and opens the dialog, an empty one shows a toast, and
        // a failure shows the server message.
        viewModel.paintCateGoryStatus.observe(this) {
            if (it.isSuccess()) {
                if (it.data?.size!! > 0) {
                    adapterCategory.setNewData(it.data)
                    diaglogCategory.show()
                } else {
                    ToastUtil.show("暂无类别可选")
                }
            } else {
                ToastUtil.show(it.message.toString())
            }
        }
        viewModel.paintTypeStatus.observe(this) {
            if (it.isSuccess()) {
                if (it.data?.size!! > 0) {
                    // Selection marks are cleared on every load, so the dialog opens with nothing
                    // ticked, while plantKind and tvPaintType keep the earlier choice until a row
                    // is tapped.
                    it.data?.forEach { item ->
                        item.isCheck = false
                    }
                    adapterType.setNewData(it.data)
                    diaglogType.show()
                } else {
                    ToastUtil.show("暂无类别可选")
                }
            } else {
                ToastUtil.show(it.message.toString())
            }
        }
        // Success opens the success screen and finishes the hosting activity; failure keeps the
        // form so the user can retry.
        viewModel.register.observe(this) {
            (requireActivity() as RegisterActivity).hideLoading()
            if (it.isSuccess()) {
                RegisterSuccessActivity.start(requireActivity())
                activity?.finish()
            } else {
                ToastUtil.show(it.message.toString())
            }
        }

        // The stored path is filePath + fileName, and the preview URL is the prefix plus that
        // path; for example filePath "/a/" and fileName "b.jpg" store "/a/b.jpg".
        viewModel.uploadFileStatus.observe(this) {
            if (it.isSuccess()) {
                when (imageType) {
                    0 -> {
                        ivPlantIDIMG.setImageURL(bottomSheetFilePrefix + it.data?.filePath + it.data?.fileName)
                        registerParams.idCardpic = it.data?.filePath + it.data?.fileName
                    }
                    1 -> {
                        ivPlantIDBack.setImageURL(bottomSheetFilePrefix + it.data?.filePath + it.data?.fileName)
                        registerParams.idCardpicBack = it.data?.filePath + it.data?.fileName
                    }
                    else -> {
                        // The proof image path; the register button refuses to submit while this
                        // is still empty.
                        registerParams.platUserFile = it.data?.filePath + it.data?.fileName
                    }
                }
            } else {
                (requireActivity() as RegisterActivity).hideLoading()
                ToastUtil.show(it.message.toString())
            }

        }
        // On failure an empty list is sent, so the waiting receiver still gets an answer.
        cityViewModel.proviceDataList.observe(this) {
            if (it.isSuccess()) {
                mProvinceReceiver?.send(it.data)
            } else {
                mProvinceReceiver?.send(emptyList<Province>())
            }

        }
        cityViewModel.cityDataList.observe(this) {
            if (it.isSuccess()) {
                mCityReceiver?.send(it.data)
            } else {
                mCityReceiver?.send(emptyList<City>())
            }

        }

        cityViewModel.countyDataList.observe(this) {
            if (it.isSuccess()) {
                mCountyReceiver?.send(it.data)
            } else {
                mCountyReceiver?.send(emptyList<County>())
            }

        }
        selector.setAddressProvider(object : AddressProvider {

            // The request is fired first and the receiver stored; cityDataList's observer later
            // forwards the result to it.
            override fun provideCitiesWith(
                provinceId: Long,
                addressReceiver: AddressReceiver<City>
            ) {
                cityViewModel.requestCity(provinceId.toString())
                mCityReceiver = addressReceiver;
            }

            override fun provideCountiesWith(
                cityId: Long,
                addressReceiver: AddressReceiver<County>
            ) {
                cityViewModel.requestCounty(cityId.toString())
                mCountyReceiver = addressReceiver;
            }

            // Street level is not used: an empty list is returned at once.
            override fun provideStreetsWith(
                countyId: Long,
                addressReceiver: AddressReceiver<Street>?
            ) {
                addressReceiver?.send(emptyList<Street>())
            }

            override fun provideProvinces(addressReceiver: AddressReceiver<Province>) {
                cityViewModel.requestProvice("0")
                mProvinceReceiver = addressReceiver;

            }

        })
        // The z*Code fields get names, not ids, and a missing level falls back to the one above.
        // For province P, city C and no county: zprovinceCode P, zcityCode C, zareaCode C,
        // location taken from C, else from P.
        selector.setOnAddressSelectedListener { province, city, county, street ->
            tvAddress.text =
                (province?.name ?: "") + (city?.name ?: "") + (county?.name ?: "")
            registerParams.zprovinceCode = province?.name.toString()
            registerParams.zcityCode = (city?.name ?: province?.name).toString()
            registerParams.zareaCode = (county?.name ?: city?.name).toString()
            registerParams.location = (county?.location ?: city?.location ?: province?.location)
            dialogAddress.dismiss()
        }
        // Kinds depend on the category, so choosing a different category name clears plantKind and
        // the kind text; picking the same name again keeps them.
        adapterCategory.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as RegisterPaintCateGoryBean
            registerParams.plantCategory = item.id
            if (!tvPaintCategory.text.equals(item.name.toString())) {
                registerParams.plantKind = null
                tvPaintType.text = ""
            }
            tvPaintCategory.text = item.name
            diaglogCategory.dismiss()
        }
        // Multi-select: the tapped row toggles, then names and ids of all ticked rows are rebuilt
        // as comma lists and the trailing comma is cut. With A (id 1) and B (id 2) ticked,
        // plantKind becomes "1,2" and the text "A,B"; with none ticked both become empty.
        adapterType.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as RegisterPaintCateGoryBean
            item.isCheck = !item.isCheck!!
            var cate = StringBuffer()
            var cateId = StringBuffer()
            (adapter.data as ArrayList<RegisterPaintCateGoryBean>).forEach {
                if (it.isCheck!!) {
                    cate.append(it.name.toString() + ",")
                    cateId.append(it.id.toString() + ",")

                }
            }
            registerParams.plantKind =
                cateId.subSequence(
                    0,
                    if (cateId.isEmpty()) 0 else (cateId.toString().length - 1)
                ).toString()
            tvPaintType.text =
                ((cate.subSequence(
                    0,
                    if (cate.isEmpty()) 0 else (cate.toString().length - 1)
                )).toString())
            // Only the tapped row needs redrawing, since the other rows' marks did not change.
            adapterType.notifyItemChanged(position)
        }
        tvAddress.setOnClickListener {
            dialogAddress.show()
        }
        tvPaintCategory.setOnClickListener {
            // Requests the category list on every tap; the dialog opens from the
            // paintCateGoryStatus observer.
            viewModel.reuqestPaintLabel("13853923982966784")
        }
        tvPaintType.setOnClickListener {

            // Kinds are requested with the chosen category id, so a category must be picked first.
            if (registerParams.plantCategory.isNullOrEmpty()) {
                ToastUtil.show("请先选择种植类别")
            } else {
                viewModel.reuqestPaintLabel2(registerParams.plantCategory.toString())
            }
        }
        // isNullCheck also fills registerParams, so it must run before register. If the proof
        // upload has not finished, platUserFile is empty and submission is refused with a toast.
        btnRegister.setOnClickListener {
            if (isNullCheck() && mAgreement.isChecked) {

                (requireActivity() as RegisterActivity).showLoading()
                if (registerParams.platUserFile.isNullOrEmpty()) {
                    (requireActivity() as RegisterActivity).hideLoading()
                    ToastUtil.show("图片信息上传中，请稍后")
                } else {

                    viewModel.register(registerParams)
                }
            }
        }
        // imageType is set before the picker opens so the later upload result lands in the right
        // field.
        ivPlantIDIMG.setOnClickListener {
            imageType = 0
            getBottomSheetDialog()?.show()
        }
        ivPlantIDBack.setOnClickListener {
            imageType = 1
            getBottomSheetDialog()?.show()
        }
        mTakePhotoView.setDeleteClickListener(object : TakePhotoGridView.OnDeleteClickListener {
            override fun onDelete(size: Int) {}
            // Grid picks use type 2, so their upload fills platUserFile.
            override fun onUploadPic() {
                imageType = 2
            }
        })
    }

    /**
     * Validates in screen order, stops at the first failure with a toast, and writes fields into
     * registerParams as it goes, so a failed check can leave earlier fields already updated. On
     * success it finally adds the user id, the phone number and platRoleId.
     */
    private fun isNullCheck(): Boolean {

        if (!mAgreement.isChecked) {
            ToastUtil.show("请勾选注册协议")
            return false
        }
        if (etName.text.toString().isEmpty()) {
            ToastUtil.show("请输入姓名")
            return false
        }
        // trueName is sent only when the name was typed in, not when it came from the stored
        // profile.
        if (etName.text.toString()
                .isNotEmpty() && (UserLocalData.userInfo?.trueName.isNullOrEmpty() || UserLocalData.userInfo?.trueName == "null")
        ) {
            registerParams.trueName = etName.text.toString()
        }
        if (etID.text.toString().isEmpty()) {
            ToastUtil.show("请输入证件号")
            return false
        }
        // The format check runs only when no ID is stored, so a prefilled, locked ID skips
        // IDUtils.
        if ((UserLocalData.userInfo?.idCard.isNullOrEmpty() || UserLocalData.userInfo?.idCard == "null") && !IDUtils.isIDNumber(etID.text.toString())) {
            ToastUtil.show("证件号格式不正确")
            return false
        }
        registerParams.idCard = etID.text.toString()
        if (registerParams.idCardpic.isNullOrEmpty()) {
            ToastUtil.show("请上传身份证正面照片")
            return false
        }
        if (registerParams.idCardpicBack.isNullOrEmpty()) {
            ToastUtil.show("请上传身份证反面照片")
            return false
        }
        if (etYear.text.isEmpty()) {
            ToastUtil.show("请输入种植年限")
            return false
        }
        // Empty text is rejected above, so only non-empty input reaches the parsing.
        registerParams.plantLift = etYear.text.toString().toInt()
        if (etPaintArea.text.isEmpty()) {
            ToastUtil.show("请输入种植面积")
            return false
        }
        registerParams.plantArea = etPaintArea.text.toString().toDouble()
        if (tvPaintCategory.text.isEmpty()) {
            ToastUtil.show("请选择种植类别")
            return false
        }
        if (tvPaintType.text.isEmpty()) {
            ToastUtil.show("请选择种植种类")
            return false
        }
        if (tvPaintBreed.text.isEmpty()) {
            ToastUtil.show("请输入种植品种")
            return false
        }
        registerParams.plantVariety = tvPaintBreed.text.toString()

        if (tvAddress.text.isNullOrEmpty()) {
            ToastUtil.show("请选择所属地区")
            return false
        }
        if (etDetailAddress.text.isNullOrEmpty()) {
            ToastUtil.show("请输入详细地址")
            return false
        }
        registerParams.zaddressDetail = etDetailAddress.text.toString()
        // The proof requirement is checked on the grid's data, while the uploaded path is checked
        // separately by the register button.
        if (mTakePhotoView.data.isEmpty()) {
            ToastUtil.show("请上传土地流转证明")
            return false
        }
        registerParams.userId = UserLocalData.getUserId().toString()
        registerParams.mobile = UserLocalData.getPhone().toString()
        registerParams.platRoleId = 9
        return true
    }

    /**
     * The agreement page reports through the boolean extra "result": true checks the box, while
     * false or a missing intent leaves it as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result = data?.getBooleanExtra("result", false)
        Log.i("devtag", "onActivityResult: $result")
        if (result != null) {
            if (result){
                mAgreement.isChecked = true
            }
        }
    }
}
