/*
 * Tests the set-route screen: start and end cities are chosen through the city picker after
 * addBegin and addEnd, a key is typed, and set returns the condition as the activity result under
 * "set_router_result_field". The first test also checks that the same condition is what
 * SubscribePresenter reads back as the user's last condition. The second checks that a key added
 * with addKey and then typed again appears only once in the returned key.
 */
package com.cyderia.message.common;

import static com.cyderia.message.MsgKit.pickCity;
import static com.cyderia.service.ServiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.cyderia.common.api.MessageApi;
import com.cyderia.message.R;
import com.cyderia.message.common.presenter.SubscribePresenter;
import com.soltevio.gxt.model.SearchCondition;
import com.soltevio.gxt.model.User;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Set route (ydt://message/set_route): a route condition picked, saved as history mode 3 and returned. */
@RunWith(RobolectricTestRunner.class)
public class SetRouteActivityTest {

    private User user;

    @Before
    public void setUp() {
        start();
        user = signIn("13800138000");
    }

    @Test
    public void theRoutePickedIsSavedAndReturned() {
        SetRouteActivity a = open(Router.create(MessageApi.class).setRoute(null));
        // Each add call opens the picker that the following pickCity answers, so the calls must
        // stay paired in this order.
        a.addBegin(null);
        pickCity("广东", "广州");
        a.addEnd(null);
        pickCity("湖南", "长沙");
        ((EditText) a.findViewById(R.id.set_route_key)).setText("钢材");
        a.set(null);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        SearchCondition back = (SearchCondition) shadowOf(a).getResultIntent().getSerializableExtra("set_router_result_field");
        // Mode 3 and source 2 are set by the screen, not the test; the route codes are the ones
        // the picks above yield for 广州 and 长沙.
        assertEquals(3, back.searchMode);
        assertEquals(2, back.source);
        assertEquals(String.valueOf(0x2C0100), back.froms);
        assertEquals(String.valueOf(0x2B0100), back.tos);
        assertEquals("钢材", back.key);
        // Compared through toString, so every printed field must match.
        assertEquals(back.toString(), new SubscribePresenter().getLastCondition(user).toString());
    }

    @Test
    public void aKeyTypedAgainAfterItWasAddedIsKeptOnce() {
        SetRouteActivity a = open(Router.create(MessageApi.class).setRoute(null));
        a.addBegin(null);
        pickCity("广东", "广州");
        a.addEnd(null);
        pickCity("湖南", "长沙");
        EditText key = a.findViewById(R.id.set_route_key);
        key.setText("钢材");
        // addKey takes in the typed key; typing the same key again before set must still leave the
        // key exactly "钢材".
        a.addKey(null);
        key.setText("钢材");
        a.set(null);

        SearchCondition back = (SearchCondition) shadowOf(a).getResultIntent().getSerializableExtra("set_router_result_field");
        assertEquals("钢材", back.key);
    }
}
