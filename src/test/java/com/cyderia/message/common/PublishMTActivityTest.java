/*
 * Checks the simple coal publish form. It needs a destination. It sends a message whose goods part
 * is fixed, with no goods typed, plus the typed freight. The publish list's edit for that message
 * opens this simple form again rather than the general one.
 */
package com.cyderia.message.common;

import static com.cyderia.message.PublishNearbyKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.common.api.MessageApi;
import com.cyderia.host.Store;
import com.cyderia.message.R;
import com.soltevio.gxt.prefs.UserPrefs;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The simple (coal) publish form: route and freight, fixed goods; listed and editable from the publish list. */
@RunWith(RobolectricTestRunner.class)
public class PublishMTActivityTest {

    @Before
    public void setUp() {
        signIn("13800138000");
        UserPrefs.setOftenUseMobile("13800138000");
    }

    @Test
    public void aCoalMessageIsSentAndItsEditOpensTheSimpleForm() {
        // Only the origin is filled before the first publish, so the destination check is what
        // fires.
        PublishMTActivity form = open(Router.create(MessageApi.class).publishMt(1, null));
        ((TextView) form.findViewById(R.id.publish_from)).setText("广州");
        click(form, "发布");
        assertEquals("请选择目的地", toast());
        ((TextView) form.findViewById(R.id.publish_to)).setText("北京");
        ((TextView) form.findViewById(R.id.publish_goods_freight)).setText("300");
        int before = Store.messages.size();
        click(form, "发布");
        assertTrue(waitFor(() -> "发布成功".equals(toast())));
        Store.Msg m = Store.messages.get(before);
        // No goods were typed, yet the content carries the fixed coal goods and tonnage after the
        // route. The typed freight appears as 运费300.
        assertTrue(m.content, m.content.startsWith("广州->北京,煤炭35-38吨"));
        assertTrue(m.content, m.content.contains("运费300"));

        PublishListActivity list = open(Router.create(MessageApi.class).publishList());
        ListView rows = list.findViewById(R.id.publish_list_list);
        row(rows, 0).findViewById(R.id.item_publish_list_operation_redo).performClick();
        // Edit for this message routes to publish_mt, not the general publish form.
        assertEquals("ydt://message/publish_mt", started(list).getDataString());
    }
}
