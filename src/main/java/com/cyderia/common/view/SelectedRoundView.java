/*
 * Dims the whole view, cuts a transparent circle out of the dim, and places a guide image and
 * wrapped text beside it. The caller positions everything through moveGuide, which stores the
 * circle's corner and text and requests a redraw; onDraw then reads those fields. All vertical
 * positions are shifted down by the status bar height measured once in init.
 */
package com.cyderia.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.cyderia.common.R;
import com.cyderia.ydt.util.ViewUtils;

public class SelectedRoundView extends View {

    private int statusBarHeight;
    private Paint clearPaint, bitmapPaint;
    private int left, top, radius, screenWidth;
    private TextPaint textPaint;
    /**
     * Starts empty, so a draw before moveGuide shows only the dim, hole and image.
     */
    private String content = "";

    public SelectedRoundView(Context context) {
        super(context);
        init(context);
    }

    public SelectedRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectedRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        statusBarHeight = ViewUtils.getStatusBarHeight(context);
        screenWidth = ViewUtils.getScreenSize(context)[0];
        int textSize = getResources().getDimensionPixelSize(R.dimen.selected_round_view_content_text_size);
        radius = getResources().getDimensionPixelSize(R.dimen.selected_round_view_radius);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setColor(Color.GRAY);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Drawn in its own layer, so CLEAR cuts a see-through hole in the dim, not in the window.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        bitmapPaint = new Paint();
        textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.GREEN);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fill covers the view first so the CLEAR circle drawn next erases part of it.
        canvas.drawColor(0xA0000000);
        // left and top mark the circle's bounding-box corner: left=100, radius=40 gives centre
        // x=140.
        canvas.drawCircle(left + radius, top + radius + statusBarHeight, radius, clearPaint);
        Bitmap guideBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.guide);
        // The image's corner sits half a radius inside that box, at x=120 in the same example.
        canvas.drawBitmap(guideBitmap, left + radius / 2, top + radius / 2 + statusBarHeight, bitmapPaint);
        // Text wraps from the image's left edge to 20 px short of the screen edge:
        // 1080-120-20=940.
        int contentWidth = screenWidth - (left + radius / 2) - 20;
        StaticLayout lineLayout = new StaticLayout(content, textPaint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        // Moves the origin 70 px below the image so the layout, which draws at (0,0), lands there.
        canvas.translate(left + radius / 2, top + radius / 2 + statusBarHeight + guideBitmap.getHeight() + 70);
        lineLayout.draw(canvas);
    }

    public void moveGuide(int left, int top, String content) {
        this.left = left;
        this.top = top;
        this.content = content;
        invalidate();
    }

    public int getRadius() {
        return radius;
    }
}
