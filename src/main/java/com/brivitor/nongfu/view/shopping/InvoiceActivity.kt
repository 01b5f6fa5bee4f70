/*
 * Edits the invoice part of an order confirmation and hands it back to the caller. A ConfirmMap
 * arrives as JSON in the "data" extra and is parsed in handleView, so handleView must run before
 * handleData and watchListener, which both read it. handleData fills the form and builds the
 * suggestion popup. watchListener keeps `data` in step with the radio groups and, for each
 * non-empty title edit, asks the view model for saved invoices to show in the popup. On confirm,
 * checkIsEmpty validates the form and copies fields into `data`, which is then returned as JSON
 * under the same "data" key.
 */
package com.brivitor.nongfu.view.shopping

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.zhouwei.library.CustomPopWindow
import com.google.gson.Gson
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterInvoice
import com.brivitor.nongfu.respository.bean.order.ConfirmMap
import com.brivitor.nongfu.view.register.AgreeActivity
import com.brivitor.nongfu.viewmodel.shop.ShoppDetailViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setVisible
import com.galvimex.core.extendclass.startForResultAnimation
import kotlinx.android.synthetic.main.activity_invoice.*

class InvoiceActivity : BaseActivity() {

    // Order being edited. Listeners and checkIsEmpty mutate it: taxFlag 0 means an invoice is
    // wanted and 1 means none; taxType 0 or 1 follows rbInvoicePT or rbInvoiceZY; taxNature "1" is
    // a unit title (unit fields shown) and "0" a personal one.
    lateinit var data: ConfirmMap

    // Feeds the popup's list. It is assigned in handleListView, so it must exist before the
    // selectUserInvoice observer calls setNewData.
    lateinit var adapter: AdapterInvoice
    // Built once in initPopListView and null before that, so every use goes through safe calls.
    private var mListPopWindow: CustomPopWindow? = null
    lateinit var viewModel: ShoppDetailViewModel

    override fun handleView() {
        viewModel = ViewModelProvider(this).get(ShoppDetailViewModel::class.java)
        tvToolBarTitle.text = "发票"

        val dataStr = intent.getStringExtra("data")
        data = Gson().fromJson(dataStr, ConfirmMap::class.java)

        // The unit-only block starts visible or hidden according to the incoming taxNature.
        if (data.taxNature == "1") {
            llUnitContent.setVisible()
        } else {
            llUnitContent.setGone()
        }
    }

    override fun handleData() {
        initPopListView()

        // Any nonzero taxFlag resets the form and `data` to defaults: invoice wanted, taxType 0,
        // personal title. The saved fields are only copied into the inputs when taxFlag is 0.
        if (data.taxFlag != 0) {
            rbIsInvoice.check(R.id.rbKInVoice)
            rbInvoiceType.check(R.id.rbInvoicePT)
            rgRise.check(R.id.rbRisePersion)
            data.taxNature = "0"
            data.taxFlag=0
            data.taxType=0
        } else {
            rbIsInvoice.check(R.id.rbKInVoice)
            etUnitName.setText(data.taxCompany.toString())
            etCode.setText(data.taxCode.toString())
            etAddress.setText(data.taxAddress.toString())
            etUnitPhone.setText(data.taxTelephone.toString())
            etUnitOpenBank.setText(data.openBank.toString())
            etUnitBankAccount.setText(data.openBankCode.toString())

            etPhone.setText(data.taxReceiverTelephone.toString())
            etMail.setText(data.taxReceiverEmail.toString())
            etRecAddress.setText(data.taxReceiverAddress.toString())

            // Title kind and invoice type are restored from the stored taxNature and taxType. Any
            // taxType other than 1 selects rbInvoicePT.
            rgRise.check( if (data.taxNature == "1") R.id.rbRiseUnit else R.id.rbRisePersion)
            if (data.taxType == 1) {
                rbInvoiceType.check(R.id.rbInvoiceZY)
            } else {
                rbInvoiceType.check(R.id.rbInvoicePT)
            }

        }

    }

    override fun watchListener() {
        viewModel.selectUserInvoice.observe(this, Observer { resource ->
            run {
                if (resource.isSuccess()) {
                    if (resource.data?.isNotEmpty()!!) {
                        // The list is always refreshed. If the popup is not yet open, it is also
                        // shown, anchored under etUnitName.
                        val isShowing = mListPopWindow?.popupWindow?.isShowing!!
                        adapter.setNewData(resource.data!!)
                        if (!isShowing) {
                            mListPopWindow?.showAsDropDown(etUnitName, 0, 0)
                        }
                    } else {
                        // An empty result closes the popup instead of showing an empty list.
                        mListPopWindow?.dissmiss()
                    }
                }
            }
        })

        rbInvoiceType.setOnCheckedChangeListener { _, checkedId ->
            run {
                when (checkedId) {
                    R.id.rbInvoicePT -> {
                        data.taxType = 0
                        rbRisePersion.setVisible()
                    }
                    // Type 1 allows only a unit title. It hides the personal option and checks
                    // rbRiseUnit, which the rgRise listener turns into taxNature "1" and shows the
                    // unit fields.
                    R.id.rbInvoiceZY -> {
                        data.taxType = 1
                        rbRisePersion.setGone()
                        rgRise.check(R.id.rbRiseUnit)
                    }
                }
            }
        }
        rgRise.check(R.id.rbRisePersion)
        data.taxNature = "0"
        rgRise.setOnCheckedChangeListener { _, checkedId ->
            run {
                when (checkedId) {
                    R.id.rbRiseUnit -> {

                        data.taxNature = "1"
                        llUnitContent.setVisible()
                    }
                    R.id.rbRisePersion -> {
                        data.taxNature = "0"
                        llUnitContent.setGone()
                    }
                }
            }
        }

        // Only the flag is stored here. The form stays as it is, and checkIsEmpty skips all checks
        // when the flag is 1.
        rbIsInvoice.setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.rbKInVoice -> {
                    data.taxFlag = 0
                }
                R.id.rbNoInvoice -> {
                    data.taxFlag = 1
                }
            }
        }

        ivToolBarBack.setOnClickListener {
            finishAnimation()
        }
        // `data` is serialized only after checkIsEmpty returns true, because that check is what
        // copies the typed text into `data`.
        btnConfirm.setOnClickListener {
            if (checkIsEmpty()) {
                val intentBundle = Bundle()
                // The apply block fills the bundle, not the intent. The extras reach the intent
                // through putExtras on the next line.
                val intent = Intent().apply {
                    intentBundle.putString("data", Gson().toJson(data))
                }
                intent.putExtras(intentBundle)
                finishAnimation(intent)
            }
        }
        tvInvoiceTS.setOnClickListener {
            AgreeActivity.start(this, "25", false)
        }
        // Each non-empty change sends the current taxType, taxNature and text to the view model,
        // and results come back through the selectUserInvoice observer. Clearing the field sends
        // nothing, so the popup keeps its last list.
        etUnitName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s?.isNotEmpty()!!) {
                    viewModel.requestSelectUserInvoice(
                        data.taxType.toString(), data.taxNature.toString(),
                        etUnitName.text.toString()
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

    }

    // Returns true when the form may be submitted. It checks fields in order and stops at the
    // first failure with a toast. Fields that passed before the failure have already been written
    // to `data`. For example, a unit title with a 10-character unit phone stores company, code and
    // address, then returns false.
    private fun checkIsEmpty(): Boolean {
        // With no invoice requested, nothing is checked or copied.
        if (data.taxFlag == 1) {
            return true
        }
        if (data.taxNature == "1") {
            if (etUnitName.text.toString().isEmpty()) {
                ToastUtil.show("请输入发票抬头")
                return false
            } else {
                data.taxCompany = etUnitName.text.toString()
            }
            if (etCode.text.toString().isEmpty()) {
                ToastUtil.show("请输入纳税人识别号")
                return false
            } else {
                data.taxCode = etCode.text.toString()
            }
            if (etAddress.text.toString().isEmpty()) {
                ToastUtil.show("请输入地址")
                return false
            } else {
                data.taxAddress = etAddress.text.toString()
            }
            // Phone numbers are checked only by length: exactly 11 characters passes, and
            // "1380013800" (10) fails.
            if (etUnitPhone.text.toString().isEmpty()) {
                ToastUtil.show("请输入手机号")
                return false
            } else if (etUnitPhone.text.toString().length != 11) {
                ToastUtil.show("请输入正确的手机号")
                return false
            } else {
                data.taxTelephone = etUnitPhone.text.toString()
            }
            if (etUnitOpenBank.text.toString().isEmpty()) {
                ToastUtil.show("请输入开户行")
                return false
            } else {
                data.openBank = etUnitOpenBank.text.toString()
            }
            if (etUnitBankAccount.text.toString().isEmpty()) {
                ToastUtil.show("请输入银行账号")
                return false
            } else {
                data.openBankCode = etUnitBankAccount.text.toString()
            }

        } else {
            if (etUnitName.text.toString().isEmpty()) {
                ToastUtil.show("请输入发票抬头")
                return false
            } else {
                data.taxCompany = etUnitName.text.toString()
            }
            // A personal title keeps only the title text and blanks the unit-only fields, so stale
            // unit data is not returned.
            data.taxCode = ""
            data.taxAddress = ""
            data.taxTelephone = ""
            data.openBank = ""
            data.openBankCode = ""
        }
        // Receiver phone, email and address are required for both title kinds.
        if (etPhone.text.toString().isEmpty()) {
            ToastUtil.show("请输入收件人手机号")
            return false
        } else if (etPhone.text.toString().length != 11) {
            ToastUtil.show("请输入正确的手机号")
            return false
        } else {
            data.taxReceiverTelephone = etPhone.text.toString()
        }
        if (etMail.text.toString().isEmpty()) {
            ToastUtil.show("请输入收件人邮箱")
            return false
        } else if (!etMail.text.toString().contains("@")) {
            ToastUtil.show("请输入真确的邮箱")
            return false
        } else {
            data.taxReceiverEmail = etMail.text.toString()
        }
        if (etRecAddress.text.toString().isEmpty()) {
            ToastUtil.show("请输入收件人地址")
            return false
        } else {
            data.taxReceiverAddress = etRecAddress.text.toString()
        }
        return true
    }

    // Must run before any lookup result arrives, since it creates both the popup and the adapter
    // the observer uses.
    private fun initPopListView() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.pop_list, null)
        //处理popWindow 显示内容
        handleListView(contentView)
        //创建popWindow
        mListPopWindow = CustomPopWindow.PopupWindowBuilder(this)
            .setView(contentView)
            .size(-1, -1)

            .create()
    }

    private fun handleListView(contentView: View) {
        val mRecyclerView = contentView.findViewById<RecyclerView>(R.id.rvHome)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView.layoutManager = layoutManager
        //创建并设置Adapter
        adapter = AdapterInvoice(null)
        mRecyclerView.adapter = adapter
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_invoice
    }

    companion object {
        const val TAGINVOICE = 9
        /**
         * `data` is the JSON string of a ConfirmMap. A String is Serializable, so handleView can
         * read it back with getStringExtra. The result comes back under request code TAGINVOICE.
         */
        fun start(activity: Activity, data: String) {
            val intentBundle = Bundle()
            val intent = Intent(activity, InvoiceActivity::class.java)
            intentBundle.putSerializable("data", data)
            intent.putExtras(intentBundle)
            activity.startForResultAnimation(intent, TAGINVOICE)
        }
    }
}
