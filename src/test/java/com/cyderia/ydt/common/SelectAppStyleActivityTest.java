/*
 * Tests the app-style chooser opened through AppApi with a goWhere argument. Both tests first
 * accept the privacy agreement tip, then confirm a style. Each checks the value DataPrefs stores
 * and the screen started next: the traditional style stores -1 and leads to messages, and the
 * choice left as opened with goWhere 1 stores 1 and leads to login. StartKit's open and next start
 * the routed activity and read the next started intent.
 */
package com.cyderia.ydt.common;

import static com.cyderia.ydt.common.StartKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyderia.common.api.AppApi;
import com.cyderia.ydt.R;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** ydt://app/select_app_style: the privacy agreement, the style picked, stored, and its screen opened. */
@RunWith(RobolectricTestRunner.class)
public class SelectAppStyleActivityTest {

    @Before
    public void setUp() {
        prepare();
    }

    private SelectAppStyleActivity openChooser(int goWhere) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.create(AppApi.class).selectAppStyle(goWhere).start(from);
        return open(next(from));
    }

    @Test
    public void theTraditionalStyleIsStoredAndItsScreenOpens() {
        SelectAppStyleActivity chooser = openChooser(2);
        assertTrue(tip(), tip().startsWith("用户隐私政策协议|"));
        tipClick(R.id.tip_button_ok);
        assertTrue(DataPrefs.isAgreed());

        // The right arrow moves the selection to the traditional style, which its dot then shows
        // as selected.
        chooser.findViewById(R.id.select_app_style_right).performClick();
        assertTrue(chooser.findViewById(R.id.select_app_style_dot_tradition).isSelected());
        chooser.findViewById(R.id.select_app_style_ok).performClick();

        assertEquals(-1, DataPrefs.getLastApp());
        assertTrue(chooser.isFinishing());
        assertEquals("ydt://message/message", next(chooser).getDataString());
    }

    @Test
    public void afterTheWelcomeWithoutAccountTheChoiceLeadsToLogin() {
        SelectAppStyleActivity chooser = openChooser(1);
        tipClick(R.id.tip_button_ok);
        // Nothing is picked here, so OK confirms the selection the chooser opened with.
        chooser.findViewById(R.id.select_app_style_ok).performClick();

        assertEquals(1, DataPrefs.getLastApp());
        assertEquals("ydt://user/login", next(chooser).getDataString());
    }
}
