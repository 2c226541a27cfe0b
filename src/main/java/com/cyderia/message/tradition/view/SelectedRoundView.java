/*
 * Draws a guide overlay: a translucent dark fill over the whole view, with a round hole cleared
 * through it, a guide image and wrapped text. init reads the top offset, screen width, text size
 * and hole radius once, during construction. setData supplies the anchor point and text, then
 * requests a redraw. Every vertical position in onDraw adds offsetY.
 */
package com.cyderia.message.tradition.view;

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

import com.cyderia.message.R;
import com.soltevio.common.util.ToastUtils;

public class SelectedRoundView extends View {

    private int offsetY;            //纵向偏移高度
    private int screenWidth;     //屏幕宽度

    private TextPaint textPaint;
    private String text = "";

    private Paint maskPaint;
    private Paint bitmapPaint;

    private int centerX;
    private int centerY;
    private int radius;   //mask真实半径


    public SelectedRoundView(Context context) {
        super(context);
        init(context);
    }

    public SelectedRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectedRoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        offsetY = ToastUtils.getTopOffset(context);

        int[] wh = ToastUtils.getScreenSize(context);
        screenWidth = wh[0];


        int textSize = getResources().getDimensionPixelSize(R.dimen.text_size_big);

        radius = getResources().getDimensionPixelSize(R.dimen.selected_round_view_radius);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.GRAY);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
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

        //画暗黑的背景罩
        canvas.drawColor(0xA0000000);

        //画打透后的Mask
        canvas.drawCircle(this.centerX+radius, this.centerY+radius+offsetY, radius, maskPaint);

        //画提示图
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.guide);
        // The hole is centred at (centerX+radius, centerY+radius+offsetY), so the x and y passed
        // to setData are the top-left corner of the hole's bounding square. The image's top-left
        // corner sits half a radius in from that corner.
        canvas.drawBitmap(bitmap, this.centerX+radius/2, this.centerY+radius/2+offsetY, bitmapPaint);


        //画文字
        int maxWidth = this.screenWidth-(this.centerX+radius/2)-20;
        // The text width is the space from the image's left edge to 20 px short of the screen's
        // right edge, with a floor of 500. For example, with screenWidth 1080 and an image left
        // edge at 700, the width would be 360. It is raised to 500, and offset 140 moves the
        // text's start left to 560.
        int offset=0;
        if(maxWidth < 500) {
            offset = 500-maxWidth;
            maxWidth = 500;
        }
        StaticLayout layout = new StaticLayout(text, textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        // The text block starts 50 px below the bottom of the guide image. Its left edge is the
        // image's left edge minus offset.
        canvas.translate(this.centerX+radius/2-offset, this.centerY+radius/2+offsetY+bitmap.getHeight()+50);
        layout.draw(canvas);
    }

    /**
     * x and y are given without the top offset, which onDraw adds itself. invalidate schedules
     * onDraw so the new position and text are drawn.
     */
    public void setData(int x, int y, String text) {
        this.centerX = x;
        this.centerY = y;
        this.text = text;
        invalidate();
    }

    /**
     * Returns the hole radius in pixels, read from selected_round_view_radius.
     */
    public int getRadius() {
        return radius;
    }
}
