/*
 * Turns a media-store image cursor into a flat list of photos while grouping the same photo
 * objects by bucket into the shared static bucketMap. Each row is checked first: a row whose
 * recorded size is not positive, or whose file is missing or empty on disk, is skipped and lands
 * in neither the list nor an album. The cursor is always closed before returning, even when
 * reading throws, so callers cannot reuse it.
 */
package com.brivitor.nongfu.eldanix.util;

import android.database.Cursor;
import android.provider.MediaStore;

import com.brivitor.nongfu.eldanix.bean.QDAlbum;
import com.brivitor.nongfu.eldanix.bean.QDPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QDPhotoUtil {
    /**
     * Cleared at the start of every call, so it only holds albums from the most recent cursor
     * read; its photo lists hold the same instances as the returned list.
     */
    public static Map<String, QDAlbum> bucketMap = new HashMap<>();

    public static List<QDPhoto> initMobileAlbum(Cursor cursor) {
        bucketMap.clear();
        String bucketId;
        QDPhoto photo;
        QDAlbum album;
        List<QDPhoto> list = new ArrayList<>();
        try {
        boolean move = cursor.moveToFirst();
        while (move) {
            photo = new QDPhoto();
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
            if (size <= 0) {
                move = cursor.moveToNext();
                continue;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            File image = new File(path);
            // Guards against media-store rows that point at deleted or zero-length files.
            if (!image.exists() || image.length() <= 0) {
                move = cursor.moveToNext();
                continue;
            }
            photo.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
            photo.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
            photo.setSize(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)));
            bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
            // The first photo of a bucket creates its album with the bucket's name and id; later
            // photos append to that album's list, so three rows in one bucket give one album of
            // three photos.
            if ((album = bucketMap.get(bucketId)) == null) {
                album = new QDAlbum();
                List<QDPhoto> photoList = new ArrayList<>();
                album.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
                album.setId(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)));
                photoList.add(photo);
                album.setPhotoList(photoList);
                bucketMap.put(bucketId, album);
            } else {
                List<QDPhoto> photoList = album.getPhotoList();
                photoList.add(photo);
                album.setPhotoList(photoList);
                bucketMap.put(bucketId, album);
            }

            list.add(photo);
            move = cursor.moveToNext();
        }
        } finally {
            cursor.close();
        }
        return list;
    }
}
