/*
 * Turns each string of the list given to TagAdapter into a TextView for a FlowLayout, inflated
 * from res, which is layout_expert_type_flowtag unless another layout is passed. The layout's root
 * must be a TextView or the cast fails, and a null res throws through !!.
 */
package com.brivitor.nongfu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.brivitor.nongfu.R
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setVisible
import com.galvimex.core.widget.flowview.FlowLayout
import com.galvimex.core.widget.flowview.TagAdapter

open class LabelAdapter(val context: Context,var list:List<String>? = null,val res:Int? = R.layout.layout_expert_type_flowtag): TagAdapter<String>(list) {

    override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
        // With attachToRoot false the view comes back unattached, with layout params taken from
        // parent.
        val mTextView = LayoutInflater.from(context).inflate(res!!,parent,false) as TextView
        // Non-empty tags show their text; an empty tag string is passed to setGone instead.
        if(t?.isNotEmpty()!!){
            mTextView.setVisible()
            mTextView.text = t
        }else{
            mTextView.setGone()
        }
        return mTextView
    }
}
