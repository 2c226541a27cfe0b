/*
 * Draws a six-cell PIN box and collects digits. input appends to a string and delete removes its
 * last character, and both call invalidate. That makes onDraw repaint the rounded border, five
 * dividers and one filled circle per entered character. When input brings the string to exactly
 * six characters, the registered OnInputListener receives it. Sizes are read from the measured
 * dimensions on every draw, so no setup call is needed before the first frame.
 */
package com.cyderia.ydt.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class PasswordView extends View {

    /**
     * 密码长度
     */
    private static final int PASSWORD_LENGTH = 6;

    /**
     * 密码颜色球半径
     */
    private static final int PASSWORD_RADIUS = 15;

    /**
     * 边框画笔
     */
    private Paint mBorderPaint;
    /**
     * 中间直线画笔
     */
    private Paint mLinePaint;
    /**
     * 密码颜色球画笔
     */
    private Paint mPasswordPaint;

    private int mWidth;
    private int mHeight;

    /**
     * Entered digits in order; its length alone decides how many circles drawPassword paints.
     */
    private String password = "";

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setFocusable(true);
        mBorderPaint = new Paint();
        mBorderPaint.setStrokeWidth(4);
        mBorderPaint.setColor(Color.parseColor("#838B8B"));
        mBorderPaint.setStyle(Paint.Style.STROKE);

        mLinePaint = new Paint();
        mLinePaint.setColor(Color.parseColor("#838B8B"));
        mLinePaint.setStrokeWidth(2);

        mPasswordPaint = new Paint();
        mPasswordPaint.setColor(Color.BLACK);
        mPasswordPaint.setStrokeWidth(12);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Refreshed on each draw so the layout follows whatever size the view was last measured
        // at.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        //绘制边框
        drawRoundRect(canvas);

        //绘制中间线
        drawLine(canvas);

        //绘制密码
        drawPassword(canvas);
    }


    /**
     * 绘制边框
     * @param canvas
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void drawRoundRect(Canvas canvas){
        canvas.drawRoundRect(new RectF(0, 0, mWidth, mHeight), 5.f, 5.f,mBorderPaint);
    }

    /**
     * 绘制竖线
     * @param canvas
     */
    private void drawLine(Canvas canvas){
        for (int i=1;i<PASSWORD_LENGTH;i++){
            // The multiply and divide run in int before the float conversion: with a width of 600,
            // dividers fall at x = 100, 200, 300, 400 and 500.
            float startX = mWidth * i / 6;
            float startY = 0;
            float stopX = startX;
            float stopY = mHeight;
            canvas.drawLine(startX, startY, stopX, stopY,mLinePaint);
        }
    }

    /**
     * 绘制密码颜色球
     * @param canvas
     */
    private void drawPassword(Canvas canvas){
        float cy = mHeight / 2;
        // Half a cell width, also integer-divided; for width 600 it is 50, so circles centre at
        // 50, 150, 250 and so on, midway between dividers.
        float half = mWidth/PASSWORD_LENGTH/2;
        for (int i = 0; i < password.length(); i++) {
            float cx = mWidth * i / 6 + half;
            canvas.drawCircle(cx, cy, PASSWORD_RADIUS, mPasswordPaint);
        }
    }

    public void input(int num){
        // The int is appended as its decimal text, so each call for a single digit adds one
        // character.
        password += num;
        // Uses equality, so the listener fires only on the input that makes the string exactly six
        // characters long.
        if (password.length() == PASSWORD_LENGTH){
            if (onInputListener != null){
                onInputListener.onInputFinish(password);
            }
        }
        invalidate();
    }

    public void delete(){
        // The guard keeps an empty string from reaching substring(0, -1), which would throw; the
        // view still repaints either way.
        if (password.length() > 0){
            password = password.substring(0,password.length()-1);
        }
        invalidate();
    }

    /**
     * 设置输入监听器
     * @param onInputListener
     */
    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    //输入监听器
    private OnInputListener onInputListener;

    /***
     * 输入监听器
     */
    public interface OnInputListener{
        void onInputFinish(String password);
    }
}
