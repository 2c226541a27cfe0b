/*
 * Paints a dimmed overlay with a transparent circular hole, a guide image and wrapped text below
 * it, pointing at one spot on screen. Callers position it through moveGuide, which stores the
 * hole's top-left offset and the text and requests a redraw. getRadius exposes the hole radius so
 * the caller can work out that offset. Every vertical coordinate in onDraw adds the status bar
 * height to top.
 */
package com.cyderia.ydt.ui.view;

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

import com.cyderia.ydt.R;
import com.cyderia.ydt.util.ViewUtils;

public class SelectedRoundView extends View {

    private String content = "";

    private int radius;

    /**
     * Top-left corner of the hole's bounding square, set only by moveGuide; the hole centre is one
     * radius right of left and one radius below top.
     */
    private int left,top;

    //画笔
    private Paint bitmapPaint,clearPaint;

    private TextPaint textPaint;

    private int screenWidth;

    private int statusBarHeight;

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


    private void init(Context cxt){
        statusBarHeight = ViewUtils.getStatusBarHeight(cxt);
        screenWidth = ViewUtils.getScreenSize(cxt)[0];
        int textSize = getResources().getDimensionPixelSize(R.dimen.text_size_big);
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
        // Translucent black fill over the whole view; the CLEAR circle drawn next erases it inside
        // the hole so the content beneath shows through.
        canvas.drawColor(0xA0000000);
        canvas.drawCircle(left + radius,statusBarHeight+top+radius,radius,clearPaint);
        // Decoded from resources on every draw; its height sets how far down the text begins.
        Bitmap bitMap = BitmapFactory.decodeResource(getResources(),R.drawable.guide);
        canvas.drawBitmap(bitMap,left+(radius/2),top+(radius/2)+statusBarHeight,bitmapPaint);
        // Text width is the room right of the image minus a 20 px margin, with a floor of 500 px;
        // when the floor applies, the text shifts left by the shortfall. Example: screen 1080,
        // left 700, radius 100 gives 310, so xOffSet is 190, width is 500 and the text starts at x
        // 560.
        int width = screenWidth - (left + (radius/2) + 20);
        int xOffSet = 0;
        if (width < 500){
            xOffSet = 500 - width;
            width = 500;
        }
        StaticLayout layout = new StaticLayout(content,textPaint,width,
                Layout.Alignment.ALIGN_NORMAL,1.0f,0.0f,true);
        // Moves the origin so the laid-out text starts 50 px below the bottom of the guide image.
        canvas.translate(left+(radius/2)-xOffSet,top+(radius/2)+statusBarHeight+bitMap.getHeight()+50);
        layout.draw(canvas);
    }

    public void moveGuide(int left,int top,String content){
        this.left = left;
        this.top = top;
        this.content = content;
        invalidate();
    }

    public int getRadius(){
        return radius;
    }
}
