/*
 * Deserialised batch of received messages: a group id, two read positions, and a list of entries.
 * Entry keys mirror what QDRequestMSG.toJson sends (msgid, ctype, type, subject, text, flag,
 * content, extdata, file, from and to), plus cid and msgnum. Nothing here sets the fields, so
 * values come only from deserialisation; keys missing from the data leave null or 0.
 */
package com.eldanix.base.command.response;

import com.google.gson.JsonElement;

import java.util.List;

/**
 * 收到的一批消息（600、602、420、464）
 */
public class QDResponseRCM {
    private String groupid;
    /**
     * 自己已读到的编号
     */
    private int curmsgnum;
    /**
     * 对方已读到的编号
     */
    private int tocurmsgnum;
    /**
     * Left null when the data has no list, so callers must check before iterating.
     */
    private List<ListBean> list;

    public String getGroupId() {
        return groupid;
    }

    public int getCurMsgnum() {
        return curmsgnum;
    }

    public int getToCurMsgNum() {
        return tocurmsgnum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String cid;
        private int ctype;
        private String msgid;
        private int msgnum;
        private String type;
        private String subject;
        private String text;
        private int flag;
        /**
         * Kept as JsonElement so any JSON shape survives. The sending side writes content as a
         * parsed object, {} when it is empty.
         */
        private JsonElement content;
        private String extdata;
        /**
         * toJson writes "file" only for non-empty file info, so this can be null.
         */
        private JsonElement file;
        /**
         * Sender and receiver share the UBean type. toJson fills from with name and platform, and
         * to with id and name.
         */
        private UBean from;
        private UBean to;

        public String getCid() {
            return cid;
        }

        public int getCtype() {
            return ctype;
        }

        public String getMsgId() {
            return msgid;
        }

        public int getMsgNum() {
            return msgnum;
        }

        public String getType() {
            return type;
        }

        public String getSubject() {
            return subject;
        }

        public String getText() {
            return text;
        }

        public int getFlag() {
            return flag;
        }

        public JsonElement getContent() {
            return content;
        }

        public String getExtdata() {
            return extdata;
        }

        public JsonElement getFile() {
            return file;
        }

        public UBean getFrom() {
            return from;
        }

        public UBean getTo() {
            return to;
        }

        /**
         * Participant block holding id, name, avatar, platform and a long date. The send side
         * writes only some of these keys, so the others may stay null or 0.
         */
        public static class UBean {
            private String id;
            private String name;
            private String avatar;
            private int platform;
            private long date;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getPlatform() {
                return platform;
            }

            public long getDate() {
                return date;
            }
        }
    }
}
