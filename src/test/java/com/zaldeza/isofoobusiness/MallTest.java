/*
 * Robolectric tests of the wholesale mall: the goods grid and its cart badge, the cart, order
 * confirmation and payment, delivery addresses and coupons, all against a stub backend. setUp
 * starts the server, signs account 1 in and keeps the store's "mall" area in the mall field. Tests
 * edit that JSON directly to arrange data, and read it back to check what the screens sent.
 * Screens are chained by building the next activity from the intent the previous one started, and
 * results are handed back by hand with receiveResult or newIntent. MyApp.goodcount and the default
 * time zone are process-wide, so setUp and tearDown reset them.
 */
package com.zaldeza.isofoobusiness;

import static com.zaldeza.isofoobusiness.Backend.inner;
import static com.zaldeza.isofoobusiness.Backend.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zaldeza.isofoobusiness.activity.AddressManageActivity;
import com.zaldeza.isofoobusiness.activity.AllGoodsActivity;
import com.zaldeza.isofoobusiness.activity.BuyCartActivity;
import com.zaldeza.isofoobusiness.activity.BuySureActivity;
import com.zaldeza.isofoobusiness.activity.CouponActivity;
import com.zaldeza.isofoobusiness.activity.CouponSuccessActivity;
import com.zaldeza.isofoobusiness.activity.DistributDetailActivity;
import com.zaldeza.isofoobusiness.activity.GoodDetailActivity;
import com.zaldeza.isofoobusiness.activity.MyBaseActivity;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.bean.DistributedetailBean;
import com.zaldeza.isofoobusiness.fragment.AllGoodsFragment;
import com.zaldeza.isofoobusiness.view.HorizontalListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MallTest {
    private BackendServer server;
    /**
     * Live JSON of the server's mall area: goods, carts keyed by account id, addresses, coupons
     * and orders. Editing it changes what the server answers next.
     */
    private JsonObject mall;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.signIn(server);
        mall = server.store().area("mall");
        // goodcount is a static that every screen shares; it is emptied so badge counts and the
        // isEmpty checks start from nothing.
        MyApp.goodcount.clear();
    }

    @After
    public void tearDown() {
        server.stop();
        // One test sets a fixed-offset default zone; passing null puts back the JVM's own default
        // for the tests that follow.
        TimeZone.setDefault(null);
    }

    private void frame() {
        // Runs the main-looper tasks due within the next 100 ms, so posted UI updates such as
        // recomputed totals land before they are asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Account 1's cart as the server stores it. With no entry for the account it reads as an empty
     * array, so size() gives 0 instead of failing.
     */
    private JsonArray cart() {
        JsonObject carts = mall.getAsJsonObject("carts");
        return carts.has("1") ? carts.getAsJsonArray("1") : new JsonArray();
    }

    /**
     * Replaces account 1's whole cart; call it before the cart screen loads, since the screen
     * reads the cart when it starts.
     */
    private void fillCart(String json) {
        mall.getAsJsonObject("carts").add("1", JsonParser.parseString(json));
    }

    @SuppressWarnings("unchecked")
    private static PullToRefreshBase.OnRefreshListener2<GridView> pull(PullToRefreshGridView grid) throws Exception {
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        return (PullToRefreshBase.OnRefreshListener2<GridView>) f.get(grid);
    }

    /** Checks out the given cart on the cart screen and opens the confirm screen. */
    private ActivityController<BuySureActivity> checkout(String cartJson) throws Exception {
        fillCart(cartJson);
        BuyCartActivity c = Robolectric.buildActivity(BuyCartActivity.class).setup().get();
        ListView lv = c.findViewById(R.id.lvcartlist);
        // Rows appear only after the cart request returns, so select-all must wait for them.
        Backend.until(() -> rows(lv) > 0);
        c.findViewById(R.id.ivcheckall).performClick();
        // Lets the select-all total settle before confirming.
        frame();
        c.findViewById(R.id.btsure).performClick();
        // Returns the set-up controller rather than the activity, so a caller can also deliver new
        // intents to the confirm screen.
        return Robolectric.buildActivity(BuySureActivity.class, Backend.started(c)).setup();
    }

    @Test
    public void browseWholesaleGoodsByCategoryWithTheCartBadge() throws Exception {
        AllGoodsActivity a = Robolectric.buildActivity(AllGoodsActivity.class).setup().get();
        PullToRefreshGridView grid = a.findViewById(R.id.gridbenefit);
        HorizontalListView tabs = a.findViewById(R.id.galleryLinearLayout);
        TextView badge = a.findViewById(R.id.cartcount);
        Backend.until(() -> grid.getRefreshableView().getAdapter() != null && tabs.getAdapter() != null);
        ListAdapter goods = grid.getRefreshableView().getAdapter();
        // The first page holds 6 goods.
        assertEquals(6, goods.getCount());
        View row = goods.getView(0, null, grid.getRefreshableView());
        // Each click on row 0's cart icon adds one: the badge goes 1 then 2, and the stored
        // quantity is 2.
        row.findViewById(R.id.ivchart).performClick();
        Backend.until(() -> "1".equals(badge.getText().toString()));
        row.findViewById(R.id.ivchart).performClick();
        Backend.until(() -> "2".equals(badge.getText().toString()));
        assertEquals("2", cart().get(0).getAsJsonObject().get("quantity").getAsString());

        // Pull-up appends the next page, 6 + 2 = 8; a second pull-up finds nothing more and
        // toasts.
        pull(grid).onPullUpToRefresh(grid);
        Backend.until(() -> goods.getCount() == 8);
        pull(grid).onPullUpToRefresh(grid);
        assertEquals("没有更多商品了", Backend.toast());
        pull(grid).onPullDownToRefresh(grid);
        // The second of idle time lets the refresh's delayed work run. The grid then gets a new
        // adapter holding only the first page's 6 again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Backend.until(() -> grid.getRefreshableView().getAdapter() != goods);
        assertEquals(6, grid.getRefreshableView().getAdapter().getCount());
        // Choosing tab 1 reloads the grid with that category's 3 goods.
        tabs.performItemClick(null, 1, 1);
        Backend.until(() -> grid.getRefreshableView().getAdapter().getCount() == 3);
        a.findViewById(R.id.ivgoodscart).performClick();
        assertEquals(BuyCartActivity.class.getName(), Backend.started(a).getComponent().getClassName());

        // the home page's goods fragment: same grid and badge
        MyBaseActivity host = Robolectric.buildActivity(MyBaseActivity.class).setup().get();
        // The home page's fragment is hosted in a plain MyBaseActivity. Its badge already reads 2
        // from the cart filled above, and one more click makes 3.
        AllGoodsFragment f = new AllGoodsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        // Runs the commit now so f.getView() is not null on the next line.
        host.getSupportFragmentManager().executePendingTransactions();
        PullToRefreshGridView fgrid = f.getView().findViewById(R.id.gridbenefit);
        TextView fbadge = f.getView().findViewById(R.id.cartcount);
        Backend.until(() -> fgrid.getRefreshableView().getAdapter() != null && "2".equals(fbadge.getText().toString()));
        fgrid.getRefreshableView().getAdapter().getView(1, null, fgrid).findViewById(R.id.ivchart).performClick();
        Backend.until(() -> "3".equals(fbadge.getText().toString()));
        pull(fgrid).onPullUpToRefresh(fgrid);
        Backend.until(() -> fgrid.getRefreshableView().getAdapter().getCount() == 8);
    }

    @Test
    public void theGoodsGridPagesWithoutCategoriesAndCountsOnlyWhatTheCartTook() throws Exception {
        // Only the category request fails, with a 500; the goods grids must still load and page
        // without tabs.
        server.route("/api/v2.2/common/category/flash_large_category", r -> BackendServer.reply("500", "服务器错误"));
        AllGoodsActivity a = Robolectric.buildActivity(AllGoodsActivity.class).setup().get();
        PullToRefreshGridView grid = a.findViewById(R.id.gridbenefit);
        GridView goods = grid.getRefreshableView();
        MyBaseActivity host = Robolectric.buildActivity(MyBaseActivity.class).setup().get();
        AllGoodsFragment f = new AllGoodsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        GridView fgoods = ((PullToRefreshGridView) f.getView().findViewById(R.id.gridbenefit)).getRefreshableView();
        // Both grids are loaded before the catalogue is changed below.
        Backend.until(() -> goods.getAdapter() != null && fgoods.getAdapter() != null);
        pull(grid).onPullUpToRefresh(grid);
        Backend.until(() -> goods.getAdapter().getCount() == 8);

        // goods taken out of the catalogue after the grids loaded: the cart refuses them
        mall.getAsJsonArray("goods").remove(0);
        goods.getAdapter().getView(0, null, goods).findViewById(R.id.ivchart).performClick();
        assertEquals("商品不存在", Backend.toast());
        // After the refused add the shared counter is still empty, so it grows only for goods the
        // server accepted.
        assertTrue(MyApp.goodcount.isEmpty());
        fgoods.getAdapter().getView(0, null, fgoods).findViewById(R.id.ivchart).performClick();
        assertEquals("商品不存在", Backend.toast());
        assertTrue(MyApp.goodcount.isEmpty());
    }

    @Test
    public void theGoodsPageBridgePutsGoodsInAndTakesThemOut() throws Exception {
        // Detail page for goods 4; the loaded URL is checked only by its scheme and its trailing
        // path "/4/0/1/1".
        Intent i = new Intent(app, GoodDetailActivity.class).putExtra("goodid", "4");
        GoodDetailActivity d = Robolectric.buildActivity(GoodDetailActivity.class, i).setup().get();
        WebView web = d.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://"));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/4/0/1/1"));
        // The page reaches the app through the JavaScript interface registered as "js"; the test
        // calls AddToShopCar by reflection with the JSON string a page would pass.
        Object js = shadowOf(web).getJavascriptInterface("js");
        Method add = js.getClass().getMethod("AddToShopCar", String.class);
        add.setAccessible(true);
        TextView badge = d.findViewById(R.id.cartcount);
        // Quantity 3 sets the stored quantity to 3 and the badge follows.
        add.invoke(js, "{\"goods_id\":\"4\",\"hop_price\":\"50\",\"quantity\":\"3\"}");
        Backend.until(() -> "3".equals(badge.getText().toString()));
        assertEquals("3", cart().get(0).getAsJsonObject().get("quantity").getAsString());
        // Quantity 0 removes the goods: a delete toast, a hidden badge and an empty cart.
        add.invoke(js, "{\"goods_id\":\"4\",\"quantity\":\"0\"}");
        assertEquals("删除成功", Backend.toast());
        Backend.until(() -> badge.getVisibility() == View.GONE);
        assertEquals(0, cart().size());
    }

    @Test
    public void theCartChangesQuantitiesDeletesAndSelectsAll() throws Exception {
        // Row 0 is 2 × 12 = 24 and row 1 is 1 × 50 = 50.
        fillCart("[{\"goods_id\":\"1\",\"goods_name\":\"白菜\",\"hop_price\":\"12\",\"goods_units\":\"箱\",\"quantity\":\"2\",\"subtotal\":\"24\"},"
                + "{\"goods_id\":\"4\",\"goods_name\":\"苹果\",\"hop_price\":\"50\",\"goods_units\":\"箱\",\"quantity\":\"1\",\"subtotal\":\"50\"}]");
        BuyCartActivity c = Robolectric.buildActivity(BuyCartActivity.class).setup().get();
        ListView lv = c.findViewById(R.id.lvcartlist);
        TextView total = c.findViewById(R.id.tvtotalprice);
        Backend.until(() -> rows(lv) == 2);
        // With nothing ticked, confirming is refused with a toast.
        c.findViewById(R.id.btsure).performClick();
        assertEquals("请选择商品！", Backend.toast());
        View row = inner(lv).getView(0, null, lv);
        ((CheckBox) row.findViewById(R.id.checkgood)).performClick();
        // Ticking row 0 alone totals 24; plus then makes it 3, stored on the server, and 36.
        frame();
        assertEquals("￥:24.0", total.getText().toString());
        row.findViewById(R.id.count_add).performClick();
        Backend.until(() -> cart().get(0).getAsJsonObject().get("quantity").getAsString().equals("3"));
        frame();
        assertEquals("￥:36.0", total.getText().toString());
        // the goods grid adds one to the quantity set on the cart screen
        GridView grid = ((PullToRefreshGridView) Robolectric.buildActivity(AllGoodsActivity.class).setup().get()
                .findViewById(R.id.gridbenefit)).getRefreshableView();
        Backend.until(() -> grid.getAdapter() != null);
        // The grid's cart icon adds one to the server's 3, making 4.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivchart).performClick();
        Backend.until(() -> cart().get(0).getAsJsonObject().get("quantity").getAsString().equals("4"));
        c.findViewById(R.id.ivcheckall).performClick();
        frame();
        // 86 is 3 × 12 + 50, the quantities this cart screen last showed, not the 4 now stored for
        // row 0.
        assertEquals("￥:86.0", total.getText().toString());
        c.findViewById(R.id.btsure).performClick();
        // At 86 the confirm screen offers the 5-yuan coupon.
        assertTrue(Backend.texts(Backend.launch(Backend.started(c)).getWindow().getDecorView()).contains("5元优惠券"));
        // A long press on row 1 asks whether to delete it; confirming removes it from the server
        // and, after a reload, from the list.
        inner(lv).getView(1, null, lv).findViewById(R.id.lcart).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("删除成功", Backend.toast());
        Backend.until(() -> rows(lv) == 1);
        assertEquals(1, cart().size());
        // Minus and then the grid's plus move the stored quantity 4 → 3 → 4.
        inner(lv).getView(0, null, lv).findViewById(R.id.count_sub).performClick();
        Backend.until(() -> cart().get(0).getAsJsonObject().get("quantity").getAsString().equals("3"));
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivchart).performClick();
        Backend.until(() -> cart().get(0).getAsJsonObject().get("quantity").getAsString().equals("4"));

        // a second checkout from this screen, under every coupon's threshold: no coupon
        ((CheckBox) inner(lv).getView(0, null, lv).findViewById(R.id.checkgood)).performClick();
        frame();
        c.findViewById(R.id.btsure).performClick();
        assertEquals(View.GONE, Backend.launch(Backend.started(c)).findViewById(R.id.lcoupon).getVisibility());

        // no default address: checkout opens the address form
        mall.getAsJsonArray("addresses").get(0).getAsJsonObject().addProperty("is_default", "0");
        c.findViewById(R.id.btsure).performClick();
        assertEquals(".activity.AddDeliveryAddressActivity", Backend.started(c).getComponent().getShortClassName());

        // logged out: the login screen
        server.store().logout(1);
        BuyCartActivity out = Robolectric.buildActivity(BuyCartActivity.class).setup().get();
        assertEquals(".activity.LoginActivity", Backend.started(out).getComponent().getShortClassName());
    }

    @Test
    public void checkoutSurvivesNoNetworkAFailureAndRepliesWithoutACode() throws Exception {
        fillCart("[{\"goods_id\":\"1\",\"goods_name\":\"白菜\",\"hop_price\":\"12\",\"goods_units\":\"箱\",\"quantity\":\"2\",\"subtotal\":\"24\"}]");
        ActivityController<BuyCartActivity> ctl = Robolectric.buildActivity(BuyCartActivity.class).setup();
        BuyCartActivity c = ctl.get();
        ListView lv = c.findViewById(R.id.lvcartlist);
        View sure = c.findViewById(R.id.btsure);
        Backend.until(() -> rows(lv) == 1);
        c.findViewById(R.id.ivcheckall).performClick();
        frame();
        // The click runs with no network: the network toast appears and the confirm button is
        // visible again for a retry.
        Backend.offline(sure::performClick);
        assertEquals("网络不给力哦", Backend.toast());
        assertEquals(View.VISIBLE, sure.getVisibility());

        // replies without an error code: the default address, then the cart itself
        JsonObject noCode = new JsonObject();
        noCode.addProperty("error_text", "系统维护中");
        // Only the default-address route is swapped, so the click gets past the cart and shows
        // that reply's error_text.
        server.route("/api/v2.2/common/delivery/default_delivery_address", r -> noCode);
        sure.performClick();
        assertEquals("系统维护中", Backend.toast());
        assertEquals(View.VISIBLE, sure.getVisibility());
        // Now the cart list itself answers without a code. A new screen toasts the text, has no
        // rows, and select-all leaves the total at "￥:0.00".
        server.route("/api/v2.2/common/shoppingcart/list", r -> noCode);
        BuyCartActivity none = Robolectric.buildActivity(BuyCartActivity.class).setup().get();
        assertEquals("系统维护中", Backend.toast());
        none.findViewById(R.id.ivcheckall).performClick();
        assertEquals("￥:0.00", Backend.text(none, R.id.tvtotalprice));

        // the server gone
        ctl.pause().resume();
        // Pause and resume reload the cart from the same swapped route, so the same toast comes
        // back.
        assertEquals("系统维护中", Backend.toast());
        server.stop();
        // With the server stopped, the click fails as server busy and the button comes back.
        sure.performClick();
        assertEquals("服务器繁忙", Backend.toast());
        assertEquals(View.VISIBLE, sure.getVisibility());
    }

    @Test
    public void confirmTheOrderAndPayFromTheBalance() throws Exception {
        // Goods total 24 + 100 = 124, the figure passed on below as "totalprice".
        BuySureActivity s = checkout("[{\"goods_id\":\"1\",\"quantity\":\"2\",\"hop_price\":\"12\",\"subtotal\":\"24\"},"
                + "{\"goods_id\":\"4\",\"quantity\":\"2\",\"hop_price\":\"50\",\"subtotal\":\"100\"}]").get();
        TextView real = s.findViewById(R.id.tvrealprice);
        assertEquals("实际付款￥:122.00", real.getText().toString());
        assertTrue(Backend.texts(s.getWindow().getDecorView()).contains("10元优惠券"));

        // address: pick one on the address screen
        s.findViewById(R.id.laddressmanage).performClick();
        // The address screen is opened with page "buysure". Tapping a row there sets it as the
        // result, which is fed back here with receiveResult.
        Intent pick = Backend.started(s);
        assertEquals("buysure", pick.getStringExtra("page"));
        AddressManageActivity m = Backend.launch(pick);
        ListView addresses = m.findViewById(R.id.lvadress);
        Backend.until(() -> rows(addresses) == 1);
        addresses.performItemClick(null, 0, 0);
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, shadowOf(m).getResultIntent());
        assertEquals("张三", ((TextView) s.findViewById(R.id.tvname)).getText().toString());

        // delivery time
        s.findViewById(R.id.ltimecheck).performClick();
        // Hour 9 and minute 30 on the picker dialog show as " 09:30:00" at the end of the time
        // text.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.hour_wv)).setValue(9);
        ((NumberPicker) picker.findViewById(R.id.minute_wv)).setValue(30);
        picker.findViewById(R.id.sure_btn).performClick();
        assertTrue(((TextView) s.findViewById(R.id.tvtime)).getText().toString().endsWith(" 09:30:00"));

        // another coupon: 满50减5
        s.findViewById(R.id.lcoupon).performClick();
        Intent coupons = Backend.started(s);
        assertEquals("124.00", coupons.getStringExtra("totalprice"));
        Activity list = Backend.launch(coupons);
        ListView lv = list.findViewById(R.id.lvordersuccess);
        Backend.until(() -> rows(lv) == 2);
        // Row 1 of the picker is the 5-off coupon. Replacing the 10-off coupon with it raises the
        // real price by 5, from 122 to 127.
        inner(lv).getView(1, null, lv).findViewById(R.id.linearback).performClick();
        shadowOf(s).receiveResult(coupons, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        frame();
        assertEquals("实际付款￥:127.0", real.getText().toString());

        // no pay password yet, then a wrong one, then the right one
        s.findViewById(R.id.btend).performClick();
        // With no pay password set yet, the dialog's positive button leads to the set-pay-password
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(".activity.SetPayPsActivity", Backend.started(s).getComponent().getShortClassName());
        JsonObject account = server.store().account(1);
        // The pay password is set directly in the wallet area, keyed by account id.
        server.store().area("wallet").getAsJsonObject("pay_passwords").addProperty("1", "654321");
        // The first code is wrong: a toast, and the balance stays at 1000.00. The second code
        // pays.
        for (String code : Arrays.asList("111111", "654321")) {
            s.findViewById(R.id.btend).performClick();
            AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) pay.findViewById(R.id.etsetpaycode)).setText(code);
            pay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            if (code.equals("111111")) {
                assertEquals("支付密码错误", Backend.toast());
                assertEquals("1000.00", account.get("balance").getAsString());
            }
        }
        Backend.until(s::isFinishing);
        // 1000.00 − 127 = 873.00. The order is stored with status 1 and coupon 12, and the cart is
        // empty.
        assertEquals("873.00", account.get("balance").getAsString());
        JsonObject order = mall.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("1", order.getAsJsonObject("order_info").get("order_status").getAsString());
        assertEquals("12", order.get("coupon_code_id").getAsString());
        assertEquals(0, cart().size());
    }

    /**
     * The zone offset is chosen so that local time now reads 12:30: the offset is 15:30 (55800000
     * ms) minus three hours (10800000 ms) minus the current time, taken mod one day. Three hours
     * on is then 15:30, the default delivery time, whose hour is checked below.
     */
    @Test
    public void weChatAndAlipayLeaveTheOrderUnpaidAndMoreDetailsListTheGoods() throws Exception {
        // here, three hours on is half past three in the afternoon: the default delivery time
        TimeZone.setDefault(new SimpleTimeZone((int) Math.floorMod(55800000 - System.currentTimeMillis() - 10800000, 86400000L), "PM"));
        ActivityController<BuySureActivity> ctl = checkout("[{\"goods_id\":\"1\",\"quantity\":\"2\",\"hop_price\":\"12\",\"subtotal\":\"24\"}]");
        BuySureActivity s = ctl.get();
        Intent sure = s.getIntent();
        // 24 is under every coupon's threshold, so the coupon row is hidden.
        assertEquals(View.GONE, s.findViewById(R.id.lcoupon).getVisibility());
        // The detail link opens a list with the cart's one goods.
        s.findViewById(R.id.ldetail).performClick();
        Activity paidan = Backend.launch(Backend.started(s));
        assertEquals(1, rows((ListView) paidan.findViewById(R.id.lvdetail)));

        s.findViewById(R.id.lpaycheck).performClick();
        ListView modes = ShadowDialog.getLatestDialog().findViewById(R.id.lvpaylist);
        // Pay-mode row 1 is WeChat.
        modes.performItemClick(null, 1, 1);
        assertEquals("微信支付", ((TextView) s.findViewById(R.id.tvpayway)).getText().toString());
        s.findViewById(R.id.btend).performClick();
        Activity wx = Backend.launch(Backend.started(s));
        // The WeChat screen starts an intent carrying result -2. Delivered through newIntent, it
        // finishes the confirm screen; the order stays at status -1 and its id is kept in
        // MyApp.order_id.
        Intent back = shadowOf(wx).getNextStartedActivity();
        assertEquals(-2, back.getIntExtra("result", 0));
        ctl.newIntent(back);
        assertTrue(s.isFinishing());
        JsonObject order = mall.getAsJsonArray("orders").get(0).getAsJsonObject();
        String id = order.getAsJsonObject("order_info").get("order_info_id").getAsString();
        assertEquals(id, MyApp.order_id);
        assertEquals("-1", order.getAsJsonObject("order_info").get("order_status").getAsString());
        // Characters 11 to 13 of the delivery time hold the hour, 15.
        assertEquals("15", order.getAsJsonObject("order_info").get("delivery_time").getAsString().substring(11, 13));

        // The same intent rebuilds the confirm screen, now with row 2, Alipay. This gives a
        // pay-in-your-orders toast, a second order and an untouched balance.
        BuySureActivity ali = Robolectric.buildActivity(BuySureActivity.class, sure).setup().get();
        ali.findViewById(R.id.lpaycheck).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvpaylist)).performItemClick(null, 2, 2);
        ali.findViewById(R.id.btend).performClick();
        assertEquals("订单已提交，请在订单中完成支付", Backend.toast());
        assertEquals(2, mall.getAsJsonArray("orders").size());
        assertEquals("1000.00", server.store().account(1).get("balance").getAsString());

        // paying the unpaid order again: its full goods list, and WeChat once more
        DistributedetailBean bean = new Gson().fromJson("{\"error_code\":\"100\",\"data\":" + order + "}", DistributedetailBean.class);
        Intent topay = new Intent(app, BuySureActivity.class).putExtra("from", "topay").putExtra("againPay", bean);
        BuySureActivity pay = Robolectric.buildActivity(BuySureActivity.class, topay).setup().get();
        // On this path the detail link opens MoreDetailActivity, which lists the order's one
        // goods.
        pay.findViewById(R.id.ldetail).performClick();
        Activity more = Backend.launch(Backend.started(pay));
        assertEquals(".activity.MoreDetailActivity", more.getComponentName().getShortClassName());
        assertEquals(1, rows((ListView) more.findViewById(R.id.lvorderdetail)));
        // Paying goes straight to the WeChat entry screen, and the order is still unpaid at -1.
        pay.findViewById(R.id.btend).performClick();
        assertEquals(".wxapi.WXPayEntryActivity", Backend.started(pay).getComponent().getShortClassName());
        assertEquals("-1", order.getAsJsonObject("order_info").get("order_status").getAsString());
    }

    /**
     * ShopTest.Place is installed as a shadow for this test only.
     */
    @Test
    @Config(shadows = ShopTest.Place.class)
    public void deliveryAddressesAreListedAddedEditedMadeDefaultAndDeleted() throws Exception {
        ActivityController<AddressManageActivity> ctl = Robolectric.buildActivity(AddressManageActivity.class).setup();
        AddressManageActivity m = ctl.get();
        ListView lv = m.findViewById(R.id.lvadress);
        Backend.until(() -> rows(lv) == 1);

        m.findViewById(R.id.addnewaddress).performClick();
        Activity add = Backend.launch(Backend.started(m));
        add.findViewById(R.id.setcity).performClick();
        Intent cityRequest = Backend.started(add);
        Activity city = Backend.launch(cityRequest);
        GridView cities = city.findViewById(R.id.citylist);
        Backend.until(() -> cities.getAdapter() != null);
        // City row 1 is picked; its name "北京" is passed on as cityname to the place search.
        cities.performItemClick(null, 1, 1);
        shadowOf(add).receiveResult(cityRequest, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        add.findViewById(R.id.setaddress).performClick();
        Intent placeRequest = Backend.started(add);
        assertEquals("北京", placeRequest.getStringExtra("cityname"));
        Activity search = Backend.launch(placeRequest);
        ((EditText) search.findViewById(R.id.searchcity)).setText("中关村");
        search.findViewById(R.id.ivsearchcity).performClick();
        ListView places = search.findViewById(R.id.lvsearchcity);
        // Searching "中关村" gives one place, which is picked and returned to the form.
        Backend.until(() -> places.getAdapter().getCount() == 1);
        places.performItemClick(null, 0, 0);
        shadowOf(add).receiveResult(placeRequest, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        ((EditText) add.findViewById(R.id.setdetailaddress)).setText("A座2001");
        ((EditText) add.findViewById(R.id.setname)).setText("王五");
        ((EditText) add.findViewById(R.id.setphone)).setText("12345");
        // Phone "12345" is refused before anything is sent.
        add.findViewById(R.id.savenewaddress).performClick();
        assertEquals("请输入正确的手机号", Backend.toast());
        ((EditText) add.findViewById(R.id.setphone)).setText("13900139000");
        add.findViewById(R.id.savenewaddress).performClick();
        assertEquals("添加成功", Backend.toast());
        assertTrue(add.isFinishing());
        JsonObject added = mall.getAsJsonArray("addresses").get(1).getAsJsonObject();
        // One string compare checks four saved fields of the new address: city, picked place,
        // typed detail and the place's longitude.
        assertEquals("北京中关村A座2001116.31", added.get("delivery_city").getAsString() + added.get("delivery_position").getAsString()
                + added.get("delivery_address").getAsString() + added.get("longitude").getAsString());

        // Pause and resume reload the list, which now has 2 rows.
        ctl.pause().resume();
        Backend.until(() -> rows(lv) == 2);
        // Tapping row 1 makes the new address the default.
        lv.performItemClick(null, 1, 1);
        assertEquals("已设为默认地址", Backend.toast());
        assertEquals("1", added.get("is_default").getAsString());

        // Editing the name on row 0 leaves the default on row 1.
        inner(lv).getView(0, null, lv).findViewById(R.id.editaddress).performClick();
        Activity edit = Backend.launch(Backend.started(m));
        ((EditText) edit.findViewById(R.id.setname)).setText("李四");
        edit.findViewById(R.id.savenewaddress).performClick();
        assertEquals("修改成功", Backend.toast());
        assertEquals("李四", mall.getAsJsonArray("addresses").get(0).getAsJsonObject().get("delivery_consignee").getAsString());
        assertEquals("1", added.get("is_default").getAsString());

        // Deleting row 1 leaves one address on the server and one row on screen.
        inner(lv).getView(1, null, lv).findViewById(R.id.deleteaddress).performClick();
        assertEquals("删除成功", Backend.toast());
        Backend.until(() -> rows(lv) == 1);
        assertEquals(1, mall.getAsJsonArray("addresses").size());
    }

    @Test
    public void addressFormsGiveTheSaveButtonBackWhenTheServerIsGone() throws Exception {
        AddressManageActivity m = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        ListView lv = m.findViewById(R.id.lvadress);
        Backend.until(() -> rows(lv) == 1);
        inner(lv).getView(0, null, lv).findViewById(R.id.editaddress).performClick();
        Activity edit = Backend.launch(Backend.started(m));
        m.findViewById(R.id.addnewaddress).performClick();
        Activity add = Backend.launch(Backend.started(m));
        // Both forms are opened and the add form is filled while the server is up. Stopping it
        // afterwards makes each save fail as server busy, and the save button shows again.
        Backend.text(add, R.id.setcity, "北京");
        Backend.text(add, R.id.setaddress, "中关村");
        Backend.text(add, R.id.setdetailaddress, "A座2001");
        Backend.text(add, R.id.setname, "王五");
        Backend.text(add, R.id.setphone, "13900139000");
        server.stop();
        for (Activity form : Arrays.asList(add, edit)) {
            form.findViewById(R.id.savenewaddress).performClick();
            assertEquals("服务器繁忙", Backend.toast());
            assertEquals(View.VISIBLE, form.findViewById(R.id.savenewaddress).getVisibility());
        }
    }

    @Test
    public void couponsShowUsableAndExpiredPages() throws Exception {
        // With coupon 0 marked used, the usable page lists 1 row and the expired page lists 2.
        mall.getAsJsonArray("coupons").get(0).getAsJsonObject().addProperty("is_used", "1");
        CouponActivity c = Robolectric.buildActivity(CouponActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = c.findViewById(R.id.orderpager);
        android.support.v4.app.FragmentPagerAdapter pages = (android.support.v4.app.FragmentPagerAdapter) pager.getAdapter();
        // The expired radio button turns the pager to page 1.
        c.findViewById(R.id.rbfailure).performClick();
        frame();
        assertEquals(1, pager.getCurrentItem());
        // The pages' fragment views are created later, so the list lookups wait for both.
        Backend.until(() -> pages.getItem(0).getView() != null && pages.getItem(1).getView() != null);
        ListView usable = pages.getItem(0).getView().findViewById(R.id.lvordersuccess);
        ListView expired = pages.getItem(1).getView().findViewById(R.id.lvordersuccess);
        Backend.until(() -> rows(usable) == 1 && rows(expired) == 2);
        assertTrue(Backend.texts(inner(expired).getView(0, null, expired)).contains("(满100减10)"));
    }

    @Test
    public void theCouponPickerAndAnOrderDetailSayWhenTheServerIsGone() throws Exception {
        // Page size 1 means each successful load adds exactly one row.
        mall.addProperty("coupon_page_size", 1);
        Intent pick = new Intent(app, CouponSuccessActivity.class).putExtra("totalprice", "124.00");
        ListView lv = Robolectric.buildActivity(CouponSuccessActivity.class, pick).setup().get().findViewById(R.id.lvordersuccess);
        Backend.until(() -> rows(lv) == 1);
        server.stop();
        // A picker built after the server stops toasts server busy and hides its loading bar; the
        // order detail screen does the same.
        Activity first = Robolectric.buildActivity(CouponSuccessActivity.class, pick).setup().get();
        assertEquals("服务器繁忙", Backend.toast());
        assertEquals(View.GONE, first.findViewById(R.id.pb_main_loading).getVisibility());
        Intent detail = new Intent(app, DistributDetailActivity.class).putExtra("order_info_id", "1").putExtra("order_status", "1");
        Activity d = Robolectric.buildActivity(DistributDetailActivity.class, detail).setup().get();
        assertEquals("服务器繁忙", Backend.toast());
        assertEquals(View.GONE, d.findViewById(R.id.pb_main_loading).getVisibility());

        // load more fails, then asks for the same page once the server is back
        lv.findViewById(R.id.xlistview_footer_content).performClick();
        assertEquals("服务器繁忙", Backend.toast());
        // A new server replaces the field, so tearDown stops this one. Sign-in and the page size
        // are set again on its store.
        server = Backend.start();
        Backend.signIn(server);
        server.store().area("mall").addProperty("coupon_page_size", 1);
        lv.findViewById(R.id.xlistview_footer_content).performClick();
        // The retry yields the second row, so the failed load did not advance the page.
        Backend.until(() -> rows(lv) == 2);
        // load more on the screen whose first load failed gives the first page
        ListView none = first.findViewById(R.id.lvordersuccess);
        none.findViewById(R.id.xlistview_footer_content).performClick();
        Backend.until(() -> rows(none) == 1);
        assertEquals(Backend.texts(Backend.row(lv, 0)), Backend.texts(Backend.row(none, 0)));
    }
}
