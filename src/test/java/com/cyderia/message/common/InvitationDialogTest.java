package com.cyderia.message.common;

import static com.cyderia.message.MsgKit.publishGoods;

import static com.cyderia.service.ServiceTestSupport.*;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.cyderia.common.api.AppApi;
import com.cyderia.message.R;
import com.cyderia.message.common.popup.CallDialog;
import com.cyderia.message.common.popup.InvitationDialog;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Recommendation pop-up of the simple main screen: the stand-in server pushes, with a search reply, the new messages
 * of other accounts on lines from the signed-in account's site; MessagePresenter keeps them in DataPrefs and the main
 * screen shows them in the pop-up, with the call option.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationDialogTest {

    private static Dialog showing(Class<?> type) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).reduce((x, y) -> y).orElse(null);
    }

    @Before
    public void setUp() {
        start();
        signIn("13800138000");
    }

    @Test
    public void anotherAccountsNewMessagesPopUpForTheDriverAndOfferTheirPhones() {
        publishGoods(0x2C0300, 0x0B0105, "钢材", "13800138001");
        publishGoods(0x2C0300, 0x0B0105, "家具", "13800138002");
        signIn("13900139000"); // the driver, of site 深圳
        open(Router.create(AppApi.class).openMain());

        waitFor(() -> showing(InvitationDialog.class) != null); // the bind-mobile notices may show over it
        Dialog pop = showing(InvitationDialog.class);
        assertTrue(textOf(pop.getWindow().getDecorView()).contains("家具"));
        pop.findViewById(R.id.invitation_next).performClick();
        assertTrue(textOf(pop.getWindow().getDecorView()).contains("钢材"));
        pop.findViewById(R.id.invitation_call).performClick();
        waitFor(() -> showing(CallDialog.class) != null && textOf(showing(CallDialog.class).getWindow().getDecorView()).contains("13800138001"));
    }
}
