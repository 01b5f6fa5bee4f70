package com.alipay.pushsdk.thirdparty.vivo;

import android.content.Context;
import android.content.Intent;

import com.alipay.pushsdk.thirdparty.MPaaSNcActivity;
import com.alipay.pushsdk.util.log.LogUtil;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

/**
 * VIVO's push message receiver.
 */
public class PushMessageReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onReceiveRegId(Context context, String regId) {
        LogUtil.d("mVIVO:MessageReceiver", "received registration id = " + regId);
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        LogUtil.d("mVIVO:MessageReceiver", message.getTitle());
        LogUtil.d("mVIVO:MessageReceiver", message.getSkipContent());
        // Only skip type 3 whose skip content names MPaaSNcActivity, compared ignoring case, is
        // handled here; every other click is only logged.
        if (message.getSkipType() == 3
                // Check if this message is a valid mPaas message
                && MPaaSNcActivity.class.getName().equalsIgnoreCase(message.getSkipContent())) {
            Map<String, String> messageParams = message.getParams();
            // Only the "customize" parameter is handed on, so without it there is nothing to pass
            // and no activity is started.
            if (!messageParams.containsKey("customize")) {
                // If this message does not contain any extra parameters, just stop here.
                LogUtil.w("mVIVO:MessageReceiver", "The message does not contain extra parameters. Just stop here.");
                return ;
            }
            // The raw "customize" value travels under the "vivo_push_msg_key" extra, which is the
            // key the activity has to read.
            Intent intent = new Intent(context, MPaaSNcActivity.class);
            // Get extra parameters, and pass them to our work activity.
            intent.putExtra("vivo_push_msg_key", messageParams.get("customize"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            LogUtil.d("mVIVO:MessageReceiver", "Not a valid message, skip here.");
        }
    }
}
