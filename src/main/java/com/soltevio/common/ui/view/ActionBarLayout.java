/*
 * Builds a title bar with an optional back arrow and logo from a separate layout, pinned to the
 * left edge of this RelativeLayout. The attribute constructor reads the title and two visibility
 * flags, and inflateActionBar creates the views, keeps references and wires the clicks. The
 * setters change the title, the logo image and the listener fields, which the click handlers read
 * only at click time.
 */
package com.soltevio.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltevio.common.R;

/**
 * 上层ActionBar
 */
public class ActionBarLayout extends RelativeLayout {
    /**
     * Only inflateActionBar assigns these views, and only the attribute constructor calls it, so
     * the setters below depend on that constructor having run.
     */
    private ImageView backButton;
    private View backLine;
    private ImageView logoView;
    private TextView titleView;

    private BackClickListener backListener;
    private LogoClickListener logoListener;

    public interface BackClickListener {
        void onBackClick();
    }

    public interface LogoClickListener {
        void onLogoClick();
    }

    public ActionBarLayout(Context context) {
        super(context);
    }

    public ActionBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ActionBarLayout);
        String title = arr.getString(R.styleable.ActionBarLayout_action_bar_title);
        // When the attributes are absent, back defaults to shown and the logo to hidden.
        boolean showBack = arr.getBoolean(R.styleable.ActionBarLayout_action_bar_show_back, true);
        boolean showLogo = arr.getBoolean(R.styleable.ActionBarLayout_action_bar_show_logo, false);
        arr.recycle();
        inflateActionBar(title, showBack, showLogo);
    }

    private void inflateActionBar(String title, boolean showBack, boolean showLogo) {
        LinearLayout actionView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_action_bar_primary, null);
        backButton = (ImageView) actionView.findViewById(R.id.action_bar_back);
        backLine = actionView.findViewById(R.id.action_bar_back_line);
        logoView = (ImageView) actionView.findViewById(R.id.action_bar_logo);
        titleView = (TextView) actionView.findViewById(R.id.action_bar_title);

        backButton.setVisibility(showBack ? VISIBLE : GONE);
        backLine.setVisibility(showBack ? VISIBLE : GONE);
        logoView.setVisibility(showLogo ? VISIBLE : GONE);

        if (title != null) {
            titleView.setText(title);
        }

        // With back shown, the whole bar is the back target, not just the arrow; the listener is
        // told before finish, and neither happens unless the context is an Activity.
        if (showBack) {
            actionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() instanceof Activity) {
                        if (backListener != null) {
                            backListener.onBackClick();
                        }
                        ((Activity) getContext()).finish();
                    }
                }
            });
        }

        // With back shown, the logo gets its own handler, so a logo click does not finish the
        // activity; without back, the whole bar is the logo target.
        if (showLogo) {
            (showBack ? logoView : actionView).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (logoListener != null) {
                        logoListener.onLogoClick();
                    }
                }
            });
        }
        // The bar's width wraps its content and its height fills this layout.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_LEFT);
        addView(actionView, params);
    }

    public void setTitle(String s) {
        titleView.setText(s);
    }

    public void setTitle(SpannableString s) {
        titleView.setText(s);
    }

    public void setLogoResource(int resId) {
        logoView.setImageResource(resId);
    }

    /**
     * This field is read at click time, so it can be set or replaced later; null just skips the
     * callback.
     */
    public void setOnBackClickListener(BackClickListener backListener) {
        this.backListener = backListener;
    }

    public void setOnLogoClickListener(LogoClickListener logoListener) {
        this.logoListener = logoListener;
    }

}
