/*
 * Covers accurate search opened from the message hall. Three goods messages are published; the
 * begin places are widened with a radius pick and the end places with a province and city pick.
 * The returned SearchCondition is then checked, and so are the rows the hall's list shows
 * afterwards. Each child screen is reached with child(...) and left with back(...) before the next
 * step uses its parent.
 */
package com.cyderia.message.tradition;

import static com.cyderia.message.MsgKit.*;
import static com.cyderia.service.ServiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.cyderia.common.api.MessageApi;
import com.cyderia.message.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevio.gxt.model.SearchCondition;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** Accurate search (ydt://message/search_accurate) from the hall, with more places picked in select_more_location. */
@RunWith(RobolectricTestRunner.class)
public class SearchAccurateActivityTest {

    @Before
    public void setUp() {
        start();
        signIn("13800138000");
    }

    @Test
    public void placesPickedFromTheHallSearchReturnTheirMessages() {
        // Two goods go to 0x2B0100 and one goes to 0x0B0000. The end pick must yield tos equal to
        // 0x2B0100, so only the first two may show in the hall.
        publishGoods(0x2C0100, 0x2B0100, "钢材", "13800138000");
        publishGoods(0x2C1300, 0x2B0100, "家具", "13800138000");
        publishGoods(0x2C0100, 0x0B0000, "水泥", "13800138000");
        MessageActivity hall = open(Router.create(MessageApi.class).message());
        hall.search(null);
        SearchAccurateActivity accurate = child(hall);

        accurate.moreBeginLocation(null);
        SelectMoreLocationActivity begins = child(accurate);
        // Choosing the 100 km radius widens the begin places so that the second goods' start point
        // also matches. That is why the final list must show both 家具 and 钢材.
        begins.selectRadius100City(null); // 东莞 lies some 52 km from 广州
        begins.ok(null);
        back(accurate, begins);
        accurate.moreEndLocation(null);
        SelectMoreLocationActivity ends = child(accurate);
        ends.selectProvince(null);
        option("湖南");
        ends.selectCity(null);
        option("长沙");
        ends.addCity(null);
        ends.ok(null);
        back(accurate, ends);
        accurate.search(null);

        SearchCondition c = (SearchCondition) shadowOf(accurate).getResultIntent().getSerializableExtra("search_data_field");
        // Accurate search must report mode 4. tos holds the chosen end place as a decimal string.
        assertEquals(4, c.searchMode);
        assertEquals(String.valueOf(0x2B0100), c.tos);
        back(hall, accurate);
        ListView list = ((PullToRefreshListView) hall.findViewById(R.id.message_search_list_view)).getRefreshableView();
        // Absence of 水泥 is checked only after both matching rows have appeared, so a list that is
        // still loading cannot pass the check by being empty.
        waitFor(() -> shows(list, "家具") && shows(list, "钢材"));
        assertFalse(shows(list, "水泥"));
    }
}
