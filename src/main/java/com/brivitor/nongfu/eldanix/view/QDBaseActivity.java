/*
 * Base screen that fixes the order in which every subclass is built. onCreate keeps the soft
 * keyboard hidden, registers the activity with ActivityManager, inflates the subclass layout,
 * styles the status bar from the StatusBarCallBack answers, and only then calls handleView,
 * watchListener and handleData in that order. Screens are scaled by width against a 375dp design.
 * A waiting dialog and a keyboard-hiding helper are shared with subclasses.
 */
package com.brivitor.nongfu.eldanix.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.brivitor.nongfu.eldanix.widget.QDWaitingDialog;
import com.galvimex.core.base.callback.StatusBarCallBack;
import com.galvimex.core.common.ActivityManager;
import com.galvimex.core.common.StatusBarUtil;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * @功能描述: BaseActivity
 */
public abstract class QDBaseActivity extends AppCompatActivity implements CustomAdapt, StatusBarCallBack, LifecycleOwner {

    /**
     * Created on first use by getWaitingDialog, so each activity holds at most one instance.
     */
    private QDWaitingDialog waitingDialog;

    /**
     * Inflated before handleView runs, so subclasses can look up views from it in handleView.
     */
    protected abstract int returnLayoutID();

    /**
     * 加载view
     */
    protected abstract void handleView();

    /**
     * 加载监听事件
     */
    protected abstract void watchListener();

    /**
     * 加载数据
     */
    protected abstract void handleData();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 始终隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 添加管理
        ActivityManager.INSTANCE.addActivity(this);
        // 设置布局
        setContentView(returnLayoutID());
        // 设置沉浸状态栏
        StatusBarUtil.setColor(this, handleStatusBarColor());
        // 设置全部屏时，让视图顶到状态栏
        if (isTransparentForWindow()) StatusBarUtil.setTransparentForWindow(this);

        // 沉浸状态栏处理 0未设置默认白色
        if (handleStatusBarColor() == 0 && isTransparentForWindow()) {
            // 设置渐变色状态栏
            StatusBarUtil.setGradientColor(this, isGradientView());
        } else {
            // 设置沉浸状态栏
            StatusBarUtil.setColor(this, Color.parseColor("#FFFFFF"));
            // 设置状态栏文字颜色为深色
            StatusBarUtil.setDarkMode(this);
        }

        // 设置view
        handleView();
        // 设置监听器
        watchListener();
        // 设置数据
        handleData();
    }

    /**
     * With width as the base, AutoSize scales so the screen width equals getSizeInDp.
     */
    @Override
    public boolean isBaseOnWidth() {
        // 以宽度为基准进行适配
        return true;
    }

    /**
     * A view 375dp wide fills the whole screen width on any device.
     */
    @Override
    public float getSizeInDp() {
        // 适配设计图的尺寸
        return 375;
    }

    public void setView() {
        // 设置视图

    }

    /**
     * 获取等待对话框
     */
    protected QDWaitingDialog getWaitingDialog() {
        // Lazy creation needs an Activity context, which is why it waits until the activity
        // exists.
        if (waitingDialog == null) {
            waitingDialog = new QDWaitingDialog(this);
        }
        return waitingDialog;
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftInput() {
        // Returns null when no view has focus, in which case there is no keyboard to hide.
        View view = getCurrentFocus();
        if (view != null) {
            // 获取输入法
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getSystemService can return null, so the call is guarded.
            if (inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
