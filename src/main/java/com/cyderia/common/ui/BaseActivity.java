/*
 * Template for activities: onCreate calls preSetContentView, then sets the layout returned by
 * getContentLayout, then calls init, so subclasses can look up views inside init. The class also
 * keeps a reusable waiting dialog and a fail dialog and releases both in onDestroy, and it adds
 * toast, title and typed view lookup helpers.
 */
package com.cyderia.common.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyderia.common.ui.dialog.FailDialog;
import com.soltevio.common.ui.dialog.WaitingDialog;
import com.cyderia.common.util.Utils;

public abstract class BaseActivity extends Activity {

  protected abstract int getContentLayout();

  protected abstract void init(Bundle savedInstanceState);

  private FailDialog failDialog;
  private WaitingDialog waitingDialog;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    preSetContentView();
    setContentView(getContentLayout());
    init(savedInstanceState);
  }

  protected void preSetContentView() {
  }

  protected void toast(String content) {
    Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  protected void setTitleContent(String title) {
    // The title view is resolved by resource name, so a layout without "title_title" (id 0 or a
    // null view) is skipped without error.
    int titleViewId = getResources().getIdentifier("title_title", "id", getPackageName());
    if (titleViewId != 0) {
      TextView titleView = (TextView) findViewById(titleViewId);
      if (titleView != null) {
        titleView.setText(title);
      }
    }
  }

  public void back(View view) {
    finish();
  }

  protected void showWaitingDialog() {
    // Nothing is shown without window focus; hideWaitingDialog only hides, so the same instance is
    // reused on the next show.
    if (hasWindowFocus()) {
      if (waitingDialog == null) {
        waitingDialog = new WaitingDialog(this);
      }
      waitingDialog.show();
    }
  }

  protected void hideWaitingDialog() {
    if (waitingDialog != null) {
      waitingDialog.hide();
    }
  }

  protected void showFailDialog(String title, String content) {
    showFailDialog(title, content, null, null);
  }

  protected void showFailDialog(final String title, final String content, final String tip,
      final View.OnClickListener listener) {
    // 延迟100毫秒显示，仅在窗口有焦点时弹出
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        if (hasWindowFocus()) {
          failDialog = new FailDialog(BaseActivity.this);
          failDialog.setTitle(title);
          failDialog.setContent(content);
          // A custom button is set only when both the label and the listener are given; the
          // two-argument overload passes nulls and keeps the dialog's default button.
          if (tip != null && listener != null) {
            failDialog.setOnButtonClickListener(tip, listener);
          }
          failDialog.show();
        }
      }
    }, 100);
  }

  @Override protected void onDestroy() {
    Utils.DestroyDialog(waitingDialog);
    Utils.DestroyDialog(failDialog);
    super.onDestroy();
  }

  /**
   * T is taken from the caller's assignment target, so a mismatched view type fails with
   * ClassCastException at the call site instead of inside this method.
   */
  @SuppressWarnings("unchecked")
  public <T> T
  findView(int id) {
    return (T) findViewById(id);
  }
}
