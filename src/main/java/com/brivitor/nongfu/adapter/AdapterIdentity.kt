/*
 * Lists roles as checkable rows split into a registered group and an unregistered group, checking
 * the row whose identification equals roleId. Each bind works out the group header's visibility
 * again by scanning earlier items. setRole only stores the id, so callers follow it with
 * refreshView to redraw the checks.
 */
package com.brivitor.nongfu.adapter

import android.widget.CheckedTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.Role

class AdapterIdentity(data: MutableList<Role>?) : BaseQuickAdapter<Role, BaseViewHolder>(R.layout.adapter_identity, data) {

    /**
     * Starts at "0", so before setRole is called only a role whose identification is "0" is
     * checked.
     */
    var roleId = "0"

    fun setRole(roleId: String){
        this.roleId = roleId
    }

    /**
     * The header label shows only on the first registered and first unregistered row by list
     * position.
     */
    override fun convert(helper: BaseViewHolder?, item: Role?) {
        helper?.addOnClickListener(R.id.mCTVText)
        val mCheckedTextView = helper?.getView<CheckedTextView>(R.id.mCTVText)
        mCheckedTextView?.isChecked = item?.identification == roleId
        if (item!!.isRegister == true) {
            helper?.setText(R.id.mCTVRegister, "已注册身份")
            helper?.setGone(R.id.mCTVRegister, isFirstOfGroup(helper, true))
            mCheckedTextView?.text = "${item.roleName}"
        } else {
            helper?.setText(R.id.mCTVRegister, "未注册身份")
            helper?.setGone(R.id.mCTVRegister, isFirstOfGroup(helper, false))
            mCheckedTextView?.text = "申请成为${item.roleName}"

        }
    }

    /**
     * The position is made relative to the data by subtracting header rows, then clamped at 0. The
     * method returns true when no earlier item has the same register flag, and a null isRegister
     * counts as unregistered. For example, flags [true, false, false] give true, true, false.
     */
    private fun isFirstOfGroup(helper: BaseViewHolder?, register: Boolean): Boolean {
        val pos = (helper?.layoutPosition ?: 0) - headerLayoutCount
        return data.take(pos.coerceAtLeast(0)).none { (it.isRegister == true) == register }
    }

    fun setRefreshData(data: MutableList<Role>?){
        setNewData(data)
    }

    fun refreshView(){
        notifyDataSetChanged()
    }

}
