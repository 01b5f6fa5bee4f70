/*
 * A plain value holder for a file's name, size, duration and two links.
 */
package com.eldanix.base.bean;

import com.eldanix.base.http.QDGson;

/**
 * 文件消息的文件信息；toString 即消息里存的 JSON
 */
public class QDFileBody {
    private String name;
    private long size;
    private long duration;
    private String url;
    private String thumbUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    @Override
    public String toString() {
        // Serializes the object with QDGson.getGson(), so concatenating or logging it yields that
        // JSON text instead of an object reference.
        return QDGson.getGson().toJson(this);
    }
}
