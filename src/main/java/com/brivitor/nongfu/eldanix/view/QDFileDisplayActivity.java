/*
 * Opens a local file path in a Tencent TbsReaderView placed inside the layout's frame. Callers
 * launch it through start, which puts the path in the intent; during onCreate the base class calls
 * handleView, which binds the views and runs init. init shows the file name as the title, asks the
 * reader whether the extension can be opened, and either loads the file or shows a toast and
 * closes. The reader is stopped in onDestroy.
 */
package com.brivitor.nongfu.eldanix.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanix.base.util.QDUtil;
import com.brivitor.nongfu.R;
import com.tencent.smtt.sdk.TbsReaderView;

/**
 * @功能描述: 文件显示
 */
public class QDFileDisplayActivity extends QDBaseActivity implements TbsReaderView.ReaderCallback {


    /**
     * Extra key must match the one read in init.
     */
    public static void start(Context context, String filePath) {
        Intent intent = new Intent(context, QDFileDisplayActivity.class);
        intent.putExtra("filePath", filePath);
        context.startActivity(intent);
    }

    @Override
    protected int returnLayoutID() {
        return R.layout.activity_file_display;
    }

    @Override
    public Integer handleStatusBarColor() {
        // With 0 here and isTransparentForWindow false, the base onCreate takes its else branch:
        // white status bar with dark text.
        return 0;
    }

    /*
     * 控件区
     * */
    ImageView ivToolBarBack;
    TextView tvTitleSunname;
    TextView tvToolBarTitle;
    FrameLayout frame_layout;

    private TbsReaderView tbsReaderView;
    private String filePath;

    String strNotSupport = "文件类型不支持";

    @Override
    protected void handleView() {
        ivToolBarBack = (ImageView) findViewById(R.id.iv_toolbar_back);
        tvTitleSunname = (TextView) findViewById(R.id.tv_title_subname);
        tvToolBarTitle = (TextView) findViewById(R.id.tv_title_name);
        frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
        // Runs during onCreate, so tbsReaderView is set before onDestroy can use it.
        init();
    }

    @Override
    protected void watchListener() {

    }

    @Override
    protected void handleData() {

    }

    public void init() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tbsReaderView = new TbsReaderView(this, this);
        frame_layout.addView(tbsReaderView, params);

        // init requires the filePath extra set by start; getStringExtra gives null when it is
        // absent.
        filePath = getIntent().getStringExtra("filePath");
        // For "/sdcard/docs/report.pdf" the title is "report.pdf"; with no "/" the index is -1 and
        // the whole path is used.
        int index = filePath.lastIndexOf("/");
        String toolBarTitle = filePath.substring(index + 1);
        tvToolBarTitle.setText(toolBarTitle);

        // 显示文件
        Bundle bundle = new Bundle();
        // 传递文件路径
        bundle.putString("filePath", filePath);
        // 加载插件保存的路径
        bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
        // 加载文件前的初始化工作
        boolean changeUI = tbsReaderView.preOpen(getFileType(filePath), false);
        // preOpen returning false means the reader cannot open this extension, so the screen
        // reports it and closes.
        if (changeUI) {
            // 加载文件
            tbsReaderView.openFile(bundle);
        } else {
            QDUtil.showToast(this, strNotSupport);
            finish();
        }
    }

    /**
     * 获取文件类型
     */
    public String getFileType(String path) {
        // A path without a dot yields an empty type, which is passed to preOpen.
        if (!path.contains(".")) {
            return "";
        }
        // "report.pdf" gives "pdf", the text after the last dot.
        String str = path.substring(path.lastIndexOf(".") + 1);
        return str;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the reader created in init.
        tbsReaderView.onStop();
    }

    @Override
    public void onCallBackAction(Integer callBackType, Object data, Object extraData) {

    }

    @Override
    public boolean isTransparentForWindow() {
        return false;
    }

    @Override
    public boolean isGradientColor() {
        return false;
    }

    @Override
    public View isGradientView() {
        return null;
    }

}
