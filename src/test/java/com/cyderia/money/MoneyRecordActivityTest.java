/*
 * Covers the bill list. It clears the account's old orders and transactions, funds 30.0 and adds a
 * 12.0 order, and expects both as 充值 rows. It then filters to successful bills dated today,
 * expects only the 30.0 row, and opens its detail dialog.
 */
package com.cyderia.money;

import static com.cyderia.money.MoneyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.ListView;

import com.cyderia.host.Store;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MoneyRecordActivityTest {

    @Test
    public void listsTheBillsAndFiltersThemByStateAndDate() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // a device in China: its days are the gateway's
        Store.Account me = start("13600136000", false);
        synchronized (Store.class) {
            // Removes earlier orders and transactions for this account, whether it sent or
            // received them, so exactly two rows can appear.
            Store.orders.values().removeIf(o -> o.owner.equals(me.username));
            Store.transactions.removeIf(t -> me.username.equals(t.getString("owner")) || me.username.equals(t.getString("TUserNameTo")));
        }
        fund(me.username, 3000);
        // 3000 and 1200 are hundredths: +30.0元 and +12.0元.
        order(me.username, 1200);
        MoneyRecordActivity records = go(wallet(), "账单");
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.money_record_list)).getRefreshableView();
        waitFor(() -> rows(list).size() == 2);
        String all = rows(list).toString();
        assertTrue(all, all.matches(".*充值 +\\+30\\.0元.*") && all.matches(".*充值 +\\+12\\.0元.*"));

        click(records, "筛选");
        AdapterView<?> states = records.findViewById(R.id.money_record_condition_state);
        states.performItemClick(null, 2, 2); // 成功
        records.findViewById(R.id.money_record_condition_begin_date).performClick();
        // Confirming both date dialogs without changes leaves today's date in the field, as the
        // assertion on the begin date checks.
        clickInDialog("确定");
        records.findViewById(R.id.money_record_condition_end_date).performClick();
        clickInDialog("确定");
        String today = LocalDate.now().toString();
        assertEquals(today, text(records, R.id.money_record_condition_begin_date));
        click(records, "确定");
        // Under the 成功 filter for today, the 12.0 row drops out.
        waitFor(() -> rows(list).size() == 1);
        assertTrue(rows(list).toString(), rows(list).get(0).contains("+30.0元"));
        // Data rows follow the list's headers, so the header count is the position of the first
        // bill.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertTrue(dialogText(), dialogText().contains("状    态：成功"));
    }
}
