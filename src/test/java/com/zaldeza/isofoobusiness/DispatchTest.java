/*
 * Drives the app's dispatch flow end to end under Robolectric against a local backend server whose
 * JSON store the tests read and edit directly. Each test starts the server, signs in and resets
 * the dispatch switch, then reaches the dispatch list inside the home page's inner pager through
 * the small view-lookup helpers below. The tests grab orders, answer the dialogs that follow, and
 * check toasts, list counts, the badge and the store's order lines, balances and pay orders. The
 * tests do not share activities, but they do share the static flags on MyApp and the store area
 * held in the dispatch field.
 */
package com.zaldeza.isofoobusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zaldeza.isofoobusiness.activity.MainActivity;
import com.zaldeza.isofoobusiness.activity.SelectPayActivity;
import com.zaldeza.isofoobusiness.activity.SplashActivity;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DispatchTest {
    private BackendServer server;
    private JsonObject dispatch;
    /**
     * Taken from RuntimeEnvironment so that SharedPreferencesUtil writes to the same application
     * the activities under test read from.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A fresh server per test gives each test the seeded store again, so status changes made
        // by one test do not reach the next.
        server = Backend.start();
        Backend.signIn(server);
        // Kept as a live reference, so line() sees the server's own edits and the test's edits go
        // straight to the server.
        dispatch = server.store().area("dispatch");
        // MyApp.dispatchon is static, and the first test changes it to "0", so it is reset here
        // before every test.
        MyApp.dispatchon = "1";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Linear scan of the store's detail lines by order_detail_id. It returns null when the id is
     * missing, so callers that chain .get() would throw rather than fail an assertion.
     */
    private JsonObject line(String id) {
        for (JsonElement e : dispatch.getAsJsonArray("details"))
            if (e.getAsJsonObject().get("order_detail_id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** Waits, without running the app's main thread, until the stand-in has taken this line. */
    private void taken(String id) throws InterruptedException {
        // Polls every 10 ms for at most 3000 rounds, roughly 30 seconds. It returns quietly on
        // timeout, leaving the following assertions to catch it. Sleeping on the test thread,
        // rather than idling the looper, keeps the app's reply to the click queued.
        for (int i = 0; i < 3000 && !"2".equals(line(id).get("status").getAsString()); i++) Thread.sleep(10);
    }

    private static Fragment page(ViewPager pager, int i) {
        // getItem is asked for the page at that index of the pager's adapter; the page's view is
        // only checked after the wait below.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    private static View home(MainActivity main) {
        // The first page's view may not exist yet when the activity is set up, so the helper waits
        // for it before returning it.
        Backend.until(() -> page(main.findViewById(R.id.viewpager), 0).getView() != null);
        return page(main.findViewById(R.id.viewpager), 0).getView();
    }

    private static ExpandableListView dispatchList(MainActivity main) {
        ViewPager inner = home(main).findViewById(R.id.viewPager_order1);
        // The inner pager's adapter and first page are created later than the outer one, so both
        // are waited for before the list is looked up.
        Backend.until(() -> inner.getAdapter() != null && page(inner, 0).getView() != null);
        return page(inner, 0).getView().findViewById(R.id.lvsending);
    }

    private static int groups(ExpandableListView lv) {
        // A hidden list counts as zero groups, so a wait for 0 passes once the list is hidden even
        // if its adapter still holds groups.
        return lv.getVisibility() == View.VISIBLE ? lv.getExpandableListAdapter().getGroupCount() : 0;
    }

    private static void take(ExpandableListView lv, int group) {
        // A group view is built fresh with no convertView and its take button is clicked. This
        // relies on the adapter attaching the click handler each time it builds the view.
        lv.getExpandableListAdapter().getGroupView(group, true, null, lv).findViewById(R.id.bttakeorder).performClick();
    }

    private static String badge(MainActivity main) {
        TextView b = main.findViewById(R.id.paidancount);
        // A hidden badge reads as "", so "no badge" and "badge with empty text" compare the same.
        return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "";
    }

    private MainActivity fromSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper clock by two seconds so any delayed work posted by the splash
        // screen runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return Backend.launch(Backend.started(splash));
    }

    /** Grabs the 240 yuan order, which asks for the deposit, and opens the pay screen for it. */
    private ActivityController<SelectPayActivity> payScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView lv = dispatchList(main);
        // Group 1 is the 240 yuan order. It is above the 200.00 limit, so the 50.00 deposit dialog
        // is expected instead of an immediate grab.
        Backend.until(() -> groups(lv) == 3);
        take(lv, 1);
        Backend.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("本单金额超过200.00元，需支付配送保证金￥50.00", ((TextView) d.findViewById(R.id.tvconfirmprice)).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent pay = Backend.started(main);
        assertEquals("[21]", pay.getStringExtra("ids"));
        return Robolectric.buildActivity(SelectPayActivity.class, pay).setup();
    }

    @Test
    public void homeShowsDispatchOrdersWhenOnAndWholesaleGoodsWhenOff() throws Exception {
        // Sets the stored first-use flag in "sp_user" to false before the splash screen runs.
        new SharedPreferencesUtil(app, "sp_user").setFirst(false);
        MainActivity main = fromSplash();
        assertEquals("1", MyApp.dispatchon);
        ExpandableListView lv = dispatchList(main);
        // Three seeded groups and a badge of "3" both have to be shown before the rows are
        // inspected.
        Backend.until(() -> groups(lv) == 3 && "3".equals(badge(main)));
        View group = lv.getExpandableListAdapter().getGroupView(0, true, null, lv);
        assertTrue(Backend.texts(group).containsAll(Arrays.asList("望京SOHO", "0.8km", "2020-01-20 09:30:00", "￥74.00")));
        View child = lv.getExpandableListAdapter().getChildView(0, 0, false, null, lv);
        assertTrue(Backend.texts(child).containsAll(Arrays.asList("白菜", "12.00", "元/箱", "2箱", "￥24.00", "要新鲜的")));
        // With dispatch on, the wholesale goods pager stays gone and only the dispatch pager is
        // used.
        assertEquals(View.GONE, home(main).findViewById(R.id.viewPager_order).getVisibility());

        // Turning the account's dispatch_set to "0" and launching from the splash again shows that
        // the splash derives MyApp.dispatchon from the account.
        server.store().account(1).addProperty("dispatch_set", "0");
        MainActivity off = fromSplash();
        assertEquals("0", MyApp.dispatchon);
        View h = home(off);
        assertEquals(View.GONE, h.findViewById(R.id.viewPager_order1).getVisibility());
        ViewPager goods = h.findViewById(R.id.viewPager_order);
        Backend.until(() -> goods.getAdapter() != null && page(goods, 0).getView() != null);
        PullToRefreshGridView grid = page(goods, 0).getView().findViewById(R.id.gridbenefit);
        Backend.until(() -> grid.getRefreshableView().getAdapter() != null);
        // The goods grid on the first page of the wholesale pager is expected to hold six items.
        assertEquals(6, grid.getRefreshableView().getAdapter().getCount());
    }

    @Test
    public void grabConfirmAndUnlockOrdersWhileTheBadgeFollows() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView lv = dispatchList(main);
        Backend.until(() -> groups(lv) == 3 && "3".equals(badge(main)));

        // a small order is taken at once
        take(lv, 0);
        assertEquals("抢单成功", Backend.toast());
        Backend.until(() -> groups(lv) == 2 && "2".equals(badge(main)));
        // Grabbing group 0 sets status "2" on detail 11 and assigns account 1 to detail 12 of the
        // same group.
        assertEquals("2", line("11").get("status").getAsString());
        assertEquals("1", line("12").get("account_id").getAsString());

        // another merchant was quicker for one of the goods: confirm the rest
        line("32").addProperty("status", "2");
        take(lv, 1);
        Backend.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog partial = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1", ((TextView) partial.findViewById(R.id.tvlose)).getText().toString());
        assertEquals("￥30.00", ((TextView) partial.findViewById(R.id.tvremindprice)).getText().toString());
        partial.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("接单成功", Backend.toast());
        Backend.until(() -> groups(lv) == 1 && "1".equals(badge(main)));
        // Confirming the partial order takes only the remaining detail 31; detail 32 was already
        // status "2".
        assertEquals("2", line("31").get("status").getAsString());

        // the deposit order: thinking again unlocks it
        take(lv, 0);
        // getLatestAlertDialog still returns the partial dialog until a new one appears, so the
        // test waits for a different instance.
        Backend.until(() -> ShadowAlertDialog.getLatestAlertDialog() != partial);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("已放弃接单", Backend.toast());
        assertEquals("0", line("21").get("status").getAsString());

        // logged out: the login screen
        server.store().logout(1);
        take(lv, 0);
        assertEquals("请先登录", Backend.toast());
        // After logout the server rejects the grab, and the app shows a toast and starts
        // LoginActivity.
        assertEquals(".activity.LoginActivity", Backend.started(main).getComponent().getShortClassName());

        // another merchant took the first group meanwhile: it leaves the list, nothing is left, no badge
        Backend.signIn(server);
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        ExpandableListView last = dispatchList(again.get());
        // A new MainActivity is built after signing in again; only the deposit group is still
        // open, so one group is expected.
        Backend.until(() -> groups(last) == 1);
        // Setting status "2" behind the app's back makes the next tap fail as already taken. The
        // group then leaves the list, the empty view shows and the badge disappears.
        line("21").addProperty("status", "2");
        take(last, 0);
        assertEquals("手慢了，订单已被抢走", Backend.toast());
        assertEquals(0, groups(last));
        Backend.until(() -> ((View) last.getParent()).findViewById(R.id.tvnone).getVisibility() == View.VISIBLE);
        assertEquals("", badge(again.get()));

        // the two groups taken wait in the orders tab's 销售订单 after the seed's six, to be shipped; my centre counts them
        again.get().findViewById(R.id.myorderlist).performClick();
        FragmentManager tab = page(again.get().findViewById(R.id.viewpager), 1).getChildFragmentManager();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds the first page of the orders pager.
        String sold = "android:switcher:" + R.id.viewPager_order + ":0";
        Backend.until(() -> tab.findFragmentByTag(sold).getView() != null);
        ListView sales = tab.findFragmentByTag(sold).getView().findViewById(R.id.lvmyordersending);
        Backend.until(() -> sales.getAdapter() != null && sales.getAdapter().getCount() > 5);
        // The seed holds six sales orders. Clicking the list footer loads the next page, giving 8
        // rows, with the two grabbed groups at indices 6 and 7.
        sales.findViewById(R.id.xlistview_footer_content).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Backend.until(() -> Backend.rows(sales) == 8);
        View zhongguancun = Backend.row(sales, 7);
        assertTrue(Backend.texts(Backend.row(sales, 6)).containsAll(Arrays.asList("配送包裹：望京SOHO2单", "￥74.00")));
        assertTrue(Backend.texts(zhongguancun).containsAll(Arrays.asList("配送包裹：中关村1单", "￥30.00")));
        zhongguancun.findViewById(R.id.horizontal).performClick();
        Activity detail = Backend.launch(Backend.started(again.get()));
        Backend.until(() -> ((ListView) detail.findViewById(R.id.lvgoodsdetaildoing)).getAdapter().getCount() == 1);
        detail.findViewById(R.id.btsend).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("发货成功", Backend.toast());
        // After the Zhongguancun order ships, the third outer page's counter reads "3".
        assertEquals("3", ((TextView) page(again.get().findViewById(R.id.viewpager), 2).getView().findViewById(R.id.tvsendnumber)).getText().toString());
    }

    @Test
    public void groupsTakenOneRightAfterTheOtherEachLeaveTheList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView lv = dispatchList(main);
        Backend.until(() -> groups(lv) == 3);
        View wangjing = lv.getExpandableListAdapter().getGroupView(0, true, null, lv);
        View zhongguancun = lv.getExpandableListAdapter().getGroupView(2, true, null, lv);
        // the first reply waits on the main thread while the second group is taken
        wangjing.findViewById(R.id.bttakeorder).performClick();
        taken("11");
        zhongguancun.findViewById(R.id.bttakeorder).performClick();
        taken("31");
        Backend.until(() -> groups(lv) == 1);
        // Groups 0 and 2 are gone and only the 240 yuan deposit group is left.
        assertTrue(Backend.texts(lv.getExpandableListAdapter().getGroupView(0, true, null, lv)).contains("￥240.00"));
    }

    @Test
    public void payTheDepositFromTheWalletWithThePayPassword() throws Exception {
        SelectPayActivity pay = payScreen().get();
        assertEquals("派单号：900", ((TextView) pay.findViewById(R.id.dispatchnumber)).getText().toString());
        assertEquals("50.00元", ((TextView) pay.findViewById(R.id.confirmprice)).getText().toString());
        JsonObject account = server.store().account(1);

        pay.findViewById(R.id.btpay).performClick();
        // With no pay password stored, confirming the prompt opens SetPayPsActivity with page "1".
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent set = Backend.started(pay);
        assertEquals(".activity.SetPayPsActivity", set.getComponent().getShortClassName());
        assertEquals("1", set.getStringExtra("page"));

        // Stores the pay password for account 1, so the wallet path is tried again: first with a
        // wrong code, then with the right one.
        server.store().area("wallet").getAsJsonObject("pay_passwords").addProperty("1", "654321");
        for (String code : new String[]{"111111", "654321"}) {
            pay.findViewById(R.id.btpay).performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) d.findViewById(R.id.etsetpaycode)).setText(code);
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            if (code.equals("111111")) {
                assertEquals("支付密码错误", Backend.toast());
                // A wrong password leaves the balance at 1000.00.
                assertEquals("1000.00", account.get("balance").getAsString());
            }
        }
        assertEquals("支付成功，接单成功", Backend.toast());
        assertTrue(pay.isFinishing());
        assertEquals("950.00", account.get("balance").getAsString());
        assertEquals("2", line("21").get("status").getAsString());
    }

    @Test
    public void weChatAndAlipayLeaveTheDepositUnpaid() throws Exception {
        for (JsonElement m : dispatch.getAsJsonArray("pay_modes"))
            m.getAsJsonObject().addProperty("is_default", m.getAsJsonObject().get("pay_mode_id").getAsString().equals("2") ? "1" : "0");
        ActivityController<SelectPayActivity> ctl = payScreen();
        SelectPayActivity pay = ctl.get();
        // The original intent is kept so later pay screens can be built with the same ids extra.
        Intent again = pay.getIntent();
        ListView modes = pay.findViewById(R.id.lvpayway);
        // Taps row 1 of the pay mode list before paying; this path starts an activity and sets
        // MyApp.order_type to "3".
        modes.performItemClick(null, 1, 1);
        pay.findViewById(R.id.btpay).performClick();
        Intent wx = Backend.started(pay);
        assertEquals("3", MyApp.order_type);
        Activity wxEntry = Backend.launch(wx);
        Intent back = shadowOf(wxEntry).getNextStartedActivity();
        assertEquals(SelectPayActivity.class.getName(), back.getComponent().getClassName());
        // Delivers the reply intent to the existing pay screen through onNewIntent, which finishes
        // it.
        ctl.newIntent(back);
        assertTrue(pay.isFinishing());

        // Alipay, the default mode, is taken without a tap
        SelectPayActivity ali = Robolectric.buildActivity(SelectPayActivity.class, again).setup().get();
        ali.findViewById(R.id.btpay).performClick();
        assertEquals("支付宝支付失败", Backend.toast());
        Backend.until(ali::isFinishing);
        assertEquals("1", line("21").get("status").getAsString());
        assertEquals("0", dispatch.getAsJsonArray("pay_orders").get(0).getAsJsonObject().get("status").getAsString());
        assertEquals("1000.00", server.store().account(1).get("balance").getAsString());

        // paid meanwhile: Alipay's error reply shows its text and the screen stays
        dispatch.getAsJsonArray("pay_orders").get(0).getAsJsonObject().addProperty("status", "1");
        SelectPayActivity paid = Robolectric.buildActivity(SelectPayActivity.class, again).setup().get();
        paid.findViewById(R.id.btpay).performClick();
        assertEquals("派单不存在或已支付", Backend.toast());
        assertFalse(paid.isFinishing());
    }
}
