/*
 * Lazy singleton that relays group change events to every registered QDGroupCallBack. Each public
 * method captures its arguments and posts one Runnable to the main thread. There it calls the
 * same-named method on each listener, in the order the listeners were added. Callers may be on any
 * thread, and listeners always run on the UI thread.
 */
package com.eldanix.base.callback;

import com.eldanix.base.bean.QDGroupMember;

import java.util.List;

/**
 * 群变化的通知
 */
public class QDGroupCallBackManager extends QDCallBackManager<QDGroupCallBack> {

    private static QDGroupCallBackManager instance;

    public static QDGroupCallBackManager getInstance() {
        if (instance == null) {
            instance = new QDGroupCallBackManager();
        }
        return instance;
    }

    /**
     * Delivery is asynchronous: this returns before any listener has run, after whatever is
     * already queued on the main thread.
     */
    public void memberRemoved(String groupId, List<String> accounts) {
        // The accounts list is handed to every listener as the same object, so a change one
        // listener makes is seen by the next.
        handler.post(() -> {
            for (QDGroupCallBack callBack : callBacks) {
                callBack.memberRemoved(groupId, accounts);
            }
        });
    }

    public void memberJoined(String groupId, List<QDGroupMember> members) {
        handler.post(() -> {
            for (QDGroupCallBack callBack : callBacks) {
                callBack.memberJoined(groupId, members);
            }
        });
    }

    public void ownerChange(String groupId, String account) {
        handler.post(() -> {
            for (QDGroupCallBack callBack : callBacks) {
                callBack.ownerChange(groupId, account);
            }
        });
    }

    public void muteChange(String groupId, int muteExpire) {
        handler.post(() -> {
            for (QDGroupCallBack callBack : callBacks) {
                callBack.muteChange(groupId, muteExpire);
            }
        });
    }

    public void memberMuteChange(String groupId, List<String> accounts, int muteExpire) {
        handler.post(() -> {
            for (QDGroupCallBack callBack : callBacks) {
                callBack.memberMuteChange(groupId, accounts, muteExpire);
            }
        });
    }

    public void updateNickName(String groupId, String account, String nickName) {
        handler.post(() -> {
            for (QDGroupCallBack callBack : callBacks) {
                callBack.updateNickName(groupId, account, nickName);
            }
        });
    }

    public void managerChange(String groupId, String account, int role) {
        handler.post(() -> {
            for (QDGroupCallBack callBack : callBacks) {
                callBack.managerChange(groupId, account, role);
            }
        });
    }
}
