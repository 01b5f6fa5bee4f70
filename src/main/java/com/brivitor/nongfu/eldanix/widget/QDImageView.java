/*
 * Clips the image to a rounded rectangle covering the whole view, then strokes a 2-pixel
 * light-grey outline on the same shape. The setters only store state and invalidate, and onDraw
 * rebuilds the path from the current size on each pass. A radius of 0 leaves the corners square.
 */
package com.brivitor.nongfu.eldanix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.appcompat.widget.AppCompatImageView;

import com.brivitor.nongfu.eldanix.util.QDUtils;

/**
 * 圆角图片，可带边框
 */
public class QDImageView extends AppCompatImageView {

    private float radius;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public QDImageView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.LTGRAY);
    }

    /**
     * @param radius 圆角，dp
     */
    public void setRadius(int radius) {
        this.radius = QDUtils.dp2px(getContext(), radius);
        invalidate();
    }

    /**
     * @param alpha 边框透明度，0 不画边框
     */
    public void setBorderAlpha(float alpha) {
        // The fraction is scaled and truncated, so 0.5 gives 127. The paint starts fully opaque,
        // so a border shows until this is set to 0.
        borderPaint.setAlpha((int) (alpha * 255));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        // Restoring before the border keeps the stroke from being clipped by the rounded path.
        canvas.restore();
        if (borderPaint.getAlpha() > 0) {
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        }
    }
}
