/*
 * Checks the search-history screen in modes 2 to 5 against conditions that setUp saves for one
 * user and for another ident. The saved conditions differ in searchMode and in which presenter
 * stored them, and each mode's expected list shows which stored modes it draws on, in what order,
 * and that the other ident's entry stays out. The second test marks and deletes a row in edit
 * mode, then taps a row and reads the condition the screen returns as its result.
 */
package com.cyderia.message.common;

import static com.cyderia.service.ServiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.cyderia.common.api.MessageApi;
import com.cyderia.message.R;
import com.cyderia.message.common.presenter.MessagePresenter;
import com.cyderia.message.common.presenter.SetRoutePresenter;
import com.soltevio.gxt.model.SearchCondition;
import com.soltevio.gxt.model.User;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Search history (ydt://message/search_history, modes 2-5): stored conditions listed, deleted, one returned. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryActivityTest {

    private User user;

    /**
     * Only mode and key vary; source and route are fixed, so rows are told apart by key alone.
     */
    private static SearchCondition cond(int mode, String key) {
        SearchCondition c = new SearchCondition();
        c.searchMode = mode;
        c.source = 2;
        c.froms = String.valueOf(0x2C0100);
        c.tos = String.valueOf(0x2B0100);
        c.key = key;
        return c;
    }

    /**
     * Collects each adapter item's key in adapter order, so the assertions check order as well as
     * membership; every item is cast to SearchHistory.
     */
    private List<String> keysShown(SearchHistoryActivity a) {
        ListView list = a.findViewById(R.id.search_history_list);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) keys.add(((com.soltevio.dao.model.SearchHistory) list.getAdapter().getItem(i)).getFormatCondition().key);
        return keys;
    }

    @Before
    public void setUp() {
        start();
        user = signIn("13800138000");
        MessagePresenter searches = new MessagePresenter();
        // Save order matters: lists are expected newest first, so 家具, saved last, heads modes 2
        // and 5.
        searches.saveSearchHistory(user.userident, cond(4, "钢材"));
        searches.saveSearchHistory(user.userident, cond(1, "水果"));
        // Saved through SetRoutePresenter with mode 3; search-history mode 4 is the one that lists
        // it.
        new SetRoutePresenter().saveSetRouteHistory(user.userident, cond(3, "线路"));
        searches.saveSearchHistory(user.userident, cond(2, "木材"));
        searches.saveSearchHistory(user.userident, cond(4, "家具"));
        // Saved under another ident and expected in no list.
        searches.saveSearchHistory("someone-else", cond(4, "别人"));
    }

    @Test
    public void eachModeListsItsOwnConditionsNewestFirst() {
        // Traced: mode 2 lists saved modes 4, 2 and 4 (家具, 木材, 钢材); mode 3 lists saved mode 1;
        // mode 4 lists the route saved with mode 3; mode 5 lists only saved mode 4 (家具, 钢材).
        assertEquals(List.of("家具", "木材", "钢材"), keysShown(open(Router.create(MessageApi.class).searchHistory(2))));
        assertEquals(List.of("水果"), keysShown(open(Router.create(MessageApi.class).searchHistory(3))));
        assertEquals(List.of("线路"), keysShown(open(Router.create(MessageApi.class).searchHistory(4))));
        assertEquals(List.of("家具", "钢材"), keysShown(open(Router.create(MessageApi.class).searchHistory(5))));
    }

    @Test
    public void aConditionDeletedIsGoneAndOneTappedIsReturned() {
        SearchHistoryActivity a = open(Router.create(MessageApi.class).searchHistory(5));
        ListView list = a.findViewById(R.id.search_history_list);
        // In edit mode the click on row 0 marks 家具 instead of returning it, and delete removes the
        // marked row.
        a.edit(null);
        list.performItemClick(null, 0, 0);
        a.delete(null);
        assertEquals(List.of("钢材"), keysShown(a));
        // Reopening the screen shows the deletion reached storage, not just the adapter.
        assertEquals(List.of("钢材"), keysShown(open(Router.create(MessageApi.class).searchHistory(5))));

        // After the delete, a tap returns the row: the screen finishes with RESULT_OK and the
        // condition under "result_field".
        list.performItemClick(null, 0, 0);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        SearchCondition back = (SearchCondition) shadowOf(a).getResultIntent().getSerializableExtra("result_field");
        assertEquals("钢材", back.key);
        // The returned condition carries the stored route as well as the key.
        assertEquals(String.valueOf(0x2B0100), back.tos);
    }
}
