/*
 * Draws a six-cell PIN entry box and collects the digits typed into it. Callers add a digit with
 * addDigit and remove the last one with delete. Both change the password string and call
 * invalidate. onDraw then reads the measured size and paints the border, five dividers and one
 * filled dot per entered digit. The listener set through setOnInputListener receives the string
 * when its length reaches six.
 */
package com.cyderia.money.view;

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
    private int viewWidth;
    private int viewHeight;
    private Paint borderPaint;
    private Paint gridPaint;
    private Paint dotPaint;

    /**
     * Holds the entered digits as characters. Its length sets how many dots drawDots paints and
     * when the listener fires.
     */
    private String password = "";

    private PasswordListener listener;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.setFocusable(true);

        borderPaint = new Paint();
        borderPaint.setStrokeWidth(4);
        borderPaint.setColor(Color.parseColor("#838B8B"));
        borderPaint.setStyle(Paint.Style.STROKE);

        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#838B8B"));
        gridPaint.setStrokeWidth(2);

        dotPaint = new Paint();
        dotPaint.setColor(Color.BLACK);
        dotPaint.setStrokeWidth(12);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The three draw helpers read these fields, so they must be refreshed here before any
        // helper runs.
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();

        drawBorder(canvas);
        drawGrid(canvas);
        drawDots(canvas);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void drawBorder(Canvas canvas) {
        RectF rectF = new RectF(0, 0, viewWidth, viewHeight);
        canvas.drawRoundRect(rectF, 5, 5, borderPaint);
    }

    private void drawGrid(Canvas canvas) {
        for (int i = 1; i < 6; i++) {
            // The division is done in integers before the result becomes a float. With a width of
            // 605, the lines fall at x = 100, 201, 302, 403 and 504.
            float x = viewWidth * i / 6;
            canvas.drawLine(x, 0, x, viewHeight, gridPaint);
        }
    }

    private void drawDots(Canvas canvas) {
        float centerY = viewHeight / 2;
        // The arithmetic is also integer: a width of 605 gives 605/6 = 100, halved to 50. The
        // first dot is centred at x = 50 and the second at 100 + 50 = 150.
        float halfCellWidth = viewWidth / 6 / 2;

        for (int i = 0; i < password.length(); i++) {
            float x = (viewWidth * i / 6) + halfCellWidth;
            canvas.drawCircle(x, centerY, 15, dotPaint);
        }
    }

    public void addDigit(int digit) {
        password += digit;
        // The check is for a length of exactly six, so it fires once per fill. A delete followed
        // by a new digit makes it fire again.
        if (password.length() == 6 && listener != null) {
            listener.onPasswordComplete(password);
        }

        invalidate();
    }

    public void delete() {
        if (password.length() > 0) {
            password = password.substring(0, password.length() - 1);
        }

        invalidate();
    }

    public void setOnInputListener(PasswordListener listener) {
        this.listener = listener;
    }

    public interface PasswordListener {
        void onPasswordComplete(String password);
    }
}
