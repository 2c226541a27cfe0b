/*
 * Lays out a horizontal row of equally weighted icon-and-title tabs where only one tab is selected
 * at a time. addTab inflates a tab for each TabItem, tags it with the item's index and keeps it in
 * tabs. A click reports that index to the listener and then marks only the clicked tab as
 * selected, while setCurrentItem selects by index without notifying anyone. The attribute
 * constructor supplies the title color list that is applied to each tab.
 */
package com.soltevio.common.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltevio.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签组
 */
public class TabLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Tabs are kept in insertion order, and selection is matched by tag or by identity, not by
     * position.
     */
    private List<LinearLayout> tabs = new ArrayList<LinearLayout>();
    private TabItemSelectedListener tabSelectedListener;
    private ColorStateList titleColor;
    
    //标签项
    public static class TabItem {
        private int index;
        private int iconRes;
        private String title;

        public TabItem(int index, int iconRes, String title) {
            this.index = index;
            this.iconRes = iconRes;
            this.title = title;
        }
    }
    public interface TabItemSelectedListener {
        void onTabSelected(int index);
    }
    
    public TabLayout(Context context) {
        super(context);
    }
    
    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TabLayout);
        titleColor = arr.getColorStateList(R.styleable.TabLayout_tab_title_color);
        arr.recycle();
    }
    
    public void addTab(TabItem item) {
        LinearLayout tab = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_tab, null);
        ImageView icon = (ImageView) tab.findViewById(R.id.tab_icon);
        icon.setImageResource(item.iconRes);
        TextView title = (TextView) tab.findViewById(R.id.tab_title);
        title.setText(item.title);
        if (titleColor != null) {
            title.setTextColor(titleColor);
        }
        // The tag is the item's index, not its position, and it is the value the listener receives
        // and setCurrentItem compares.
        tab.setTag(item.index);
        tab.setClickable(true);
        tab.setOnClickListener(this);
        // The first tab added starts out selected.
        tab.setSelected(tabs.size() == 0);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Equal weights split the width evenly; for example, three tabs each get a third.
        params.weight = 1;
        addView(tab, params);
        tabs.add(tab);
    }
    
    public void setCurrentItem(int index) {
        for (LinearLayout lay : tabs) {
            // Every tab whose tag equals index is selected, so duplicate indices select several
            // tabs and an unmatched index leaves none selected; the listener is not called.
            int tag = (Integer) lay.getTag();
            lay.setSelected(tag == index);
        }
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        // The listener runs before the selection state changes.
        if (tabSelectedListener != null) {
            tabSelectedListener.onTabSelected(index);
        }
        for (LinearLayout lay : tabs) {
            lay.setSelected(lay == v);
        }
    }

    public void setOnTabItemSelectedListener(TabItemSelectedListener l) {
        tabSelectedListener = l;
    }

}
