/*
 * Robolectric tests that drive the order screens against a BackendServer started for each test:
 * the orders tab of the main screen, the order detail, the change history, the purchase orders,
 * and a login that is no longer valid. setUp signs in and keeps the server's "order" area as
 * `orders`. Tests edit that JSON to shape what the screens receive, and read it back through
 * record() to check what the app sent. The helpers find pager pages by the tags
 * FragmentPagerAdapter gives them, answer the latest dialog, and page a list by clicking its
 * footer and advancing the main looper. `main` is built on the first ordersPage call and reused
 * for the rest of that test.
 */
package com.zaldeza.isofoobusiness;

import static com.zaldeza.isofoobusiness.Backend.inner;
import static com.zaldeza.isofoobusiness.Backend.row;
import static com.zaldeza.isofoobusiness.Backend.rows;
import static com.zaldeza.isofoobusiness.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldeza.isofoobusiness.activity.BuySureActivity;
import com.zaldeza.isofoobusiness.activity.ChangeHistoryActivity;
import com.zaldeza.isofoobusiness.activity.GoodsDetailDoingActivity;
import com.zaldeza.isofoobusiness.activity.LoginActivity;
import com.zaldeza.isofoobusiness.activity.MainActivity;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.DistributedetailBean;
import com.zaldeza.isofoobusiness.bean.MessageItem;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private BackendServer server;
    /**
     * The server's "order" area. Tests add to it before a screen loads and read it afterwards, and
     * they rely on it being the data the server answers from. restart() points it at the new
     * server's area.
     */
    private JsonObject orders;
    /**
     * Null until ordersPage first runs. After that, each helper that needs the main screen uses
     * this one controller.
     */
    private ActivityController<MainActivity> main;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test gets a freshly started and signed-in server, so edits one test makes to the
        // store cannot reach another test.
        server = Backend.start();
        Backend.signIn(server);
        orders = server.store().area("order");
        // These MyApp maps are static, so entries left by an earlier test would carry over. For
        // example, the alert test expects havealert to gain "101" only after its own click.
        MyApp.havealert.clear();
        MyApp.apptimemap.clear();
        MyApp.appposition.clear();
    }

    @After
    public void tearDown() {
        // Stops whichever server the field holds now. restart() and the offline test replace it,
        // so this may be a later one than setUp started.
        server.stop();
    }

    /** A page that a FragmentPagerAdapter put into the pager with this id. */
    private static Fragment page(android.support.v4.app.FragmentManager fm, int pager, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>".
        // findFragmentByTag returns null for a page that was never instantiated, and callers then
        // fail on getView().
        return fm.findFragmentByTag("android:switcher:" + pager + ":" + position);
    }

    /** The main screen on its orders tab; the tab's page at this position. */
    private View ordersPage(int position) {
        // The activity is set up through create, start and resume, and the orders tab button is
        // clicked, only once per test. Later calls reuse the same screen, so a pause/resume done
        // by a test is kept.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup();
            main.get().findViewById(R.id.myorderlist).performClick();
        }
        // The order pages sit in a pager nested inside the orders fragment, so they are looked up
        // in that fragment's child fragment manager, not the activity's.
        return page(orders().getChildFragmentManager(), R.id.viewPager_order, position).getView();
    }

    private Fragment orders() {
        // The orders fragment is page 1 of the main pager; the first test asserts that the pager's
        // current item is 1.
        return page(main.get().getSupportFragmentManager(), R.id.viewpager, 1);
    }

    private static View pagerPage(FragmentActivity a, int position) {
        // In ChangeHistoryActivity, page 0 holds the completed orders and page 1 the failed ones,
        // both in a list with the id lvordersuccess.
        return page(a.getSupportFragmentManager(), R.id.orderpager, position).getView();
    }

    private static void answer(int button) {
        // Clicks the given button (for example AlertDialog.BUTTON_POSITIVE) on the dialog shown
        // most recently, so it must run right after the click that opened that dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    private static void loadMore(View list) {
        list.findViewById(R.id.xlistview_footer_content).performClick();
        // Advances the paused main looper by two seconds, so work the footer click posted with a
        // delay runs before the test checks rows or toasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private JsonObject record(String id) {
        // Linear scan of the "records" array by order_record_id, compared as strings. It returns
        // null when no record matches.
        for (com.google.gson.JsonElement e : orders.getAsJsonArray("records"))
            if (e.getAsJsonObject().get("order_record_id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void ordersTabDeliversOrdersAndMovesThemToTheHistory() throws Exception {
        View tab = ordersPage(0);
        MainActivity a = main.get();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        View orders = orders().getView();
        ViewPager pager = orders.findViewById(R.id.viewPager_order);
        // The radio buttons and the inner pager are linked both ways: clicking rbfailure moves the
        // pager to page 1, and setting page 0 checks rbsuccess.
        orders.findViewById(R.id.rbfailure).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertTrue(((RadioButton) orders.findViewById(R.id.rbsuccess)).isChecked());

        View lv = tab.findViewById(R.id.lvmyordersending);
        // The first page shows 5 orders and one load-more adds the sixth. A further load-more only
        // toasts that there are no more orders.
        Backend.until(() -> rows(lv) == 5);
        loadMore(lv);
        Backend.until(() -> rows(lv) == 6);
        loadMore(lv);
        assertEquals("没有更多订单了", Backend.toast());

        // Reminding a buyer records the order in MyApp.havealert with its id as both key and
        // value. This works for 106, which arrived on the second page.
        row(lv, "订单号：101").findViewById(R.id.btalert).performClick();
        assertEquals("已提醒买家", Backend.toast());
        assertEquals("101", MyApp.havealert.get("101"));
        row(lv, "订单号：106").findViewById(R.id.btalert).performClick();
        assertEquals("已提醒买家", Backend.toast());
        assertEquals("106", MyApp.havealert.get("106"));

        // Shipping 102 needs the dialog's positive answer. The list then reloads to 5 rows, with
        // 102 now offering the confirm-arrival button.
        row(lv, "订单号：102").findViewById(R.id.btsendorder).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("发货成功", Backend.toast());
        Backend.until(() -> rows(lv) == 5 && row(lv, "订单号：102").findViewById(R.id.btsurearrival).getVisibility() == View.VISIBLE);

        row(lv, "订单号：103").findViewById(R.id.btsurearrival).performClick();
        FragmentActivity sure = Backend.launch(Backend.started(a));
        assertEquals("王芳的订单", text(sure.getWindow().getDecorView(), R.id.ordernumber));
        EditText code = sure.findViewById(R.id.etshouhuoma);
        // The confirmation screen checks the receipt code. A wrong code toasts an error and keeps
        // the screen open; the right code finishes it.
        code.setText("000000");
        sure.findViewById(R.id.btend).performClick();
        assertEquals("收货码错误", Backend.toast());
        assertFalse(sure.isFinishing());
        code.setText("123456");
        sure.findViewById(R.id.btend).performClick();
        assertEquals("确认送达成功", Backend.toast());
        assertTrue(sure.isFinishing());

        // The pause/resume cycle reloads the list, and the delivered order 103 no longer appears
        // among the 5 rows.
        main.pause().resume();
        View again = ordersPage(0).findViewById(R.id.lvmyordersending);
        Backend.until(() -> rows(again) == 5);
        assertEquals(null, row(again, "订单号：103"));

        orders().getView().findViewById(R.id.changehistory).performClick();
        ChangeHistoryActivity h = Backend.launch(Backend.started(a));
        View done = pagerPage(h, 0).findViewById(R.id.lvordersuccess);
        View failed = pagerPage(h, 1).findViewById(R.id.lvordersuccess);
        // The completed page is expected to hold 2 orders and the failed page 1. The failed row is
        // found by its cancel-reason text.
        Backend.until(() -> rows(done) == 2 && rows(failed) == 1);
        assertTrue(row(done, "订单号：107") != null);
        assertTrue(row(failed, "买家取消了订单") != null);
        h.findViewById(R.id.rbfailure).performClick();
        assertEquals(1, ((ViewPager) h.findViewById(R.id.orderpager)).getCurrentItem());
        row(done, "订单号：103").findViewById(R.id.ivdetail).performClick();
        // Opening a completed order from the history passes order_record_status "6" to the detail
        // screen.
        Intent detail = Backend.started(h);
        assertEquals(GoodsDetailDoingActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6", detail.getStringExtra("order_record_status"));
    }

    @Test
    public void orderDetailAnswersReturnsShipsAndOpensFromAPush() throws Exception {
        View lv = ordersPage(0).findViewById(R.id.lvmyordersending);
        Backend.until(() -> rows(lv) == 5);
        row(lv, "订单号：105").findViewById(R.id.horizontal).performClick();
        // The intent is kept so the same order can be reopened after shipping.
        Intent open = Backend.started(main.get());
        GoodsDetailDoingActivity d = Backend.launch(open);
        View goods = d.findViewById(R.id.lvgoodsdetaildoing);
        Backend.until(() -> rows(goods) == 2);
        View screen = d.getWindow().getDecorView();
        assertEquals("赵强", text(screen, R.id.username));
        assertEquals("共2个品种", text(screen, R.id.tvtotalcount));
        assertEquals("实际付款￥62.00", text(screen, R.id.tvtotalprice));

        View line = row(goods, 0);
        line.findViewById(R.id.agreerefuse).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("已同意拒收", Backend.toast());
        // the same row view, reused for the next line, answers that line
        line = inner(goods).getView(1, line, (ViewGroup) goods);
        assertTrue(line.findViewById(R.id.agreerefuse).isEnabled());
        line.findViewById(R.id.agreerefuse).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("已拒绝拒收", Backend.toast());
        assertTrue(row(goods, 0).findViewById(R.id.agreerefuse).getVisibility() != View.VISIBLE);
        // The check runs on a row built from a null convertView, so it does not depend on view
        // reuse.
        assertTrue(inner(goods).getView(1, null, (AdapterView<?>) goods).findViewById(R.id.agreerefuse).getVisibility() != View.VISIBLE);
        assertEquals("4", record("105").getAsJsonArray("lines").get(0).getAsJsonObject().get("order_detail_status").getAsString());
        assertEquals("1", record("105").getAsJsonArray("lines").get(1).getAsJsonObject().get("order_detail_status").getAsString());

        d.findViewById(R.id.btsend).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("发货成功", Backend.toast());
        // Shipping from the detail finishes the screen and sets the record's order_record_status
        // to "4".
        assertTrue(d.isFinishing());
        assertEquals("4", record("105").get("order_record_status").getAsString());
        GoodsDetailDoingActivity reopened = Backend.launch(open);
        // Reopening from the saved intent shows the refunded amount and marks the returned line.
        Backend.until(() -> "已退款￥38.00".equals(text(reopened.getWindow().getDecorView(), R.id.tvreturnprice)));
        View returned = reopened.findViewById(R.id.lvgoodsdetaildoing);
        Backend.until(() -> rows(returned) == 2);
        assertTrue(row(returned, "已拒收") != null);

        MessageItem push = new MessageItem();
        // A push opens the detail with no list intent: the MessageItem is passed as the
        // Serializable "message" extra, and its other-params JSON carries the order ids, here 104,
        // whose detail has a single line.
        push.setOtherParams("{\"order_info_id\":\"104\",\"order_supplier_id\":\"104\"}");
        Bundle extras = new Bundle();
        extras.putSerializable("message", push);
        GoodsDetailDoingActivity p = Robolectric.buildActivity(GoodsDetailDoingActivity.class,
                new Intent(app, GoodsDetailDoingActivity.class).putExtras(extras)).setup().get();
        View pushed = p.findViewById(R.id.lvgoodsdetaildoing);
        Backend.until(() -> rows(pushed) == 1);
        assertTrue(row(pushed, "花生油5升") != null);
    }

    @Test
    public void aDetailRowReusedForALineWithoutAStatusShowsNoAnswerButton() throws Exception {
        JsonArray lines = record("105").getAsJsonArray("lines");
        JsonObject bare = lines.get(1).getAsJsonObject().deepCopy();
        bare.remove("order_detail_status");
        lines.add(bare);
        View lv = ordersPage(0).findViewById(R.id.lvmyordersending);
        Backend.until(() -> rows(lv) == 5);
        row(lv, "订单号：105").findViewById(R.id.horizontal).performClick();
        View goods = Backend.launch(Backend.started(main.get())).findViewById(R.id.lvgoodsdetaildoing);
        Backend.until(() -> rows(goods) == 3);
        View line = row(goods, 0);
        assertEquals(View.VISIBLE, line.findViewById(R.id.agreerefuse).getVisibility());
        line = inner(goods).getView(2, line, (ViewGroup) goods);
        assertTrue(line.findViewById(R.id.agreerefuse).getVisibility() != View.VISIBLE);
    }

    @Test
    public void withTheServerGoneShippingAndTheDetailStopWaitingAndSaySo() throws Exception {
        View lv = ordersPage(0).findViewById(R.id.lvmyordersending);
        Backend.until(() -> rows(lv) == 5);
        // The server stops only after the first page arrived, so the list can still be tapped.
        server.stop();
        row(lv, "订单号：102").findViewById(R.id.btsendorder).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("服务器繁忙", Backend.toast());
        // After the failure toast, the latest dialog (the one shown while shipping) must be
        // closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        row(lv, "订单号：105").findViewById(R.id.horizontal).performClick();
        GoodsDetailDoingActivity d = Backend.launch(Backend.started(main.get()));
        assertEquals("服务器繁忙", Backend.toast());
        // With the detail failing to load, its progress bar is gone, and tapping the phone number
        // starts no activity because no phone number ever arrived.
        assertEquals(View.GONE, d.findViewById(R.id.pb_main_loading).getVisibility());
        d.findViewById(R.id.userphone).performClick();
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void aSalesPageThatDidNotLoadOfflineOrFailedComesWithTheNextLoadMore() throws Exception {
        View lv = ordersPage(0).findViewById(R.id.lvmyordersending);
        Backend.until(() -> rows(lv) == 5);
        // Backend.offline wraps the load-more, which fails with the network toast. Stopping the
        // server then gives the server-busy toast.
        Backend.offline(() -> loadMore(lv));
        assertEquals("网络不给力哦", Backend.toast());
        server.stop();
        loadMore(lv);
        assertEquals("服务器繁忙", Backend.toast());
        server = Backend.start();
        Backend.signIn(server);
        // After a new server and sign-in, one load-more brings the sixth order. The two failed
        // attempts must not have advanced the page.
        loadMore(lv);
        Backend.until(() -> rows(lv) == 6);
    }

    @Test
    public void historyListsStopWaitingWhenALoadFailsAndLoadTheMissedPageLater() throws Exception {
        View lv = ordersPage(0).findViewById(R.id.lvmyordersending);
        Backend.until(() -> rows(lv) == 5);
        server.stop();
        orders().getView().findViewById(R.id.changehistory).performClick();
        ChangeHistoryActivity h = Backend.launch(Backend.started(main.get()));
        // With the server down, each history page must hide its spinner rather than wait forever.
        Backend.until(() -> pagerPage(h, 0).findViewById(R.id.pb_main_loading).getVisibility() == View.GONE
                && pagerPage(h, 1).findViewById(R.id.pb_main_loading).getVisibility() == View.GONE);
        assertEquals("服务器繁忙", Backend.toast());

        // one order a page: the failed orders' second page, missed while the server was away, comes with the next load-more
        restart();
        orders().getView().findViewById(R.id.changehistory).performClick();
        View failed = pagerPage(Backend.launch(Backend.started(main.get())), 1).findViewById(R.id.lvordersuccess);
        Backend.until(() -> rows(failed) == 1);
        server.stop();
        // With one order a page, the failed list holds 1 row. Its second page is requested while
        // the server is stopped, so it fails and must be asked for again.
        loadMore(failed);
        assertEquals("服务器繁忙", Backend.toast());
        restart();
        loadMore(failed);
        Backend.until(() -> rows(failed) == 2);
    }

    /** A fresh server stand-in after a stop, with one history order a page and a second failed order. */
    private void restart() {
        // A new server has a new store, so sign-in and the `orders` reference are both renewed.
        server = Backend.start();
        Backend.signIn(server);
        orders = server.store().area("order");
        // page_size 1 makes every history list page one order at a time.
        orders.addProperty("page_size", 1);
        // Order 108 must exist in the new store, or deepCopy fails on null. Its copy, renamed 109,
        // gives the failed list a second page.
        JsonObject failed = record("108").deepCopy();
        failed.addProperty("order_record_id", "109");
        orders.getAsJsonArray("records").add(failed);
    }

    @Test
    public void purchaseOrdersShowDetailsPayAgainConfirmReceiptAndListByStatus() throws Exception {
        // Each pair is an order id and an order_status. Copies of purchase order 1 are added to
        // the "mall" area as 1001 with status -1 and as 1002 and 1003 with status 2.
        for (String[] o : new String[][]{{"1001", "-1"}, {"1002", "2"}, {"1003", "2"}}) {
            JsonObject copy = orders.getAsJsonArray("purchase_orders").get(1).getAsJsonObject().deepCopy();
            copy.getAsJsonObject("order_info").addProperty("order_info_id", o[0]);
            copy.getAsJsonObject("order_info").addProperty("order_status", o[1]);
            server.store().area("mall").getAsJsonArray("orders").add(copy);
        }
        View lv = ordersPage(1).findViewById(R.id.lvmyordersending);
        MainActivity a = main.get();
        Backend.until(() -> rows(lv) == 5);
        loadMore(lv);
        assertEquals("没有更多订单了", Backend.toast());

        // past the list's end, paying again and confirming a receipt still follow their own replies
        row(lv, "订单号:1001").findViewById(R.id.btalert).performClick();
        Intent pay = Backend.started(a);
        assertEquals(BuySureActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("topay", pay.getStringExtra("from"));
        assertEquals("1001", ((DistributedetailBean) pay.getSerializableExtra("againPay")).getData().getOrder_info().getOrder_info_id());
        row(lv, "订单号:1002").findViewById(R.id.btsurearrival).performClick();
        // Confirming receipt of 1002 takes it out of the in-progress list, 5 rows down to 4.
        assertEquals("确认收货成功", Backend.toast());
        Backend.until(() -> rows(lv) == 4);

        row(lv, "订单号:901").findViewById(R.id.horizontal).performClick();
        FragmentActivity d = Backend.launch(Backend.started(a));
        View screen = d.getWindow().getDecorView();
        // The detail of 901 shows 2 goods, a coupon of -10.00 and a paid total of 114.00. ivright
        // opens the list of its 2 goods.
        Backend.until(() -> "共2件商品".equals(text(screen, R.id.tvgoodcount)));
        assertEquals("￥:-10.00", text(screen, R.id.tvcouponprice));
        assertEquals("13900139000", text(screen, R.id.tvdeliveryphone));
        assertEquals("实付款:￥114.00", text(screen, R.id.tvtotalprice));
        d.findViewById(R.id.ivright).performClick();
        FragmentActivity more = Backend.launch(Backend.started(d));
        assertEquals(2, rows(more.findViewById(R.id.lvorderdetail)));
        // Confirming receipt from the detail finishes the screen.
        d.findViewById(R.id.btend).performClick();
        assertEquals("确认收货成功", Backend.toast());
        assertTrue(d.isFinishing());

        orders().getView().findViewById(R.id.changehistory).performClick();
        ChangeHistoryActivity h = Backend.launch(Backend.started(a));
        h.findViewById(R.id.rbdistribute).performClick();
        AdapterView<?> titles = h.findViewById(R.id.galleryLinearLayout);
        View all = h.findViewById(R.id.lvorderhistory);
        // On the distribute tab the title strip must have its adapter before the list is counted.
        // The list pages 5, then 7, then no more.
        Backend.until(() -> titles.getAdapter() != null && rows(all) == 5);
        loadMore(all);
        Backend.until(() -> rows(all) == 7);
        loadMore(all);
        assertEquals("没有更多订单了", Backend.toast());
        row(all, "订单号:1001").findViewById(R.id.btalert).performClick();
        assertEquals(BuySureActivity.class.getName(), Backend.started(h).getComponent().getClassName());
        row(all, "订单号:1003").findViewById(R.id.btsurearrival).performClick();
        assertEquals("确认收货成功", Backend.toast());
        // After confirming 1003, its arrival button turns GONE while its row stays in the history
        // list.
        Backend.until(() -> row(all, "订单号:1003").findViewById(R.id.btsurearrival).getVisibility() == View.GONE);

        // back to this tab after a second page: its first page again
        loadMore(all);
        Backend.until(() -> rows(all) == 7);
        // Switching to the dispatch tab and back reloads the list from its first page, 5 rows
        // instead of 7.
        h.findViewById(R.id.rbdispatch).performClick();
        h.findViewById(R.id.rbdistribute).performClick();
        Backend.until(() -> rows(all) == 5);
        // Choosing the title at position 4 filters the list to 4 rows, which include 901 and 903.
        titles.performItemClick(null, 4, 4);
        Backend.until(() -> rows(all) == 4);
        assertTrue(row(all, "订单号:901") != null && row(all, "订单号:903") != null);
    }

    @Test
    public void withoutAValidLoginTheListShowsEmptyAndTheHistoryAsksToLogIn() throws Exception {
        // An "expired" user_token in the UserInfo preferences stands for a login that is no longer
        // valid. The sales tab shows its empty view, and the history's distribute tab opens
        // LoginActivity.
        SharedPreferencesUtil.putSharePreString(app, "UserInfo", "user_token", "expired");
        View tab = ordersPage(0);
        Backend.until(() -> tab.findViewById(R.id.tvnone).getVisibility() == View.VISIBLE);
        orders().getView().findViewById(R.id.changehistory).performClick();
        ChangeHistoryActivity h = Backend.launch(Backend.started(main.get()));
        h.findViewById(R.id.rbdistribute).performClick();
        assertEquals(LoginActivity.class.getName(), Backend.started(h).getComponent().getClassName());
    }
}
