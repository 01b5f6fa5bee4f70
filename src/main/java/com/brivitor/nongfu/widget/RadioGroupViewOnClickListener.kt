/*
 * Adapts a view click into a call to RadioGroupView.onItemClick. The six values captured at
 * construction are passed through unchanged, with the clicked view added as the last argument.
 */
package com.brivitor.nongfu.widget

import android.view.View
import android.widget.RadioButton
import com.brivitor.nongfu.respository.bean.MapBean
import kotlin.jvm.internal.Ref

class RadioGroupViewOnClickListener(val radioGroupView: RadioGroupView,
                                    val bean: MapBean,
                                    val ref: Ref.ObjectRef<RadioButton?>,
                                    val radioGroupView1: RadioGroupView,
                                    val list: ArrayList<MapBean>,
                                    val index: Int) : View.OnClickListener {
    /**
     * ref is a mutable holder passed by reference, so whatever onItemClick stores in it is still
     * there for later clicks on this listener.
     */
    override fun onClick(v: View) {
        RadioGroupView.onItemClick(
            radioGroupView,
            bean,
            ref,
            radioGroupView1,
            list,
            index,
            v
        )
    }

}
