/*
 * Base for screens. onCreate registers the activity with ActivityManager, inflates the layout and
 * styles the status bar from the StatusBarCallBack hooks. It then calls handleView, handleData and
 * watchListener in that order, and onDestroy unregisters the activity. Sizes adapt to a 375dp
 * design width.
 */
package com.galvimex.core.base

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.galvimex.core.base.callback.StatusBarCallBack
import com.galvimex.core.common.ActivityManager
import com.galvimex.core.common.StatusBarUtil
import com.galvimex.core.extendclass.closeAnimation
import me.jessyan.autosize.internal.CustomAdapt

abstract class BaseActivity : AppCompatActivity(), CustomAdapt, StatusBarCallBack, LifecycleOwner {

    abstract fun returnLayoutID(): Int
    abstract fun handleView()
    abstract fun handleData()
    abstract fun watchListener()

    /**
     * Returns the activity-scoped ViewModel of type VM, created once and returned again on later
     * calls while the activity lives.
     */
    inline fun <reified VM : BaseViewModel> vm(): VM = ViewModelProvider(this).get(VM::class.java)

    fun getPageSize(): Int = 15

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityManager.addActivity(this)
        setContentView(returnLayoutID())
        if (isTransparentForWindow()) StatusBarUtil.setTransparentForWindow(this)
        // The gradient path needs both a zero color and a transparent window. A null color, the
        // default untransparent window or any other value gives a white bar with dark icons.
        if (handleStatusBarColor() == 0 && isTransparentForWindow()) {
            StatusBarUtil.setGradientColor(this, isGradientView())
        } else {
            StatusBarUtil.setColor(this, Color.WHITE)
            StatusBarUtil.setDarkMode(this)
        }
        handleView()
        handleData()
        watchListener()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The fade replaces the default exit transition of the closing screen.
        closeAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityManager.removeActivity(this)
    }

    override fun isBaseOnWidth(): Boolean = true

    override fun getSizeInDp(): Float = 375F
}
