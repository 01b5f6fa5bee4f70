/*
 * Builds the rows of a contact list as QDContact objects, each tagged with a type: 0 for the
 * invite row, 1 for the group-chat row, 2 for a friend and 3 for a letter header.
 * createFriendContactList reads every friend from QDFriendDao and passes them through
 * QDSortUtil.sortFriend. It then walks the result once, adding a header the first time an initial
 * appears and then the friend row.
 */
package com.brivitor.nongfu.eldanix.util;

import android.text.TextUtils;

import com.eldanix.base.bean.QDFriend;
import com.eldanix.base.database.QDApplyDao;
import com.eldanix.base.database.QDFriendDao;
import com.brivitor.nongfu.eldanix.bean.QDContact;

import java.util.ArrayList;
import java.util.List;

/**
 *  联系人内容处理工具类
 */

public class QDContactUtil {

    /**
     * 生成邀请联系人
     * @return
     */
    public static QDContact createInviteContact(){
        QDContact contact = new QDContact();
        //类型0：邀请
        contact.setType(0);
        // The point value is the unread apply count read once, when this row is built.
        contact.setPoint(QDApplyDao.getInstance().getUnreadApplyCount());
        return contact;
    }

    /**
     * 生成群聊联系人
     * @return
     */
    public static QDContact createGroupContact(){
        QDContact contact = new QDContact();
        //类型1：群聊
        contact.setType(1);
        return contact;
    }

    /**
     * 生成联系人
     * @return
     */
    public static List<QDContact> createFriendContactList(List<String> onlineList){
        // onlineList is an output parameter: it is emptied here and then receives each friend's
        // account in list order, so anything the caller put in it is lost.
        onlineList.clear();

        List<QDContact> contactList = new ArrayList<>();
        List<QDFriend> friendList = QDSortUtil.sortFriend(QDFriendDao.getInstance().getAllFriends());
        List<String> letterList = new ArrayList<>();
        for(QDFriend friend : friendList){
            onlineList.add(friend.getAccount());

            QDContact contact = new QDContact();
            contact.setId(friend.getAccount());
            // With a nickname, the row shows the nickname and extData keeps the real name; without
            // one, the row shows the name and extData is not set.
            if(TextUtils.isEmpty(friend.getNickName())){
                contact.setName(friend.getName());
            }else{
                contact.setName(friend.getNickName());
                contact.setExtData(friend.getName());
            }

            String sortKey = friend.getNameSp();
            // A header is added only the first time a letter is seen, so friends sharing an
            // initial must be adjacent in the sorted list. For example, sorted initials A, A, B
            // give header A, friend, friend, header B, friend. Every friend with an empty nameSp
            // goes under "#".
            if(!TextUtils.isEmpty(sortKey)){
                String letter = QDUtils.getInitial(sortKey);
                if(!letterList.contains(letter)){
                    letterList.add(letter);
                    contactList.add(createSpaceContact(letter));
                }
            }else{
                if(!letterList.contains("#")){
                    letterList.add("#");
                    contactList.add(createSpaceContact("#"));
                }
            }
            contact.setNameSp(friend.getNameSp());
            //类型2：好友
            contact.setType(2);
            contact.setIsTop(friend.getIsTop());
            contact.setDisturbStyle(friend.getDisturbStyle());
            contactList.add(contact);
        }
        return contactList;
    }

    /**
     * 生成空白间隔联系
     * @return
     */
    private static QDContact createSpaceContact(String letter){
        QDContact contact = new QDContact();
        //类型3：字母间隔
        contact.setType(3);
        contact.setName(letter);
        return contact;
    }
}
