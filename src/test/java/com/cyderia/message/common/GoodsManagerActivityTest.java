/*
 * Exercises the goods manager's two grids in one running sequence. Clicking a kind in the selected
 * grid moves it to the end of the unselected grid. addDefine adds the typed kind to the selected
 * grid. saveGoods writes the selected kinds comma-joined to DataPrefs, adds the custom kind to
 * CargoCatalog and finishes the screen. The screen is then reopened so that resetData can be seen
 * replacing the saved choice with CargoCatalog's defaults. The order matters: the reset check
 * relies on the saved custom kind being shown first.
 */
package com.cyderia.message.common;

import static com.cyderia.service.ServiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;

import com.cyderia.common.account.CargoCatalog;
import com.cyderia.common.api.MessageApi;
import com.cyderia.message.R;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Goods manager (ydt://message/goods_manager): goods kinds in two grids, the choice stored in prefs. */
@RunWith(RobolectricTestRunner.class)
public class GoodsManagerActivityTest {

    @Before
    public void setUp() {
        start();
        signIn("13800138000");
    }

    @Test
    public void aKindTakenOutAndOneOfOwnAreStoredAsTheChoice() {
        GoodsManagerActivity a = open(Router.create(MessageApi.class).goodsManager());
        GridView selected = a.findViewById(R.id.goods_manager_selected), unselected = a.findViewById(R.id.goods_manager_unselected);
        // Both grids are filled asynchronously, so counting starts only after the selected grid
        // has more than 11 kinds and the unselected grid is non-empty.
        waitFor(() -> selected.getAdapter().getCount() > 11 && unselected.getAdapter().getCount() > 0);
        int before = selected.getAdapter().getCount();
        String moved = String.valueOf(selected.getAdapter().getItem(1));
        // Position 1 is clicked twice. The first click moves the recorded kind out; the second
        // moves whichever kind slid into position 1. With one custom kind added back, the net
        // change is −1, e.g. 12 → 10 → 11.
        selected.performItemClick(null, 1, 1);
        assertEquals(moved, unselected.getAdapter().getItem(unselected.getAdapter().getCount() - 1));
        selected.performItemClick(null, 1, 1);
        ((EditText) a.findViewById(R.id.goods_manager_define)).setText("特种货");
        a.addDefine(null);
        assertEquals(before - 1, selected.getAdapter().getCount());

        a.saveGoods(null);
        List<String> saved = Arrays.asList(DataPrefs.getSelectedGoods().split(","));
        // The custom kind is stored first in the saved string, and the first kind moved out is
        // absent from it.
        assertEquals("特种货", saved.get(0));
        assertTrue(!saved.contains(moved));
        assertTrue(Arrays.asList(CargoCatalog.getCargoTypes()).contains("特种货"));
        assertTrue(a.isFinishing());

        // 恢复默认 gives back the default goods, the last one (食品) included, without 自定义
        GoodsManagerActivity again = open(Router.create(MessageApi.class).goodsManager());
        GridView shown = again.findViewById(R.id.goods_manager_selected);
        // Waiting until the custom kind is shown first proves the saved choice was loaded. Without
        // that, the change after the reset could not be told from a screen still loading.
        waitFor(() -> shown.getAdapter().getCount() > 0 && "特种货".equals(shown.getAdapter().getItem(0)));
        again.resetData(null);
        waitFor(() -> !"特种货".equals(shown.getAdapter().getItem(0)));
        List<Object> defaults = new ArrayList<>();
        for (int i = 0; i < shown.getAdapter().getCount(); i++) {
            defaults.add(shown.getAdapter().getItem(i));
        }
        // After the reset the grid matches CargoCatalog.cargoTypes item for item and in order.
        assertEquals(Arrays.asList(CargoCatalog.cargoTypes), defaults);
    }
}
