/*
 * Kotlin extensions shared by screens: status checks on Resource and Response codes and activity
 * launches and finishes with fade transitions. It also covers fragment transactions committed
 * allowing state loss, view visibility and animation helpers, TextView styling, comma-split URL
 * strings, and input checks that toast a hint on failure.
 */
package com.galvimex.core.extendclass

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.result.Response
import com.galvitra.suyuan.repository.remote.httpClient.ResultStatus

// 以下函数类型的值既可按扩展调用 a.f(x)，也可按普通函数调用 f(a, x)

/* ---------- Resource ---------- */

val isSuccess: Resource<*>.() -> Boolean = { code == ResultStatus.SUCCESS }

/**
 * Same check as the function-typed isSuccess, but read as a property: resource.isSuccess.
 */
val Resource<*>.isSuccess: Boolean get() = code == ResultStatus.SUCCESS

fun Response<*>.isSuccess(): Boolean = code == ResultStatus.SUCCESS

/** token 失效 */
val isInvalid: Resource<*>.() -> Boolean = { code == ResultStatus.INVALID }

val Resource<*>.isInvalid: Boolean get() = code == ResultStatus.INVALID

/** 需要绑定手机号 */
fun Resource<*>.isBindPhone(): Boolean = code == ResultStatus.BINDPHONE

/* ---------- 页面跳转 ---------- */

fun Context.startAnimation(
    intent: Intent,
    animIn: Int? = android.R.anim.fade_in,
    animOut: Int? = android.R.anim.fade_out
) {
    // Starting an activity from a non-Activity context needs the new-task flag; transitions apply
    // only when this is an Activity.
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
    // A null animation id falls back to 0, which means no animation for that side.
    if (this is Activity) overridePendingTransition(animIn ?: 0, animOut ?: 0)
}

fun startAnimation(context: Context, intent: Intent) = context.startAnimation(intent)

fun Activity.startForResultAnimation(intent: Intent, requestCode: Int) {
    startActivityForResult(intent, requestCode)
    // Must follow the start call so the fade applies to the launched screen.
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
}

/**
 * 关闭页面；给出 intent 时以 RESULT_OK 返回它
 */
fun Activity.finishAnimation(intent: Intent? = null) {
    // The result is set before finish so it reaches the calling screen.
    intent?.let { setResult(Activity.RESULT_OK, it) }
    finish()
    // Runs after finish so the fade replaces the default exit transition.
    closeAnimation()
}

fun finishAnimation(activity: Activity) = activity.finishAnimation()

fun Activity.closeAnimation() = overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

/* ---------- Fragment ---------- */

fun FragmentActivity.addFragment(res: Int, fragment: Fragment) = addFragment(this, res, fragment, "")

/**
 * Replaces whatever fragment is in container res. commitAllowingStateLoss lets this run after
 * state is saved, but the change can be lost if the activity is recreated.
 */
val addFragment: FragmentActivity.(Int, Fragment, String) -> Unit = { res, fragment, tag ->
    supportFragmentManager.beginTransaction().replace(res, fragment, tag).commitAllowingStateLoss()
}

fun FragmentActivity.removeFragment(fragment: Fragment) {
    supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
}

/**
 * JvmName keeps this wrapper's JVM signature from clashing with the extension, which compiles to
 * the same parameters.
 */
@JvmName("removeFragmentOf")
fun removeFragment(activity: FragmentActivity, fragment: Fragment) = activity.removeFragment(fragment)

/**
 * 显示 list[index]（未添加时以 tags[index] 添加），隐藏 list 中其余的
 */
val showListFragment: FragmentActivity.(Int, List<Fragment>, Int, List<String>) -> Unit = { res, list, index, tags ->
    val transaction = supportFragmentManager.beginTransaction()
    list.filter { it.isAdded }.forEach { transaction.hide(it) }
    val fragment = list[index]
    if (fragment.isAdded) transaction.show(fragment) else transaction.add(res, fragment, tags[index])
    transaction.commitAllowingStateLoss()
}

/* ---------- View ---------- */

val setVisible: View.() -> Unit = { visibility = View.VISIBLE }

val setGone: View.() -> Unit = { visibility = View.GONE }

fun View.setInVisibility() {
    visibility = View.INVISIBLE
}

fun View.showAlpha(duration: Long = 300) {
    visibility = View.VISIBLE
    // Fades in from fully transparent over duration milliseconds, 300 by default.
    startAnimation(AlphaAnimation(0f, 1f).apply { this.duration = duration })
}

/**
 * 淡出后不可见（INVISIBLE）
 */
fun View.hideAlpha(duration: Long = 300) {
    startAnimation(AlphaAnimation(1f, 0f).apply { this.duration = duration })
    visibility = View.INVISIBLE
}

fun View.startScale() {
    // Grows to 120% over 150ms, then returns to normal size over another 150ms, a 300ms pulse.
    animate().scaleX(1.2f).scaleY(1.2f).setDuration(150).withEndAction {
        animate().scaleX(1f).scaleY(1f).setDuration(150)
    }
}

fun View.startTranslations(fromX: Float, toX: Float, fromY: Float, toY: Float, duration: Long) {
    startAnimation(TranslateAnimation(fromX, toX, fromY, toY).apply {
        this.duration = duration
        // fillAfter keeps the end position drawn after the animation, though the view's layout
        // position does not move.
        fillAfter = true
    })
}

fun ImageView.setImageURL(url: String?, placeholder: Int = 0) {
    // The same placeholder is shown while loading and when the load fails.
    Glide.with(this).load(url).placeholder(placeholder).error(placeholder).into(this)
}

/* ---------- TextView ---------- */

fun TextView.setDeleteLine() {
    // Adds the strike-through flag and keeps the other paint flags.
    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
}

/**
 * color is a color resource id, not a color value.
 */
fun TextView.setIntColor(color: Int) = setTextColor(ContextCompat.getColor(context, color))

/**
 * 金额：货币符号和小数部分缩小显示
 */
val setMoneyValue: TextView.(String) -> Unit = { value ->
    text = SpannableString(value).apply {
        // Shrinks each currency sign and each dot-plus-digits run to 75%, so in ￥12.50 the sign
        // and .50 are smaller.
        Regex("[￥¥]|\\.\\d+").findAll(value).forEach {
            // range.last is inclusive, so adding 1 gives setSpan's exclusive end.
            setSpan(RelativeSizeSpan(0.75f), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

/**
 * res 为 0 时去掉图标；gravity 为图标位置（Gravity.LEFT/TOP/RIGHT/BOTTOM）
 */
fun TextView.setDrawable(res: Int, drawablePadding: Int? = null, gravity: Int = Gravity.LEFT) {
    val drawable = if (res == 0) null else ContextCompat.getDrawable(context, res)?.apply {
        // Drawables passed to setCompoundDrawables need explicit bounds, so the intrinsic size is
        // used.
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    }
    // Only one side is set, so drawables on the other sides are cleared; unknown gravity values
    // fall back to left.
    when (gravity) {
        Gravity.TOP -> setCompoundDrawables(null, drawable, null, null)
        Gravity.RIGHT -> setCompoundDrawables(null, null, drawable, null)
        Gravity.BOTTOM -> setCompoundDrawables(null, null, null, drawable)
        else -> setCompoundDrawables(drawable, null, null, null)
    }
    drawablePadding?.let { compoundDrawablePadding = it }
}

fun TextView.txtPartColor(text: String, color: Int, start: Int, end: Int) {
    this.text = SpannableString(text).apply {
        // start is inclusive and end exclusive; indexes outside the text make setSpan throw.
        setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/* ---------- 字符串 ---------- */

/** 逗号分隔的文件地址中的第一个 */
val getNetFirstURL: String.() -> String = { split(",")[0] }

/** 逗号分隔的文件地址 */
val stringToList: String.() -> MutableList<String> = { split(",").filter { it.isNotEmpty() }.toMutableList() }

/* ---------- 输入校验（不通过时提示） ---------- */

val vericationPhone: EditText.() -> Boolean = {
    val phone = text.toString()
    when {
        phone.isEmpty() -> false.also { ToastUtil.show("请输入手机号") }
        // Accepts 11 digits starting with 1; the first failing check shows its hint and returns
        // false.
        !phone.matches(Regex("1\\d{10}")) -> false.also { ToastUtil.show("请输入正确的手机号") }
        else -> true
    }
}

val vericationAccount: EditText.() -> Boolean = { notEmpty("请输入账号") }

fun EditText.vericationCode(): Boolean = notEmpty("请输入验证码")

fun vericationPassWord(editText: EditText): Boolean = editText.notEmpty("请输入密码")

/**
 * Shows the tip only when the text is empty; whitespace counts as text.
 */
private fun EditText.notEmpty(tip: String): Boolean = text.toString().isNotEmpty().also { if (!it) ToastUtil.show(tip) }
