/*
 * Rotates the image drawable through an image matrix as the layout is pulled, and spins it with an
 * endless animation. b() starts a 720-degree spin that restarts every 1200 ms, and d() stops it
 * and resets the matrix so no pull rotation lingers. a(Drawable) records the drawable's centre,
 * which a(float) uses as the pivot; until it runs with a non-null drawable, the pivot stays at
 * 0,0.
 */
package com.handmark.pulltorefresh.library.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

public class e extends d {

    private final Matrix matrix;
    private final boolean rotateDrawableWhilePulling;

    private float midX;
    private float midY;

    private final Animation animation;

    public e(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);

        // The attribute defaults to true, so rotation follows the pull unless the style turns it
        // off.
        rotateDrawableWhilePulling = attrs.getBoolean(R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling, true);
        // The MATRIX scale type is required for setImageMatrix to have any effect on how the image
        // is drawn.
        b.setScaleType(ImageView.ScaleType.MATRIX);
        matrix = new Matrix();
        b.setImageMatrix(matrix);

        animation = new RotateAnimation(0, 720, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(a);
        animation.setDuration(1200);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
    }

    @Override
    public void a(Drawable imageDrawable) {
        // Rotation pivot is the centre of the drawable
        if (null != imageDrawable) {
            // Example: a drawable 25 px wide gives 12.5, which rounds to 13.
            midX = Math.round(imageDrawable.getIntrinsicWidth() / 2f);
            midY = Math.round(imageDrawable.getIntrinsicHeight() / 2f);
        }
    }

    @Override
    protected void a() {
        // NO-OP
    }

    @Override
    protected void a(float scaleOfLayout) {
        float angle;
        if (rotateDrawableWhilePulling) {
            angle = scaleOfLayout * 90f;
        } else {
            // Without per-pull rotation, the angle stays 0 up to a scale of 0.5 and then climbs to
            // 180 at 1.0; for example, 0.75 gives 270 - 180 = 90. With per-pull rotation, 0.75
            // gives 67.5.
            angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
        }

        matrix.setRotate(angle, midX, midY);
        b.setImageMatrix(matrix);
    }

    @Override
    protected void b() {
        b.startAnimation(animation);
    }

    @Override
    protected void c() {
        // NO-OP
    }

    @Override
    protected void d() {
        b.clearAnimation();
        resetImageRotation();
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }

    private void resetImageRotation() {
        if (null != matrix) {
            matrix.reset();
            b.setImageMatrix(matrix);
        }
    }

}
