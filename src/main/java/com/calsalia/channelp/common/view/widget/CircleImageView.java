/*
 * Clips drawing to a circle centred in the view, then lets ImageView draw as usual.
 */
package com.calsalia.channelp.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：按宽高中较小的一边裁成圆形。
 */
public class CircleImageView extends ImageView {

    /**
     * Reused across draws and reset each time, so onDraw allocates nothing.
     */
    private Path mClipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Before layout gives a size, drawing is not clipped.
        if (width == 0 || height == 0) {
            super.onDraw(canvas);
            return;
        }
        mClipPath.reset();
        // Example: a 200x100 view gets a circle of radius 50 at (100, 50), so the left and right
        // ends are cut off.
        mClipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // Saving and restoring keeps the clip to this draw only.
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
