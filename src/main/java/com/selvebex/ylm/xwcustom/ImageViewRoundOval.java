package com.selvebex.ylm.xwcustom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView clipped to a circle (TYPE_CIRCLE) or to a rectangle with rounded corners
 * (TYPE_ROUND, the default) whose corner radius is set in dp with setRoundRadius.
 */
public class ImageViewRoundOval extends ImageView {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private int mType = TYPE_ROUND;
    private float mRoundRadius;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public ImageViewRoundOval(Context context) {
        this(context, null);
    }

    public ImageViewRoundOval(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRoundRadius = 10 * getResources().getDisplayMetrics().density;
    }

    /** TYPE_CIRCLE or TYPE_ROUND. */
    public void setType(int type) {
        mType = type;
        invalidate();
    }

    /** Corner radius in dp, used by TYPE_ROUND. */
    public void setRoundRadius(int roundRadius) {
        mRoundRadius = roundRadius * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        mClipPath.reset();
        if (mType == TYPE_CIRCLE) {
            mClipPath.addCircle(mRect.centerX(), mRect.centerY(),
                    Math.min(mRect.width(), mRect.height()) / 2f, Path.Direction.CW);
        } else {
            mClipPath.addRoundRect(mRect, mRoundRadius, mRoundRadius, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
