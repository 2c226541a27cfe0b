package com.soltevio.common.ui;

import static com.cyderia.ydt.common.StartKit.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.cyderia.user.common.LoginActivity;
import com.soltevio.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** WebActivity: the page a screen hands it (here the login screen's guide) is loaded under its title. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Before
    public void setUp() {
        prepare();
    }

    @Test
    public void theGivenPageIsOpenedUnderItsTitle() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        clickText(login, "新手指南");
        WebActivity web = open(next(login));

        assertEquals("新手指南", ((TextView) web.findViewById(R.id.action_bar_title)).getText().toString());
        WebView page = web.findViewById(R.id.web_view);
        assertEquals("http://help.example/ProductOperate.aspx?t=1", shadowOf(page).getLastLoadedUrl());
    }
}
