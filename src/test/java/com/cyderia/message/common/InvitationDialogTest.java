package com.cyderia.message.common;

import static com.cyderia.message.MsgKit.publishGoods;

import com.cyderia.message.MsgKit;
import static com.cyderia.service.ServiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.cyderia.common.api.AppApi;
import com.cyderia.message.R;
import com.cyderia.message.simple.MessageFragment;
import com.cyderia.region.SearchController;
import com.soltevio.gxt.model.SearchCondition;
import com.soltevio.gxt.model.SearchItem;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Recommendation pop-up of the simple main screen: recommended goods kept by DataPrefs (as MessagePresenter's
 * push handling keeps them) are shown when the message tab reports new ones, with the call option.
 * The stand-in server pushes nothing, so the items kept are ones its search returned.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationDialogTest {

    @Before
    public void setUp() {
        start();
        signIn("13800138000");
    }

    @Test
    public void newRecommendationsPopUpAndOfferTheirPhones() {
        publishGoods(0x2C0100, 0x0B0105, "钢材", "13800138001");
        publishGoods(0x2C0100, 0x0B0105, "家具", "13800138002");
        FragmentActivity main = open(Router.create(AppApi.class).openMain());
        MessageFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MessageFragment) tab = (MessageFragment) f;
        int added = DataPrefs.mergeRecommendations(MsgKit.search(0x2C0100, 0x0B0105));
        assertEquals(2, added);
        tab.showNewCount(added);

        waitFor(() -> dialog() != null && textOf(dialog().getWindow().getDecorView()).contains("家具"));
        dialog().findViewById(R.id.invitation_next).performClick();
        assertTrue(textOf(dialog().getWindow().getDecorView()).contains("钢材"));
        dialog().findViewById(R.id.invitation_call).performClick();
        waitFor(() -> dialog() != null && textOf(dialog().getWindow().getDecorView()).contains("13800138001"));
    }
}
