/*
 * Covers fuzzy search opened from the hall with search mode 1 stored beforehand. One city is added
 * to the site through the province and city pickers, and a key is typed. Three things are then
 * checked: the SearchCondition handed back, the saved search history and the rows the hall lists.
 * user keeps the signed-in account so that its history can be read.
 */
package com.cyderia.message.tradition;

import static com.cyderia.message.MsgKit.*;
import static com.cyderia.service.ServiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.cyderia.common.api.MessageApi;
import com.cyderia.message.R;
import com.cyderia.message.common.presenter.SearchHistoryPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevio.gxt.model.SearchCondition;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Fuzzy search (ydt://message/search_fuzzy) from the hall: site, added cities and keys; stored in history. */
@RunWith(RobolectricTestRunner.class)
public class SearchFuzzyActivityTest {

    private User user;

    @Before
    public void setUp() {
        start();
        user = signIn("13800138000");
    }

    @Test
    public void aCityAndKeyAddedToTheSiteFindTheirMessages() {
        // Two of the goods share the key 竹器 but start from different places. Only the one from the
        // added city 0x2C1300 may show, and the 钢材 goods lacks the key.
        publishGoods(0x2C0100, 0x2B0100, "钢材", "13800138000");
        publishGoods(0x2C1300, 0x2B0100, "竹器", "13800138000");
        publishGoods(0x2C0300, 0x2B0100, "竹器", "13800138000");
        // With mode 1 stored, hall.search opens SearchFuzzyActivity, as child(hall) expects, and
        // the condition must come back with searchMode 1.
        DataPrefs.setSearchMode(1);
        MessageActivity hall = open(Router.create(MessageApi.class).message());
        hall.search(null);
        SearchFuzzyActivity fuzzy = child(hall);
        fuzzy.selectProvince(null);
        option("广东");
        fuzzy.selectCity(null);
        option("东莞");
        fuzzy.addCity(null);
        ((EditText) fuzzy.findViewById(R.id.search_fuzzy_select_key)).setText("竹器");
        fuzzy.search(null);

        SearchCondition c = (SearchCondition) shadowOf(fuzzy).getResultIntent().getSerializableExtra("search_data_field");
        assertEquals(1, c.searchMode);
        // No picker in this test changes the site, so it stays 0x2C0100. The added city goes into
        // cityIds as its decimal string.
        assertEquals(0x2C0100, c.site);
        assertEquals(String.valueOf(0x2C1300), c.cityIds);
        // The typed key must appear in the first history entry returned for this user.
        assertEquals("竹器", new SearchHistoryPresenter().getSearchHistoryList(3, user).get(0).getFormatCondition().key);
        back(hall, fuzzy);
        ListView list = ((PullToRefreshListView) hall.findViewById(R.id.message_search_list_view)).getRefreshableView();
        waitFor(() -> shows(list, "竹器"));
        // Every shown item must come from the added city and contain the key. This rules out the
        // same-key goods published from 0x2C0300.
        assertTrue(items(list).stream().allMatch(i -> i.from == 0x2C1300 && i.content.contains("竹器")));
    }
}
