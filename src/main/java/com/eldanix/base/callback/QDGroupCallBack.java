/*
 * Listener for group changes. Each method names the group by id and receives what changed;
 * QDGroupCallBackManager delivers the calls on the main thread.
 */
package com.eldanix.base.callback;

import com.eldanix.base.bean.QDGroupMember;

import java.util.List;

public interface QDGroupCallBack {

    void memberRemoved(String groupId, List<String> accounts);

    void memberJoined(String groupId, List<QDGroupMember> members);

    void ownerChange(String groupId, String account);

    void muteChange(String groupId, int muteExpire);

    void memberMuteChange(String groupId, List<String> accounts, int muteExpire);

    void updateNickName(String groupId, String account, String nickName);

    void managerChange(String groupId, String account, int role);
}
