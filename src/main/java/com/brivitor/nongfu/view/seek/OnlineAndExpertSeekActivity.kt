/*
 * Collects a farming consultation request and sends it in one of two modes chosen by the launching
 * intent. Type 0 posts an online question; any other type books an expert's on-site visit, and
 * only type 1 gets a layout. handleView creates the view models, the address-selector bottom sheet
 * and the time-slot tags, and must run before watchListener because it fills the lateinit fields
 * that watchListener reads. Each submit validates input into a reusable params object, uploads any
 * picked media first, stores the returned path, and then commits. Visits also pass a service-range
 * check before upload, and region lists reach the selector through stored receivers fed by
 * LiveData observers.
 */
package com.brivitor.nongfu.view.seek

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.api.AppointmentDoorParams
import com.brivitor.nongfu.respository.api.DefaultParams
import com.brivitor.nongfu.respository.api.ReleaseOnlineSeek
import com.brivitor.nongfu.respository.bean.OnlineSeekQuestionBean
import com.brivitor.nongfu.respository.bean.TimeBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.takephoto.BaseTakePhotoActivity
import com.brivitor.nongfu.viewmodel.CityViewModel
import com.brivitor.nongfu.viewmodel.SeekViewModel
import com.brivitor.nongfu.widget.jdaddressselector.AddressProvider
import com.brivitor.nongfu.widget.jdaddressselector.AddressProvider.AddressReceiver
import com.brivitor.nongfu.widget.jdaddressselector.AddressSelector
import com.brivitor.nongfu.widget.jdaddressselector.model.City
import com.brivitor.nongfu.widget.jdaddressselector.model.County
import com.brivitor.nongfu.widget.jdaddressselector.model.Province
import com.brivitor.nongfu.widget.jdaddressselector.model.Street
import com.brivitor.nongfu.widget.photoview.TakePhotoGridView
import com.galvimex.core.common.PreferencesUtil
import com.galvimex.core.common.SoftKeyboardUtil
import com.galvimex.core.common.TimeUtils
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setIntColor
import com.galvimex.core.extendclass.setVisible
import com.galvimex.core.extendclass.startAnimation
import com.galvimex.core.extendclass.vericationPhone
import com.galvimex.core.widget.DialogUtil
import com.galvimex.core.widget.flowview.FlowLayout
import com.galvimex.core.widget.flowview.TagAdapter
import kotlinx.android.synthetic.main.activity_online_seek.*
import java.io.File
import java.util.Calendar
import java.util.Date

class OnlineAndExpertSeekActivity : BaseTakePhotoActivity(), OnTimeSelectListener,
    DialogUtil.OnClickListener {

    /**
     * Stored through the PreferencesUtil delegate, with a default of "未知" when nothing is saved.
     * It is copied into releaseOnlineSeek.address only while isShowLocation is true.
     */
    private var locationAddress: String by PreferencesUtil("locationAddress", "未知")
    /**
     * Persisted, so the show/hide choice made by the toggle in watchListener carries over to the
     * next time this screen opens.
     */
    private var isShowLocation: Boolean by PreferencesUtil("isShowLocation", true)

    /**
     * One instance is reused for every online submission. checkIsNullOnline overwrites its text
     * fields, and the upload observers add the media paths before committing it.
     */
    private val releaseOnlineSeek: ReleaseOnlineSeek by lazy { ReleaseOnlineSeek() }

    /**
     * Filled in several places: the time-slot tags and onTimeSelect set serviceDate,
     * checkIsNullAppointmentDoor sets contact and address, and the upload observers set the media
     * paths.
     */
    internal val appointmentDoor: AppointmentDoorParams by lazy { AppointmentDoorParams() }

    /**
     * Replaced wholesale when the question types arrive. Each item's isCheck mirrors its tag's
     * selection, and both validation methods read it to build the type string.
     */
    var typeList = ArrayList<OnlineSeekQuestionBean>()

    /**
     * Fixed visit hour slots. isCheck tracks the selected tag, and mTFLTime limits selection to
     * one. onTimeSelect looks up the checked slot to rebuild serviceDate after the date changes.
     */
    var timeList = arrayListOf(
        TimeBean("9:00", false),
        TimeBean("10:00", false),
        TimeBean("11:00", false),
        TimeBean("14:00", false),
        TimeBean("15:00", false),
        TimeBean("16:00", false),
        TimeBean("17:00", false)
    )

    /**
     * Lower bound of the date picker: the current moment plus one day. Opened on day D, the
     * earliest date offered is D+1.
     */
    private var selectedDate: Calendar = Calendar.getInstance().apply {
        time = Date()
        add(Calendar.DATE, 1)
    }

    /**
     * Upper bound of the date picker: three months after the moment the field is created.
     */
    private var endDate: Calendar = Calendar.getInstance().apply {
        time = Date()
        add(Calendar.MONTH, 3)
    }

    /**
     * Built on first show because of lazy, and reads selectedDate and endDate at that point. The
     * boolean array enables only year, month and day wheels. This activity is the listener, so
     * confirming a date calls onTimeSelect.
     */
    private val timeDialog: TimePickerView by lazy {
        TimePickerBuilder(this, this)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")
            .setSubmitText("确定")
            .setSubCalSize(15)
            .setTitleSize(18)
            .setTitleText("时间选择")
            .setOutSideCancelable(false)
            .isCyclic(false)
            .setTitleColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setSubmitColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setCancelColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setTitleBgColor(ContextCompat.getColor(this, R.color.colorWhite))
            .setBgColor(ContextCompat.getColor(this, R.color.colorWhite))
            .setRangDate(selectedDate, endDate)
            .setLabel("年", "月", "日", ":00", "", "")
            .isCenterLabel(false)
            .isDialog(false)
            .build()
    }

    /**
     * Overwritten in handleView with the intent extra, which can be null. checkIsNullOnline treats
     * only "0" as having no expert, and the visit path sends the value as-is.
     */
    var expertId: String? = "0" //0为在线

    /**
     * Read from the intent in handleView. 0 selects the online-question flow in the submit, upload
     * and layout code; every other value takes the visit branch.
     */
    var type = 0
    var address: String? = null
    /**
     * Name of the most specific region picked in the selector. It is sent as the area argument of
     * the expert service-range check.
     */
    var selectStreet: String? = null
    lateinit var dialog: MaterialDialog
    /**
     * These four receivers are replaced each time the selector asks for a level. The LiveData
     * observers in watchListener send results to whichever receiver is current; before one is set,
     * results are dropped by the safe calls.
     */
    var mCityReceiver: AddressReceiver<City>? = null
    var mCountyReceiver: AddressReceiver<County>? = null
    var mProvinceReceiver: AddressReceiver<Province>? = null
    var mStreetReceiver: AddressReceiver<Street>? = null
    private lateinit var seekViewModel: SeekViewModel
    lateinit var selector: AddressSelector
    lateinit var viewModelCity: CityViewModel

    companion object {
        /**
         * Both values travel as extras; expertId defaults to null. handleView reads "type" back
         * with a default of 0.
         */
        fun start(activity: Context, type: Int, expertId: String? = null) {
            val intent = Intent(activity, OnlineAndExpertSeekActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("expertId", expertId)
            activity.startAnimation(intent)
        }
    }

    /**
     * Registers every LiveData observer and click handler. The submit chains it sets up are:
     * online goes validate → optional upload → commit; visit goes validate → service-range check →
     * optional upload → appointment.
     */
    override fun watchListener() {
        //监听城市变化
        viewModelCity.proviceDataList.observe(this, Observer {
            // On failure an empty list is still sent, so the pending receiver always gets a reply.
            if (it.isSuccess()) {
                mProvinceReceiver?.send(it.data)
            } else {
                mProvinceReceiver?.send(emptyList())
            }
        })

        viewModelCity.cityDataList.observe(this, Observer {
            if (it.isSuccess()) {
                mCityReceiver?.send(it.data)
            } else {
                mCityReceiver?.send(emptyList())
            }
        })

        viewModelCity.countyDataList.observe(this, Observer {
            if (it.isSuccess()) {
                mCountyReceiver?.send(it.data)
            } else {
                mCountyReceiver?.send(emptyList())
            }
        })

        viewModelCity.streetDataList.observe(this, Observer {
            if (it.isSuccess()) {
                mStreetReceiver?.send(it.data)
            } else {
                mStreetReceiver?.send(emptyList())
            }
        })


        // Sets the initial label and address visibility from the stored flag. The click handler
        // below repeats the same branches after flipping the flag.
        if (isShowLocation) {
            tvShowLocation.text = "隐藏定位"
            tvLocationAddress.setVisible()
        } else {
            tvShowLocation.text = "显示定位"
            tvLocationAddress.setGone()
        }
        tvShowLocation.setOnClickListener {
            // Assigning through the delegate writes the new value to preferences right away.
            isShowLocation = !isShowLocation
            if (isShowLocation) {
                tvShowLocation.text = "隐藏定位"
                tvLocationAddress.setVisible()
            } else {
                tvShowLocation.text = "显示定位"
                tvLocationAddress.setGone()
            }

        }
        tvLocationAddress.text = UserLocalData.userLocation

        seekViewModel.onlineSeekQuestionTypeList.observe(this, Observer {
            // Pairs with showLoadingView in handleData, which covers the screen until the question
            // types load.
            mLoading.hideLoadingView()
            if (it?.isSuccess()!!) {
                typeList = it.data!!
                // Selection callbacks copy the tag state into isCheck, because the validation
                // methods read typeList rather than the FlowLayout.
                mFlowLayout.adapter = object : TagAdapter<OnlineSeekQuestionBean>(typeList) {
                    override fun onSelected(position: Int, view: View) {
                        super.onSelected(position, view)
                        typeList[position].isCheck = true
                    }

                    override fun unSelected(position: Int, view: View) {
                        super.unSelected(position, view)
                        typeList[position].isCheck = false
                    }

                    override fun getView(
                        parent: FlowLayout,
                        position: Int,
                        t: OnlineSeekQuestionBean?
                    ): View {
                        val tv =
                            LayoutInflater.from(this@OnlineAndExpertSeekActivity)
                                .inflate(
                                    R.layout.layout_flowtag,
                                    parent,
                                    false
                                ) as TextView
                        tv.text = t?.name
                        return tv
                    }
                }

            } else {
                ToastUtil.show("${it.message}")
            }
        })

        seekViewModel.releaseOnlineSeekStatus.observe(this, Observer {
            mLoading.hideLoading()
            if (it.isSuccess()) {
                ToastUtil.show("发布成功")
                // Opens the success screen with the id returned by the server. A missing id throws
                // here.
                SendSuccessActivity.start(this, it.data?.id!!)
            } else {
                ToastUtil.show("${it.message}")
            }
        })

        seekViewModel.appointmentDoorStatus.observe(this, Observer {
            mLoading.hideLoading()
            if (it.isSuccess()) {
                // Its tvSure button is routed to this activity's setOnClickListener, which closes
                // the dialog and finishes the screen.
                DialogUtil.showDialog(
                    this, R.layout.dialog_appointment_success,
                    listOf(R.id.tvSure), this
                )

            } else {
                ToastUtil.show("${it.message}")
            }
        })

        // Result of the multi-file (image) upload. The returned path goes into whichever params
        // object matches type, and then that same request is committed. On failure, loading is
        // hidden and the chain stops.
        seekViewModel.uploadFilesStatus.observe(this, Observer {
            if (it.isSuccess()) {
                if (type == 0) {
                    releaseOnlineSeek.questionImgs = it.data?.path!!
                } else {
                    appointmentDoor.questionImgs = it.data?.path!!
                }
                if (type == 0) {
                    seekViewModel.commitOnlineSeek(releaseOnlineSeek)
                } else {
                    seekViewModel.requestAppointmentDoor(appointmentDoor)
                }
            } else {
                mLoading.hideLoading()
                ToastUtil.show("${it.message}")
            }
        })

        // The same flow as the image upload, but for the single-video upload, and the path goes
        // into questionVideos.
        seekViewModel.uploadFileStatus.observe(this, Observer {
            if (it.isSuccess()) {
                if (type == 0) {
                    releaseOnlineSeek.questionVideos = it.data?.path!!
                } else {
                    appointmentDoor.questionVideos = it.data?.path!!
                }
                if (type == 0) {
                    seekViewModel.commitOnlineSeek(releaseOnlineSeek)
                } else {
                    seekViewModel.requestAppointmentDoor(appointmentDoor)
                }
            } else {
                mLoading.hideLoading()
                ToastUtil.show("${it.message}")
            }
        })

        // Result of the visit service-range check. true continues to the upload or straight to the
        // appointment request; false or a failed call shows the out-of-scope dialog instead.
        seekViewModel.expertServiceRange.observe(this, Observer {
            mLoading.hideLoading()
            if (it.isSuccess()) {
                val status = it.data!!
                if (status) {
                    val isExistFile = tgvSeek.isExistFile()
                    if (isExistFile) {
                        // If isCanUpload is false, nothing is sent and no loading is shown; the
                        // visit is not submitted.
                        if (tgvSeek.isCanUpload()) {
                            mLoading.showLoading()
                            // Only the first grid entry is checked. An "mp4" suffix sends the list
                            // through the single-video upload; anything else goes through the
                            // image upload.
                            if (tgvSeek.data[0].endsWith("mp4")) {
                                seekViewModel.uploadFile(tgvSeek.data)
                            } else {
                                seekViewModel.uploadFiles(tgvSeek.data)
                            }
                        }
                    } else {
                        mLoading.showLoading()
                        seekViewModel.requestAppointmentDoor(appointmentDoor)
                    }

                } else {
                    DialogUtil.showDialog(this,
                        R.layout.dialog_appointment_no_in_scope,
                        listOf(R.id.tvSure), object : DialogUtil.OnClickListener {
                            override fun setOnClickListener(view: View) {
                                DialogUtil.dissDialog()
                            }
                        })
                }
            } else {
                DialogUtil.showDialog(this,
                    R.layout.dialog_appointment_no_in_scope, listOf(R.id.tvSure),
                    object : DialogUtil.OnClickListener {
                        override fun setOnClickListener(view: View) {
                            DialogUtil.dissDialog()
                        }
                    })
            }
        })


        // Hands the base activity's bottom sheet to the grid so that adding media can open it.
        tgvSeek.setBottomSheet(bottomSheetDialog)

        //submit
        tvToolBarChildTxt.setOnClickListener {
            // checkIsNullOnline also fills releaseOnlineSeek. Without media the request is
            // committed directly; with media the upload observer commits it once the path comes
            // back.
            if (checkIsNullOnline()) {
                val isExistFile = tgvSeek.isExistFile()
                if (isExistFile) {
                    if (tgvSeek.isCanUpload()) {
                        mLoading.showLoading()
                        if (tgvSeek.data[0].endsWith("mp4")) {
                            seekViewModel.uploadFile(tgvSeek.data)
                        } else {
                            seekViewModel.uploadFiles(tgvSeek.data)
                        }
                    }
                } else {
                    mLoading.showLoading()
                    seekViewModel.commitOnlineSeek(releaseOnlineSeek)
                }


            }

        }

        //返回按钮
        ivToolBarBack.setOnClickListener {
            finishAnimation()
        }

        //提交上门服务
        tvSubmit.setOnClickListener {
            // Blocks a user from booking a visit from themselves by comparing expertId with the
            // stored user id.
            if (expertId == UserLocalData.getUserId()) {
                ToastUtil.show("自己不能预约自己上门服务")
                mLoading.hideLoading()
                return@setOnClickListener
            }
            if (checkIsNullAppointmentDoor()) {
                // Runs only after every visit field is valid. Its answer arrives in the
                // expertServiceRange observer above.
                seekViewModel.requestExpertServiceRange(
                    "$selectStreet",
                    "$expertId"
                )
            }

        }

        //服务地点
        tvServiceAddress.setOnClickListener {
            // The bottom sheet built in handleView that holds the address selector's view.
            dialog.show()
        }

        //服务时间
        tvServiceTime.setOnClickListener {
            // Hides the keyboard first so it does not cover the wheel picker.
            SoftKeyboardUtil.hideInput(this)
            timeDialog.show()
        }

        // Each callback starts a CityViewModel request and stores the receiver that the matching
        // observer will answer. Provinces are requested with the parent id "0".
        selector.setAddressProvider(object : AddressProvider {
            override fun provideCitiesWith(provinceId: Long, addressReceiver: AddressReceiver<City>) {
                viewModelCity.requestCity("$provinceId")
                mCityReceiver = addressReceiver
            }

            override fun provideCountiesWith(cityId: Long, addressReceiver: AddressReceiver<County>) {
                viewModelCity.requestCounty("$cityId")
                mCountyReceiver = addressReceiver
            }

            override fun provideStreetsWith(countyId: Long, addressReceiver: AddressReceiver<Street>) {
                viewModelCity.requestStreet("$countyId")
                mStreetReceiver = addressReceiver
            }

            override fun provideProvinces(addressReceiver: AddressReceiver<Province>) {
                viewModelCity.requestProvice("0")
                mProvinceReceiver = addressReceiver
            }
        })

        selector.setOnAddressSelectedListener(object : com.brivitor.nongfu.widget.jdaddressselector.OnAddressSelectedListener {
            override fun onAddressSelected(
                province: Province?,
                city: City?,
                county: County?,
                street: Street?
            ) {
                // Picks the deepest non-null level. For example, province P and city C with no
                // county or street give C, and the label below reads "PC".
                selectStreet = street?.name ?: county?.name ?: city?.name ?: province?.name
                tvServiceAddress.text =
                    "${province?.name}${if (city == null) "" else "${city?.name}"}${if (county == null) "" else "${county?.name}"}${if (street == null) "" else "${street?.name}"}"
                dialog.dismiss()
            }
        })

        // Keeps the base class's images list and the photo counter in step with the grid after a
        // delete.
        tgvSeek.setOnDeleteClickListener(object : TakePhotoGridView.OnDeleteClickListener {
            override fun onDelete(size: Int) {
                setPhotoNums()
                if (size == 0) {
                    images.clear()
                } else {
                    try {
                        // Rebuilt from the remaining grid paths. Any exception is printed and the
                        // old list is kept.
                        images = ArrayList(tgvSeek.data.toList())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onUploadPic() {
                // Limits the next pick to the remaining slots; with 3 items in the grid, maxNum
                // becomes 6.
                maxNum = 9 - tgvSeek.data.size
            }
        })
    }


    /**
     * This fills releaseOnlineSeek as a side effect and returns true only when question text was
     * entered. If no type is checked, questionType is reset to its default value.
     */
    private fun checkIsNullOnline(): Boolean {
        val typeString = StringBuffer("")
        typeList.forEach {
            if (it.isCheck != null && it.isCheck!!) {
                typeString.append("${it.name},")
            }
        }
        if (typeString.length != 0) {
            // Drops the trailing comma, so checked items A and B give "A,B".
            releaseOnlineSeek.questionType = typeString.substring(0, (typeString.length - 1))
        } else {
            // Reads the default value from a fresh ReleaseOnlineSeek, so a previous selection does
            // not carry over.
            releaseOnlineSeek.questionType = ReleaseOnlineSeek().questionType
        }

        // Sets an empty selection listener on the type tags on every submit attempt.
        mFlowLayout.setOnSelectListener { }

        if (TextUtils.isEmpty(etQuestionInfo.text.toString())) {
            ToastUtil.show("请输入咨询内容")
            return false
        }

        releaseOnlineSeek.userId = UserLocalData.getUserId()!!
        // The online request gets an expertId only when a real expert was passed in; "0" means a
        // general online question.
        if (expertId != "0") {
            releaseOnlineSeek.expertId = expertId
        }
        releaseOnlineSeek.questionTitle = etQuestionInfo.text.toString()
        // The same question text is used for both the title and the contents.
        releaseOnlineSeek.questionContents = etQuestionInfo.text.toString()

        if (isShowLocation) {
            releaseOnlineSeek.address = locationAddress
        } else {
            releaseOnlineSeek.address = null
        }

        return true
    }

    /**
     * Checks the visit fields in order and stops at the first empty or invalid one, returning
     * false. Only when all pass does it copy the form into appointmentDoor and return true. For
     * example, with no contact name it shows that toast and never reaches the phone check.
     */
    private fun checkIsNullAppointmentDoor(): Boolean {
        val typeString = StringBuffer("")
        typeList.forEach {
            if (it.isCheck != null && it.isCheck!!) {
                typeString.append("${it.name},")
            }
        }
        // Unlike the online path, the trailing comma is kept ("A,B,"). When nothing is checked,
        // the previous questionTitle is left untouched.
        if (!TextUtils.isEmpty(typeString.toString())) {
            appointmentDoor.questionTitle = typeString.toString()
        }

        if (TextUtils.isEmpty(etQuestionInfo.text.toString())) {
            ToastUtil.show("请输入咨询内容")
            return false
        }
        if (TextUtils.isEmpty(etContractName.text.toString())) {
            ToastUtil.show("请输入联系人姓名")
            return false
        }
        // This returns false with no toast of its own here when the phone text fails the
        // extension's check.
        if (!etContractPhone.vericationPhone()) {
            return false
        }
        if (TextUtils.isEmpty(tvServiceAddress.text.toString())) {
            ToastUtil.show("请选择服务地址")
            return false
        }
        if (TextUtils.isEmpty(etDetailAddress.text.toString())) {
            ToastUtil.show("请输入详细地址")
            return false
        }
        // serviceDate is non-empty only after both a date and an hour slot have been chosen;
        // unselecting a slot clears it.
        if (TextUtils.isEmpty(appointmentDoor.serviceDate)) {
            ToastUtil.show("请选择上门服务时间")
            return false
        }
        appointmentDoor.expertId = expertId
        appointmentDoor.userId = UserLocalData.getUserId()
        appointmentDoor.contactName = etContractName.text.toString()
        appointmentDoor.telphone = etContractPhone.text.toString()
        appointmentDoor.questionContent = etQuestionInfo.text.toString()
        // Joins the selected region and the typed detail with a comma, for example "PC,12 Main
        // Road".
        appointmentDoor.address = "${tvServiceAddress.text},${etDetailAddress.text}"
        return true
    }


    /**
     * Creates the view models, reads the intent extras and builds the address dialog. All of these
     * are lateinit or intent-driven fields that watchListener and handleData depend on.
     */
    override fun handleView() {
        // Caps media at 9, matching the "~9" counter and the maxNum recalculation in the grid
        // callback.
        setMaxNum(9)
        seekViewModel = ViewModelProvider(this).get(SeekViewModel::class.java)
        viewModelCity = ViewModelProvider(this).get(CityViewModel::class.java)
        type = intent.getIntExtra("type", 0)
        expertId = intent.getStringExtra("expertId")
        selector = AddressSelector(this)
        // WRAP_CONTENT sizes the bottom sheet to the selector's view, and lifecycleOwner ties the
        // dialog to this activity.
        dialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
            .customView(view = selector.view)
            .lifecycleOwner(this)
        setPhotoNums()
        // Pre-fills the contact fields from stored user data, with an empty string when nothing is
        // stored.
        etContractName.setText(UserLocalData.getUserInfo()?.trueName ?: "")
        etContractPhone.setText(UserLocalData.getPhone() ?: "")


        // Allows only one hour slot to be selected at a time.
        mTFLTime.setMaxSelectCount(1)
        mTFLTime.adapter = object : TagAdapter<TimeBean>(timeList) {
            override fun onSelected(position: Int, view: View) {
                super.onSelected(position, view)
                timeList[position].isCheck = true
                // serviceDate is built from the date string that onTimeSelect stores in the tag
                // plus the slot, e.g. tag + " 9:00" + ":00" gives "<tag> 9:00:00".
                // Choosing a new date afterwards rebuilds it with the selected slot.
                appointmentDoor.serviceDate = "${tvServiceTime.tag} ${timeList[position].time}:00"
                Log.d(
                    "TAG",
                    "onSelected:${tvServiceTime.tag} ${timeList[position].time}:00 "
                )
            }

            override fun unSelected(position: Int, view: View) {
                super.unSelected(position, view)
                timeList[position].isCheck = false
                // Clearing serviceDate makes checkIsNullAppointmentDoor stop at the service-time
                // check until a slot is picked again.
                appointmentDoor.serviceDate = ""

            }

            override fun getView(
                parent: FlowLayout,
                position: Int,
                t: TimeBean?
            ): View {
                val tv =
                    LayoutInflater.from(this@OnlineAndExpertSeekActivity)
                        .inflate(
                            R.layout.layout_flowtag,
                            parent,
                            false
                        ) as TextView
                tv.text = t?.time
                return tv
            }
        }

    }

    /**
     * Starts the full-screen loading that the question-type observer hides. The question-type list
     * is requested with a different fixed id for each mode.
     */
    override fun handleData() {
        setCrop(false)
        mLoading.showLoadingView()
        // Uses maxNum as set by setMaxNum(9) in handleView.
        tgvSeek.setCount(maxNum)
        if (type == 0) {
            seekViewModel.requestOnlineSeekQuestionType(DefaultParams("12503472415178765"))
        } else {
            seekViewModel.requestOnlineSeekQuestionType(DefaultParams("13810945553596417"))
            // The location line is hidden on the visit form whatever the stored flag says,
            // although the toggle can still show it.
            tvLocationAddress.setVisibility(View.GONE)
        }
        setStauts()
    }

    /**
     * Switches the toolbar and sections between the two modes. Values other than 0 and 1 leave the
     * layout's defaults unchanged.
     */
    private fun setStauts() {
        when (type) {
            0 -> {
                tvToolBarTitle.text = "在线咨询"
                rlPrice.setVisible()
                tvSubmit.setGone()
                llDoor.setGone()
                tvToolBarChildTxt.setVisible()
                tvToolBarChildTxt.setIntColor(R.color.color_seek_yellow)
                tvToolBarChildTxt.text = "提交"
            }
            1 -> {
                tvSubmit.setVisible()
                rlPrice.setGone()
                llDoor.setVisible()
                tvToolBarTitle.text = "上门服务"
                tvToolBarChildTxt.setIntColor(R.color.color_seek_yellow)
            }
        }
    }

    override fun returnLayoutID(): Int = R.layout.activity_online_seek

    /**
     * Adds picked images to the grid and refreshes the "(n~9)" counter.
     */
    override fun resultPicture(file: ArrayList<File>) {
        tgvSeek.addListPicture(file)
        setPhotoNums()
    }

    override fun resultVidea(file: File) {
        tgvSeek.addVideo(file)
        setPhotoNums()
    }

    /**
     * Returning true lets the base picker offer video as well as photos.
     */
    override fun isVidea(): Boolean = true

    fun setPhotoNums() {
        // For example, 3 items in the grid show "(3~9)".
        tvPhotoNums.text = ("(" + tgvSeek.data.size + "~9)")
    }


    /**
     * Rejects any chosen date that is not later than the current moment. Otherwise it shows the
     * date in one format and keeps a second format in the view's tag, which the slot tags use to
     * build serviceDate. If a slot is already checked, serviceDate is rebuilt at once. The slot
     * row appears only after the first valid date.
     */
    override fun onTimeSelect(date: Date?, v: View?) {
        val calendar = Calendar.getInstance()//获取当前日历来得到一些信息，这些信息不需要用户填写
        val calendarDate = Calendar.getInstance()
        calendar.time = date!!
        val currentTimeMillis = calendar.getTimeInMillis()//用户选择的时间对应的毫秒数
        val time = calendarDate.getTimeInMillis()//获取当前系统时间对应的毫秒数
        if (currentTimeMillis <= time) {//如果用户选择的时间 比系统当前时间还早
            ToastUtil.show("预约时间不能早于当前时间")
            return
        }
        tvServiceTime.text = TimeUtils.date2Str(date, TimeUtils.FORMAT_YMD_CN)
        tvServiceTime.tag = TimeUtils.date2Str(date, TimeUtils.FORMAT_YMD_CN2)
        timeList.firstOrNull { it.isCheck == true }?.let {
            appointmentDoor.serviceDate = "${tvServiceTime.tag} ${it.time}:00"
        }
        mTFLTime.setVisible()
    }

    /**
     * Handles the appointment-success dialog: tvSure closes the dialog and leaves the screen.
     */
    override fun setOnClickListener(view: View) {
        when (view.id) {
            R.id.tvSure -> {
                DialogUtil.dissDialog()
                finishAnimation()
            }
        }
    }
}
