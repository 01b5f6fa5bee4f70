package com.brivitor.nongfu.eldanix.util;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.widget.TextView;

import com.eldanix.base.config.QDStorePath;

import java.io.File;

/**
 * 录音（按住说话）和语音播放
 */
public class QDRecorderUtil {

    public interface OnCompleteListener {
        void onComplete();
    }

    private static MediaPlayer player;

    private final Activity activity;
    private MediaRecorder recorder;
    private String filePath;
    private boolean stop = true;
    private Dialog dialog;
    private TextView tvTip;

    public QDRecorderUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 开始录音，同时显示提示框
     */
    public void start() {
        String dir = QDStorePath.MSG_VOICE_PATH == null ? activity.getCacheDir().getPath() + File.separator : QDStorePath.MSG_VOICE_PATH;
        filePath = dir + System.currentTimeMillis() + ".amr";
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            stop = false;
        } catch (Exception e) {
            e.printStackTrace();
            release();
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(activity);
            tvTip = new TextView(activity);
            tvTip.setPadding(60, 60, 60, 60);
            dialog.setContentView(tvTip);
        }
        updateImage(false);
        dialog.show();
    }

    public boolean isStop() {
        return stop;
    }

    public void stopRecord() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        release();
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        stop = true;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void deleteRecordFile() {
        if (filePath != null) {
            new File(filePath).delete();
        }
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * @param isCancel 上滑超出范围，松开即取消
     */
    public void updateImage(boolean isCancel) {
        if (tvTip != null) {
            tvTip.setText(isCancel ? "松开手指，取消发送" : "手指上滑，取消发送");
        }
    }

    /**
     * 播放语音，先停止正在播放的
     */
    public static void play(String path, final OnCompleteListener listener) {
        stopPlay();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(mp -> {
                stopPlay();
                listener.onComplete();
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            stopPlay();
            listener.onComplete();
        }
    }

    public static void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
