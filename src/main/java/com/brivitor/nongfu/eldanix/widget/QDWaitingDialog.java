/*
 * Shows only an indeterminate spinner and ignores back presses and outside taps, so only a dismiss
 * call closes it.
 */
package com.brivitor.nongfu.eldanix.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 等待对话框
 */
public class QDWaitingDialog extends Dialog {

    public QDWaitingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
