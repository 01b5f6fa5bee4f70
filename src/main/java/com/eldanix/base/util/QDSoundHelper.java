/*
 * Plays the system default notification sound for new messages. The Ringtone is looked up on the
 * first play and reused after that, and stopAll stops it if it was ever loaded.
 */
package com.eldanix.base.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * 新消息提示音：系统默认通知铃声
 */
public class QDSoundHelper {

    private Context context;

    private Ringtone ringtone;

    public QDSoundHelper(Context context) {
        this.context = context;
    }

    public void play() {
        if (ringtone == null) {
            ringtone = RingtoneManager.getRingtone(context,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        // getRingtone can return null, and a sound that is already playing is not restarted.
        if (ringtone != null && !ringtone.isPlaying()) {
            ringtone.play();
        }
    }

    public void stopAll() {
        if (ringtone != null) {
            ringtone.stop();
        }
    }
}
