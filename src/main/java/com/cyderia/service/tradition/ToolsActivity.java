/*
 * A tools screen in which each public method taking a View is a click handler. Each one opens
 * another screen through Router or WebActivity, or acts on stored preferences. onCreate fills two
 * summary labels from FontPrefs and DataPrefs. Notification loading and upgrade checks go through
 * ToolsPresenter, which answers through showNotifications, showUpgrade, a toast or a tip. The
 * font-size label and the option dialog both map the sizes 1.0, 1.25 and 1.5 to the labels 小, 中
 * and 大.
 */
package com.cyderia.service.tradition;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.AppApi;
import com.cyderia.common.api.MoneyApi;
import com.cyderia.common.api.ServiceApi;
import com.cyderia.common.ui.dialog.LocalNotificationDialog;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.service.R;
import com.cyderia.service.tradition.view.ToolsView;
import com.cyderia.service.tradition.presenter.ToolsPresenter;
import com.soltevio.common.util.StringCodec;
import com.soltevio.common.ui.WebActivity;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.gxt.model.LocalNotification;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.model.VersionInfo;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.prefs.FontPrefs;
import com.soltevio.router.Router;

import java.util.List;

public class ToolsActivity extends UIActivity<ToolsPresenter> implements ToolsView {
    /**
     * The order matters: an option's position in this array is the index the dialog uses, and
     * setFontSize picks 0, 1 or 2 to match it.
     */
    private static final String[] fontSizeLabels = {"小", "中", "大"};
    private TextView fontSizeTip;
    private TextView upgradeTip;

    private OptionDialog fontSizeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools);

        fontSizeTip = (TextView) findViewById(R.id.tools_font_size_tip);
        // Any stored size other than the three exact values keeps the 小 label.
        String size = "小";
        float fontSize = FontPrefs.getFontSize();
        if (fontSize == 1.0F) {
            size = "小";
        } else if (fontSize == 1.25F) {
            size = "中";
        } else if (fontSize == 1.5F) {
            size = "大";
        }
        fontSizeTip.setText(size);

        upgradeTip = (TextView) findViewById(R.id.tools_upgrade_tip);
        // The stored server version is compared with the built-in one by version code. A greater
        // one is shown in blue with a marker; otherwise the built-in version is shown in grey.
        if (VersionInfo.compare(DataPrefs.getLastServerVersion(), "17.5.66") > 0) {
            upgradeTip.setText(DataPrefs.getLastServerVersion() + " (新)");
            upgradeTip.setTextColor(Color.parseColor("#1e82d2"));
        } else {
            upgradeTip.setText("17.5.66");
            upgradeTip.setTextColor(Color.parseColor("#9c9c9c"));
        }
    }

    public void goMyMoney(View view) {
        Router.create(MoneyApi.class).money().start(this);
    }

    /**
     * With no current user the click does nothing. Otherwise the user name goes through
     * StringCodec with the gb2312 charset name before being joined into the query string.
     */
    public void goInsurance(View view) {
        User user = CurrentUser.get();
        if (user != null) {
            String url = "https://www.portal.example/bxmicro/clientlogin.aspx?unikey=" + user.userident + "&username=" + StringCodec.encode(user.username, "gb2312") + "&comType=1";
            WebActivity.start(this, "保险服务", url);
        }
    }

    /**
     * Unlike goInsurance, a missing user here shows a toast.
     */
    public void goForum(View view) {
        User user = CurrentUser.get();
        if (user == null) {
            showToast("用户为空");
        } else {
            String url = "https://www.portal.example/bx/clientLogin.aspx?target=forum&unikey=" + user.userident
                + "&userName=" + StringCodec.encode(user.username, "gb2312");
            WebActivity.start(ToolsActivity.this, "卡车帮", url);
        }
    }

    /**
     * Notifications cached in DataPrefs are shown at once. The server is asked only when none are
     * cached (null or empty), and then only if there is a current user. The server's answer
     * arrives later through showNotifications or a toast.
     */
    public void showNotification(View view) {
        final List<LocalNotification> notifications = DataPrefs.getLocalNotifications();
        if (notifications == null || notifications.size() == 0) {
            User user = CurrentUser.get();
            if (user != null) {
                present.loadLocalNotification(String.valueOf(user.usersite), String.valueOf(user.userid));
            }
        } else {
            new LocalNotificationDialog(this, notifications).show();
        }
    }

    public void goUpgrade(View view) {
        present.loadVersionInfo();
    }

    public void goCheckUser(View view) {
        Router.create(ServiceApi.class).checkUser().start(this);
    }

    /**
     * The dialog is built once and reused, and each opening re-selects the option that matches the
     * currently stored size.
     */
    public void setFontSize(View view) {
        if (fontSizeDialog == null) {
            fontSizeDialog = OptionDialog.create(this, "选择字体", fontSizeLabels, 1)
                .setListener(new OptionDialog.OnOptionSelectedListener() {
                    @Override
                    public void onSelected(String text, int index) {
                        // The label text, not the index, decides the size. For example, picking 中
                        // puts 中 in the tip and stores 1.25, so the next opening selects index 1.
                        float size = 1.0F;
                        if ("小".equals(text)) {
                            size = 1.0F;
                        } else if ("中".equals(text)) {
                            size = 1.25F;
                        } else if ("大".equals(text)) {
                            size = 1.5F;
                        }
                        fontSizeTip.setText(text);
                        FontPrefs.setFontSize(size);
                    }
                });
        }
        // Any stored size other than 1.0 or 1.25 selects the 大 option, index 2.
        int index = 1;
        if (FontPrefs.getFontSize() == 1.0F) {
            index = 0;
        } else if (FontPrefs.getFontSize() == 1.25F) {
            index = 1;
        } else {
            index = 2;
        }
        fontSizeDialog.setSelectedIndex(index);
        fontSizeDialog.show();
    }

    public void goKm(View view) {
        Router.create(ServiceApi.class).checkKm().start(this);
    }

    public void goCheckId(View view) {
        Router.create(ServiceApi.class).checkId().start(this);
    }

    /**
     * Stores 1 as the last app and closes with RESULT_OK, so the launching screen receives the
     * result.
     */
    public void switchNew(View view) {
        DataPrefs.setLastApp(1);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showNotifications(List<LocalNotification> notifications) {
        if (notifications.size() == 0) {
            toast("暂时没有公告");
        } else if (notifications != null && notifications.size() != 0) {
            new LocalNotificationDialog(this, notifications).show();
        }
    }

    @Override
    public void showUpgrade(VersionInfo versionInfo) {
        Router.create(AppApi.class).upgrade(versionInfo).start(this);
    }
}
