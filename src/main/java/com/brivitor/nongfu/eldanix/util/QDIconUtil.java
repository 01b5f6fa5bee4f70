/*
 * Draws square avatar bitmaps with a background color picked from five resource colors by a hash
 * of one string, and the first character of another string centered in white on top. A lazily
 * created shared instance holds an LruCache whose capacity is derived from the heap limit.
 */
package com.brivitor.nongfu.eldanix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.LruCache;

import com.brivitor.nongfu.R;

/**
 *  图标处理工具类
 */

public class QDIconUtil {

    private static QDIconUtil instance;

    //头像大小
    private static final int BITMAP_SIZE = 50;

    //文本大小
    private static final int TEXT_SIZE = 28;

    //缓存池
    private LruCache<String, Bitmap> cache;

    /**
     * 构造函数
     */
    public QDIconUtil(){
        //缓存容量取最大可用内存的1/8
        int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 8);
        // Capacity is one eighth of Runtime.maxMemory(), truncated to int.
        cache = new LruCache<>(maxMemory);
    }

    /**
     * 单例
     * @return
     */
    public static QDIconUtil getInstance(){
        if(instance == null){
            instance = new QDIconUtil();
        }
        return instance;
    }

    /**
     * 生成头像
     * @param context
     * @param name
     * @param cnName
     * @return
     */
    public Bitmap createNameAvatar(Context context, String name, String cnName){
        // Without cnName the avatar shows this fixed placeholder; otherwise only its first
        // character, upper-cased, is drawn. The color comes from name instead, so the two
        // arguments may differ.
        String text = "无";
        if(!TextUtils.isEmpty(cnName)){
            text = cnName.substring(0, 1).toUpperCase();
        }

        int color = getColor(context, name);
        // BITMAP_SIZE is in dp and TEXT_SIZE in sp. Both are converted to pixels, so the avatar
        // follows screen density and font scale.
        int imageSize = QDUtils.dp2px(context, BITMAP_SIZE);

        Bitmap bitmap = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);

        int baseY = canvas.getHeight() / 2;
        int baseX = canvas.getWidth() / 2;

        Paint paint = new Paint();
        paint.setTextSize(QDUtils.sp2px(context, TEXT_SIZE));
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        float top = fontMetricsInt.top;
        float bottom = fontMetricsInt.bottom;
        // CENTER alignment already centers x. Subtracting half of top plus bottom from the middle
        // moves the baseline so the glyph box sits mid-canvas. Example: baseY 75, top -30 and
        // bottom 8 give 75 + 15 - 4 = 86.
        int newY = (int)(baseY - top / 2 - bottom / 2);
        canvas.drawText(text, baseX, newY, paint);
        return bitmap;
    }

    /**
     * 计算获取头像颜色
     * @param context
     * @param name
     * @return
     */
    private int getColor(Context context, String name){
        // A null or empty name falls back to the first color.
        if(TextUtils.isEmpty(name)){
            return context.getResources().getColor(R.color.colorDefaultUserPhoto1);
        }

        // The absolute hash modulo 5 picks one of five colors; for example, a hash of 17 gives 2
        // and so colorDefaultUserPhoto3. The default branch catches any result outside 0 to 4,
        // such as a negative one.
        switch (Math.abs(QDUtils.toHash(name)) % 5){
            case 0 : return context.getResources().getColor(R.color.colorDefaultUserPhoto1);
            case 1 : return context.getResources().getColor(R.color.colorDefaultUserPhoto2);
            case 2 : return context.getResources().getColor(R.color.colorDefaultUserPhoto3);
            case 3 : return context.getResources().getColor(R.color.colorDefaultUserPhoto4);
            case 4 : return context.getResources().getColor(R.color.colorDefaultUserPhoto5);
            default : return context.getResources().getColor(R.color.colorDefaultUserPhoto1);
        }

    }

}
