package com.cyderia.money;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderia.common.guard.MessageEncoder;
import com.cyderia.host.LocalServer;
import com.cyderia.host.MoneyServer;
import com.cyderia.host.Store;
import com.cyderia.message.PublishNearbyKit;
import com.cyderia.region.MpcApi;
import com.soltevio.gxt.model.User;
import com.soltevio.router.RouterIntent;
import com.soltevio.router.SchemeStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Shared steps of the wallet tests: server state, sign in, follow a route, type, wait, PIN pad. */
final class MoneyTestSupport {

    static final String PIN = "246810";

    private MoneyTestSupport() {
    }

    /** Starts the stand-in server, keeps the route scheme and gives the account a clean wallet (optionally a PIN). */
    static Store.Account start(String name, boolean withPin) {
        LocalServer.ensureStarted();
        SchemeStore.saveScheme(RuntimeEnvironment.getApplication(), "ydt");
        Store.Account a = Store.accounts.get(name);
        synchronized (Store.class) {
            a.balance = 0;
            a.locked = 0;
            a.bank = null;
            a.payPwd = withPin ? MessageEncoder.encodePassword(PIN) : null;
        }
        signIn(name);
        return a;
    }

    /** Puts money in the account the only way the gateway allows: an order the test pays. */
    static void fund(String name, long cents) {
        Store.pay(order(name, cents));
    }

    /** A recharge order as the gateway makes it (unpaid); returns its number. */
    static String order(String name, long cents) {
        Store.Order o = new Store.Order();
        o.number = "wx" + MoneyServer.newNumber();
        o.owner = name;
        o.act = "recharge";
        o.cents = cents;
        synchronized (Store.class) {
            Store.orders.put(o.number, o);
        }
        return o.number;
    }

    /** The rows a list shows (header and footer rows left out), as text. */
    static java.util.List<String> rows(android.widget.ListView list) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(textOf(list.getAdapter().getView(i, null, list)).replace('\n', ' ').trim());
        }
        return rows;
    }

    /** Signs in through MpcApi.login and keeps the user as LoginPresenter does on success. */
    static User signIn(String name) {
        return PublishNearbyKit.signIn(name);
    }

    /** Idles the main looper while background work runs, until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) {
        assertTrue("timed out; toast: " + lastToast() + "; dialog: " + dialogText(), PublishNearbyKit.waitFor(condition));
    }

    /** The intent the route starts from a plain activity, made explicit as the system resolves it. */
    static Intent routeIntent(RouterIntent route) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        route.start(from);
        return startedBy(from);
    }

    static Intent startedBy(Activity from) {
        return PublishNearbyKit.started(from);
    }

    static <T extends Activity> T open(Intent intent) {
        return PublishNearbyKit.open(intent);
    }

    static <T extends Activity> T open(RouterIntent route) {
        return open(routeIntent(route));
    }

    /** Opens the wallet from its route and waits until it shows the balance the gateway keeps. */
    static MoneyActivity wallet() {
        MoneyActivity wallet = open(com.soltevio.router.Router.create(com.cyderia.common.api.MoneyApi.class).money());
        waitFor(() -> text(wallet, R.id.money_all).length() > 0);
        return wallet;
    }

    /** The bills that the wallet's 账单 list shows, once it has loaded them. */
    static java.util.List<String> bills() {
        MoneyRecordActivity records = go(wallet(), "账单");
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) records.findViewById(R.id.money_record_list)).getRefreshableView();
        waitFor(() -> !rows(list).isEmpty());
        return rows(list);
    }

    /** Taps the button in the activity and opens the screen it starts. */
    static <T extends Activity> T go(Activity from, String button) {
        click(from, button);
        return open(startedBy(from));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The dialog shown last among those still showing (a screen behind may have shown and hidden its own since). */
    static Dialog dialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    static String dialogText() {
        Dialog d = dialog();
        return d == null ? "" : textOf(d.getWindow().getDecorView());
    }

    /** All text shown in a view tree. */
    static String textOf(View view) {
        return PublishNearbyKit.textOf(view);
    }

    /** Taps the shown view whose text is exactly the text given. */
    static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    static void clickInDialog(String text) {
        click(dialog().getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown() && view.isClickable()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the entries named, one after the other, in the list or grid of the dialog shown. */
    static void pick(int listId, String... names) {
        Dialog d = dialog();
        for (String name : names) {
            android.widget.AdapterView<?> list = d.findViewById(listId);
            int position = -1;
            for (int i = 0; i < list.getAdapter().getCount() && position < 0; i++) {
                if (String.valueOf(list.getAdapter().getItem(i)).contains(name) || textOf(list.getAdapter().getView(i, null, list)).contains(name)) position = i;
            }
            assertTrue("no " + name + " to pick", position >= 0);
            list.performItemClick(null, position, position);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Picks the entry in the OptionDialog shown (list or grid, whichever it uses). */
    static void option(String name) {
        pick(dialog().findViewById(R.id.option_list_view).getVisibility() == View.VISIBLE ? R.id.option_list_view : R.id.option_grid_view, name);
    }

    /** Gives the account a bound card in the gateway's store, as a bind would. */
    static void bindCard(Store.Account a) {
        com.alibaba.fastjson.JSONObject bank = new com.alibaba.fastjson.JSONObject(true);
        bank.put("BankName", "中国工商银行");
        bank.put("BankNo", "6222021234567890");
        bank.put("BankMobile", a.mobile);
        bank.put("RealName", a.realname);
        synchronized (Store.class) {
            a.bank = bank;
        }
    }

    /** Types the PIN on the keypad popup shown last. */
    static void enterPin(String pin) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no PIN pad", popup);
        assertTrue("PIN pad not showing", popup.isShowing());
        View pad = popup.getContentView();
        for (char c : pin.toCharArray()) {
            pad.findViewById(pad.getResources().getIdentifier("input_password_number_" + c, "id", pad.getContext().getPackageName())).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
