/*
 * Checks that the browse-record screen shows only the signed-in account's saved visits, newest
 * first. setUp starts the test services and signs in. The test then saves three visits through
 * ExMsgInfoPresenter under two different user idents, opens the screen through the router and
 * reads the rows of its ListView.
 */
package com.cyderia.message.common;

import static com.cyderia.service.ServiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.cyderia.common.api.MessageApi;
import com.cyderia.message.R;
import com.cyderia.message.common.presenter.ExMsgInfoPresenter;
import com.soltevio.gxt.model.ExMsgInfo;
import com.soltevio.gxt.model.SearchItem;
import com.soltevio.gxt.model.User;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browse records (ydt://message/browse_record): the user's own visits, newest first. */
@RunWith(RobolectricTestRunner.class)
public class BrowseRecordActivityTest {

    private User user;

    /**
     * Only id and content vary between calls; the route codes and time are fixed, so the rows can
     * only be told apart by their content text.
     */
    private static SearchItem item(long id, String content) {
        SearchItem i = new SearchItem();
        i.id = id;
        i.from = 0x2C0100;
        i.to = 0x2B0100;
        i.time = "2026-12-16 08:00:00";
        i.content = content;
        return i;
    }

    @Before
    public void setUp() {
        start();
        user = signIn("13800138000");
    }

    @Test
    public void visitsAreListedNewestFirstForTheirUserOnly() {
        ExMsgInfo info = new ExMsgInfo();
        info.tel = "13800138001";
        info.user = "13900139000";
        ExMsgInfoPresenter visits = new ExMsgInfoPresenter();
        visits.saveBrowseRecord(user.userident, item(1, "广州->长沙,钢材"), info);
        // This visit is saved under a different ident, so the expected count below is 2 rather
        // than 3.
        visits.saveBrowseRecord("someone-else", item(2, "广州->长沙,水泥"), info);
        visits.saveBrowseRecord(user.userident, item(3, "广州->长沙,家具"), info);

        BrowseRecordActivity a = open(Router.create(MessageApi.class).browseRecord());
        ListView list = a.findViewById(R.id.browse_record_list);
        // Two of the three saves belong to the user. The last one saved (家具) must be in row 0 and
        // the first one saved (钢材) in row 1, which is the reverse of the save order.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(textOf(list.getAdapter().getView(0, null, list)).contains("家具"));
        assertTrue(textOf(list.getAdapter().getView(1, null, list)).contains("钢材"));
    }
}
