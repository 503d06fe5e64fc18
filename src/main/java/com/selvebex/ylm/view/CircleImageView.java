package com.selvebex.ylm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to the largest circle that fits inside the padding.
 * Without a scaleType in the layout it crops to fill the circle.
 */
public class CircleImageView extends ImageView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        mClipPath.reset();
        mClipPath.addCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f,
                Math.min(w, h) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
