/*
 * Opens the login screen, taps its "新手指南" link and follows the resulting intent into WebActivity.
 * One test checks the title and the loaded URL; the other checks the answer given to a page's file
 * request.
 */
package com.soltevio.common.ui;

import static com.cyderia.ydt.common.StartKit.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyderia.user.common.LoginActivity;
import com.soltevio.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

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

    @Test
    public void aPickerResultWithoutAFileAnswersThePageWithNone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        clickText(login, "新手指南");
        WebActivity web = open(next(login));
        WebView page = web.findViewById(R.id.web_view);
        List<Uri[]> answers = new ArrayList<>();
        // The page asks for a file with no chooser parameters; every answer the screen gives is
        // collected in answers.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, answers::add, null);

        // The picker returns OK with an empty intent that holds no file URI.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, answers.size());
        // Exactly one answer, and it contains no files.
        assertEquals(0, answers.get(0).length);
    }
}
