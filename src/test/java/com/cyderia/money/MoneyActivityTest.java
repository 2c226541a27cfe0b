package com.cyderia.money;

import static com.cyderia.money.MoneyTestSupport.*;
import static org.junit.Assert.assertEquals;

import com.cyderia.common.api.MoneyApi;
import com.soltevio.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoneyActivityTest {

    @Test
    public void signsInToTheWalletAndShowsBalanceAndFrozenSum() {
        start("13800138000", false).locked = 2500;
        fund("13800138000", 150050);
        MoneyActivity activity = open(Router.create(MoneyApi.class).money());
        waitFor(() -> text(activity, R.id.money_all).length() > 0);
        assertEquals("1500.5", text(activity, R.id.money_all));
        assertEquals("冻结25.0元", text(activity, R.id.money_freeze));
    }
}
