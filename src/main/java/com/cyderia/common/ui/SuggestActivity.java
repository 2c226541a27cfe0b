/*
 * Runs a feedback form: onCreate loads the current user and clears the session if there is none,
 * otherwise it binds the input views. Edits to the content field update a remaining-character
 * count. submit checks title, content, username and mobile in that order, stops at the first
 * failure with a toast and focus on that field, and otherwise hands the values to the presenter.
 * buildUserTag adds a bracketed note after the typed username, with the user's type or level and
 * the saved location.
 */
package com.cyderia.common.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderia.common.AppResources;
import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.common.ui.api.AppUiApi;
import com.cyderia.common.ui.presenter.SuggestPresenter;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.LocationPrefs;

public class SuggestActivity extends UIActivity<SuggestPresenter> implements TextWatcher, AppUiApi {
    private EditText titleInput;
    private EditText contentInput;
    private TextView remainCountView;

    private EditText usernameInput;
    private EditText mobileInput;

    /**
     * Snapshot taken in onCreate, and buildUserTag compares the typed username against it.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_suggest);

        user = CurrentUser.get();
        if (user == null) {
            // Without a user the session is cleared and the views are never bound.
            SessionManager.clearSession(this);
        } else
            bindViews();
    }

    private void bindViews() {
        titleInput = (EditText) findViewById(AppResources.ViewIds.suggest_title);
        contentInput = (EditText) findViewById(AppResources.ViewIds.suggest_content);
        remainCountView = (TextView) findViewById(AppResources.ViewIds.suggest_remain);
        usernameInput = (EditText) findViewById(AppResources.ViewIds.suggest_username);
        mobileInput = (EditText) findViewById(AppResources.ViewIds.suggest_mobile);

        // Pre-fills the name field, which the user may still edit before submitting.
        if (user.username != null)
            usernameInput.setText(user.username);

        contentInput.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts down from 200, so for example 37 characters shows 163, and the count goes
        // negative past 200.
        int contentCount = contentInput.length();
        remainCountView.setText(String.valueOf(200 - contentCount));
    }

    public void submit(View v) {
        String title = titleInput.getText().toString();
        if (title.length() == 0) {
            toast("标题不能为空");
            titleInput.requestFocus();
            return;
        }

        String content = contentInput.getText().toString();
        // Content of fewer than 5 characters is rejected, so "abcd" fails and "abcde" passes.
        if (content.length() < 5) {
            toast("意见的内容太短");
            contentInput.requestFocus();
            return;
        }

        String username = usernameInput.getText().toString();
        if (username.length() == 0) {
            toast("用户名不能为空");
            usernameInput.requestFocus();
            return;
        }

        // For example, a type-1 user who keeps their own name at location "全国" gets
        // "name(货站类用户,无位置)".
        String userTag = username + buildUserTag(username);

        String mobile = mobileInput.getText().toString();
        if (mobile.length() == 0) {
            toast("联系电话不能为空");
            mobileInput.requestFocus();
            return;
        } else if (!PhoneValidator.isMobile(mobile)) {
            toast("联系电话格式有误");
            mobileInput.requestFocus();
            return;
        }

        // The app name and the version text are joined with no separator, so kind 8 sends
        // "冷链宝17.5.66".
        present.submitSuggest(title, content, mobile, AppLike.getAppName() + "17.5.66", userTag);
    }

    private String buildUserTag(String username) {
        StringBuilder tag = new StringBuilder();
        String userAttr = null;

        if (user != null) {
            // An attribute is added only when the typed name equals the current user's name, so an
            // edited name gets none.
            if (username.equals(user.username)) {
                if (user.getUserType() == 1) {
                    userAttr = "货站类用户";
                } else if (user.getUserType() == 2) {
                    userAttr = "车主类用户";
                } else {
                    // Any user type other than 1 or 2 is described by its level followed by the
                    // suffix.
                    userAttr = user.getUserLevel() + "车E通用户";
                }
            }
        }

        String location = LocationPrefs.getLocationAddress();
        // When there is no attribute and the location is "全国", the tag stays empty and the user
        // tag is just the username.
        if (userAttr != null || !"全国".equals(location)) {
            tag.append("(");
            if (userAttr != null) {
                tag.append(userAttr).append(",");
            }
            if ("全国".equals(location))
                tag.append("无位置");
            else
                tag.append("当前位置:").append(location);
            tag.append(")");
        }

        return tag.toString();
    }
}
