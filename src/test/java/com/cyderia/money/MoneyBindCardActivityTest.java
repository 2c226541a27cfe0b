/*
 * Covers card binding. Picking a city after typing the card number looks up the bank, a branch is
 * chosen, and binding stores the bank record on the account. The result is handed back to the
 * withdrawal screen, which shows the masked card. The second test changes the card number after a
 * lookup that found no branch; binding must then be refused with the branch prompt and nothing
 * stored.
 */
package com.cyderia.money;

import static com.cyderia.money.MoneyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyderia.common.api.MoneyApi;
import com.cyderia.host.Store;
import com.soltevio.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoneyBindCardActivityTest {

    @Test
    public void looksUpTheBranchBindsTheCardAndReturnsItToTheWithdrawal() {
        Store.Account me = start("13800138000", true);
        fund(me.username, 5000);
        MoneyDrawActivity draw = go(wallet(), "提现");
        // The withdrawal screen's card field starts the binding screen, which is then opened from
        // that intent.
        draw.findViewById(R.id.money_draw_card_info_content).performClick();
        MoneyBindCardActivity bind = open(startedBy(draw));

        type(bind, R.id.money_bind_card_number, "6222021234567890");
        bind.findViewById(R.id.money_bind_card_bank_city).performClick();
        android.app.Dialog cities = dialog();
        // Picking province and city and confirming starts the bank lookup. The bank field fills
        // asynchronously, hence the wait.
        pick(R.id.select_location_grid_view, "广东", "广州");
        cities.findViewById(R.id.select_location_ok).performClick();
        waitFor(() -> text(bind, R.id.money_bind_card_bank).length() > 0);
        assertEquals("中国工商银行", text(bind, R.id.money_bind_card_bank));
        bind.findViewById(R.id.money_bind_card_sub_bank).performClick();
        // The branch picked here must reappear in the stored BankFullName.
        option("天河");
        type(bind, R.id.money_bind_card_name, "张三");
        type(bind, R.id.money_bind_card_mobile, "13800138000");
        type(bind, R.id.money_bind_card_id, "440106199001011234");
        click(bind, "绑定");
        waitFor(bind::isFinishing);

        assertEquals("6222021234567890", me.bank.getString("BankNo"));
        assertTrue(me.bank.toJSONString(), me.bank.getString("BankFullName").contains("天河"));
        org.robolectric.shadows.ShadowActivity result = org.robolectric.Shadows.shadowOf(bind);
        // Hands the bind screen's result code and intent to the withdrawal screen with request
        // code 10, because these separately opened activities do not pass results to each other
        // here.
        draw.onActivityResult(10, result.getResultCode(), result.getResultIntent());
        // 6222021234567890 shows as its first three digits, four stars and its last three:
        // 622****890.
        assertTrue(text(draw, R.id.money_draw_card_info_content), text(draw, R.id.money_draw_card_info_content).endsWith("622****890"));
    }

    @Test
    public void anotherCardNumberAfterTheNoBranchFallbackAsksForTheBranchAgain() {
        Store.Account me = start("13800138000", true);
        wallet();
        MoneyBindCardActivity bind = open(Router.create(MoneyApi.class).bindCard());
        type(bind, R.id.money_bind_card_number, "6225881234567890"); // 招商银行: no branch in 广州 天河
        bind.findViewById(R.id.money_bind_card_bank_city).performClick();
        android.app.Dialog cities = dialog();
        // Three levels are picked here, down to the district, against two in the first test.
        pick(R.id.select_location_grid_view, "广东", "广州", "天河");
        cities.findViewById(R.id.select_location_ok).performClick();
        waitFor(() -> text(bind, R.id.money_bind_card_bank).length() > 0);
        assertEquals("未找到支行", text(bind, R.id.money_bind_card_bank));

        // The number changes after the failed lookup, and no branch has been chosen since.
        type(bind, R.id.money_bind_card_number, "6222021234567890");
        type(bind, R.id.money_bind_card_name, "张三");
        type(bind, R.id.money_bind_card_mobile, "13800138000");
        type(bind, R.id.money_bind_card_id, "440106199001011234");
        click(bind, "绑定");
        // The toast must ask for a branch; if it does not, the failure message shows what the
        // branch field holds. me.bank stays null.
        assertEquals("branch kept: " + text(bind, R.id.money_bind_card_sub_bank), "请选择开户支行名称", lastToast());
        assertNull(me.bank);
    }
}
