/*
 * Per-login settings store backed by Android SharedPreferences and reached through a lazily
 * created singleton. init builds the preferences file name from the logged-in user id and ssid and
 * caches one shared editor. Every setter writes through that editor and calls apply, and every
 * getter reads from the static preferences. Until init has run, setters do nothing and getters
 * return fixed fallback values.
 */
package com.eldanix.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldanix.base.model.QDLoginInfo;

/**
 * SDK 配置
 */
public class QDSDKConfig {

    /**
     * Message text sizes; getMsgTextSize falls back to 16, the same as SIZE_NORMAL.
     */
    public final static int SIZE_SMALL = 14;
    public final static int SIZE_NORMAL = 16;
    public final static int SIZE_LARGE = 18;

    private static final String CONFIG_SOUND = "sound";
    private static final String CONFIG_VIBRATE = "vibrate";
    private static final String CONFIG_MUTE = "mute";
    private static final String CONFIG_HOOK = "hook";
    private static final String CONFIG_MSG_TEXT_SIZE = "msgTextSize";
    private static final String CONFIG_WEB_VALIDITY = "webValidity";
    private static final String CONFIG_WEB_TOKEN = "webToken";

    private static QDSDKConfig instance;
    private Context context;

    /**
     * Static, so any instance shares it; it stays null until init, which is what every accessor
     * checks first.
     */
    private static SharedPreferences sp;

    public static QDSDKConfig getInstance() {
        if (instance == null) {
            instance = new QDSDKConfig();
        }
        return instance;
    }

    SharedPreferences.Editor edit;
    private String spName;

    public void init(Context context) {
        // Example: user id 42 and ssid 7 give the file sp_42_7, so each user and ssid pair keeps
        // its own settings. Calling init again after a new login switches both sp and edit to the
        // new file.
        spName = "sp_" + QDLoginInfo.getInstance().getUserId() + "_" + QDLoginInfo.getInstance().getSsid();
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        edit = sp.edit();
    }

    public void setConfigSound(boolean isHaveSound) {
        if (sp == null || edit == null) {
            return;
        }
        edit.putBoolean(CONFIG_SOUND, isHaveSound);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the matching getter already sees the new value.
        edit.apply();
    }

    public boolean isHaveSound() {
        if (sp == null) {
            return true;
        }
        return sp.getBoolean(CONFIG_SOUND, true);
    }

    public void setConfigVibrate(boolean isHaveVibrate) {
        if (sp == null || edit == null) {
            return;
        }
        edit.putBoolean(CONFIG_VIBRATE, isHaveVibrate);
        edit.apply();
    }

    public boolean isHaveVibrate() {
        if (sp == null) {
            return false;
        }
        return sp.getBoolean(CONFIG_VIBRATE, true);
    }

    public void setConfigMute(boolean isMute) {
        if (sp == null || edit == null) {
            return;
        }
        edit.putBoolean(CONFIG_MUTE, isMute);
        edit.apply();
    }

    public boolean isHaveMute() {
        if (sp == null) {
            return false;
        }
        return sp.getBoolean(CONFIG_MUTE, false);
    }

    public void setConfigHook(boolean isHook) {
        if (sp == null || edit == null) {
            return;
        }
        edit.putBoolean(CONFIG_HOOK, isHook);
        edit.apply();
    }

    public boolean isHaveHook() {
        if (sp == null) {
            return false;
        }
        return sp.getBoolean(CONFIG_HOOK, false);
    }

    public void setConfigMsgTextSize(int msgTextSize) {
        if (sp == null || edit == null) {
            return;
        }
        edit.putInt(CONFIG_MSG_TEXT_SIZE, msgTextSize);

        edit.apply();
    }

    public int getMsgTextSize() {
        if (sp == null) {
            return 16;
        }
        return sp.getInt(CONFIG_MSG_TEXT_SIZE, 16);
    }

    public long getWebValidity() {
        if (sp == null) {
            return 0;
        }
        // Returns 0 both before init and when no validity has been stored.
        return sp.getLong(CONFIG_WEB_VALIDITY, 0);
    }

    public String getWebToken() {
        if (sp == null) {
            return "";
        }
        // The empty string is the fallback both before init and when no token was saved.
        return sp.getString(CONFIG_WEB_TOKEN, "");
    }

    public void setWebValidity(long web_validity) {
        if (sp == null || edit == null) {
            return;
        }
        edit.putLong(CONFIG_WEB_VALIDITY, web_validity);
        edit.apply();
    }

    public void setWebToken(String webToken) {
        if (sp == null || edit == null) {
            return;
        }
        edit.putString(CONFIG_WEB_TOKEN, webToken);
        edit.apply();
    }
}
