/*
 * Builds one column of equal-height TextViews inside a ScrollView. setItems pads the list with
 * offset blank rows at each end and sizes the view to 2·offset+1 rows, so scroll position y maps
 * to item index y/itemHeight with that item in the middle. Lifting a finger starts scrollChecker,
 * which polls until scrolling stops, then snaps and notifies the listener. selectedIndex is shared
 * by these paths, and refreshColors paints the row at selectedIndex+offset black.
 */
package com.soltevio.common.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows offset items above and below the selected one; after a fling or drag
 * it snaps to the nearest item and reports it. setSeletion only moves, it reports nothing.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int position, String item);
    }

    private LinearLayout container;
    private List<String> items = new ArrayList<String>();
    /**
     * Must be set before setItems, which uses it to add the padding rows and size the view.
     */
    private int offset = 1;
    private int itemHeight;
    /** index into items */
    private int selectedIndex;
    private OnWheelViewListener listener;

    private final Runnable scrollChecker = new Runnable() {
        // Reset to -1 after each snap, so the next release starts a fresh comparison.
        private int lastY = -1;

        @Override
        public void run() {
            int y = getScrollY();
            // Scrolling counts as stopped only when two samples taken 50 ms apart match. While the
            // position keeps changing, the check reschedules itself.
            if (y != lastY) {
                lastY = y;
                postDelayed(this, 50);
                return;
            }
            lastY = -1;
            // Rounds to the nearest row. For example, with itemHeight 120 px, y = 190 gives 1.58,
            // so index 2 and a snap to 240.
            int index = Math.round((float) y / itemHeight);
            // Clamps into the item range. With no items, min gives -1 and max gives 0, and the
            // size check below then skips the listener.
            index = Math.max(0, Math.min(items.size() - 1, index));
            smoothScrollTo(0, index * itemHeight);
            selectedIndex = index;
            refreshColors();
            if (listener != null && index < items.size()) {
                listener.onSelected(index, items.get(index));
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // Each row is 40 dp converted to pixels for this screen, and all snapping math uses this
        // value.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        // Copies the list, so later changes to the caller's list do not affect the rows.
        items = new ArrayList<String>(list);
        container.removeAllViews();
        for (int i = 0; i < offset; i++) {
            container.addView(createItem(""));
        }
        for (String item : items) {
            container.addView(createItem(item));
        }
        for (int i = 0; i < offset; i++) {
            container.addView(createItem(""));
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            // With offset 1 the view is three rows tall, and with offset 2 it is five.
            lp.height = itemHeight * (offset * 2 + 1);
            setLayoutParams(lp);
        } else {
            setMinimumHeight(itemHeight * (offset * 2 + 1));
        }
        // Keeps an earlier selection inside a shorter new list. An empty list leaves it at 0.
        if (selectedIndex >= items.size()) {
            selectedIndex = Math.max(0, items.size() - 1);
        }
        refreshColors();
    }

    private TextView createItem(String text) {
        TextView view = new TextView(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setText(text);
        return view;
    }

    private void refreshColors() {
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == selectedIndex + offset ? Color.BLACK : Color.GRAY);
        }
    }

    public void setSeletion(final int position) {
        selectedIndex = Math.max(0, Math.min(items.size() - 1, position));
        refreshColors();
        // Deferred to the message queue so the scroll runs after the rows are laid out. It reads
        // selectedIndex when it runs, so a later setSeletion call before then wins.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, selectedIndex * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Drops any pending check before scheduling a new one, so only one polling chain runs
            // after each release.
            removeCallbacks(scrollChecker);
            postDelayed(scrollChecker, 50);
        }
        return super.onTouchEvent(ev);
    }
}
