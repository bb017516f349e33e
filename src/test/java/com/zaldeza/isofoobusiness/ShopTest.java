/*
 * Robolectric tests for shop management and goods screens against a BackendServer. They cover the
 * shop list, adding, editing and deleting shops, goods lists by status, category and shop, shelf
 * changes and deletions, goods searches with a history, catalogue imports, adding and editing
 * goods, and the redirects taken without a login or a shop. setUp only starts the server; each
 * test signs in itself, so the last test can start logged out. The Place shadow gives the Geocoder
 * a fixed address for the test location. item() reaches the shop area so a test can reshape goods
 * before a screen loads. toastOf() and confirm() reset recorded toasts first, so the toast they
 * return belongs to their own click.
 */
package com.zaldeza.isofoobusiness;

import static com.zaldeza.isofoobusiness.Backend.inner;
import static com.zaldeza.isofoobusiness.Backend.row;
import static com.zaldeza.isofoobusiness.Backend.rows;
import static com.zaldeza.isofoobusiness.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.activity.AddGoodsActivity;
import com.zaldeza.isofoobusiness.activity.AddNewGoodActivity;
import com.zaldeza.isofoobusiness.activity.AddShopActivity;
import com.zaldeza.isofoobusiness.activity.EditGoodsActivity;
import com.zaldeza.isofoobusiness.activity.EditShopActivity;
import com.zaldeza.isofoobusiness.activity.GoodsSearchActivity;
import com.zaldeza.isofoobusiness.activity.ImportGoodsActivity;
import com.zaldeza.isofoobusiness.activity.ImportSearchActivity;
import com.zaldeza.isofoobusiness.activity.LoginActivity;
import com.zaldeza.isofoobusiness.activity.ShopDetailActivity;
import com.zaldeza.isofoobusiness.activity.ShoplistActivity;
import com.zaldeza.isofoobusiness.app.MyApp;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShopTest.Place.class)
public class ShopTest {
    /**
     * Replaced by nothing here. Every test uses the server setUp started, and some stop it partway
     * through.
     */
    private BackendServer server;

    /** The device's geocoder names the place of the test location and finds it by name. */
    @Implements(Geocoder.class)
    public static class Place {
        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as available on the device.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, "北京市海淀区中关村大街1号");
            a.setFeatureName("中关村");
            a.setLatitude(lat);
            a.setLongitude(lng);
            return Collections.singletonList(a);
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // Only a name containing the district text is found. It resolves to 39.98, 116.31, the
            // same point the shop test sets as the last known GPS location; any other name gives
            // an empty list.
            return name.contains("中关村") ? getFromLocation(39.98, 116.31, max) : Collections.<Address>emptyList();
        }
    }

    @Before
    public void setUp() {
        // No sign-in here. withoutLoginOrShopTheScreensSendTheMerchantOn needs to open a screen
        // before signing in.
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Lets replies still on their way arrive: these screens load twice on start (onCreate and onResume). */
    private static void settle() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
        Backend.until(() -> true);
    }

    private static String toastOf(View v, boolean longClick) {
        // Toasts are cleared first, so Backend.toast() afterwards sees the one this click produced
        // and not an older toast.
        ShadowToast.reset();
        if (longClick) v.performLongClick();
        else v.performClick();
        return Backend.toast();
    }

    private static String confirm() {
        ShadowToast.reset();
        // Always answers the positive button of the most recent dialog, so the action that opens
        // the dialog must come right before.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return Backend.toast();
    }

    private static String shown(Activity a, int id) {
        // The view must be a TextView, or the cast fails.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static AddNewGoodActivity goods(Intent intent) throws Exception {
        AddNewGoodActivity a = Backend.launch(intent);
        // A non-empty sales-count text marks the first load as done. settle() then lets the second
        // load (from onResume) finish before the test touches the lists.
        Backend.until(() -> shown(a, R.id.tvsalenumber).length() > 0);
        settle();
        return a;
    }

    private static void category(AddNewGoodActivity a, int position) {
        a.findViewById(R.id.tvbigcategory).performClick();
        // The category list lives in the popup window the click opened, found as the application's
        // latest popup.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView big = p.getContentView().findViewById(R.id.lvbiglist);
        // Passes the row view with both position and id equal to the index, so index 1 picks the
        // second big category.
        big.performItemClick(row(big, position), position, position);
    }

    private static Intent screen(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /** The stand-in's record with this goods_id in the shop's "goods" or "catalogue". */
    private JsonObject item(String list, String id) {
        for (JsonElement e : server.store().area("shop").getAsJsonArray(list)) {
            // goods_id is compared as a string. An unknown id returns null, and a list name
            // missing from the area fails on the null array.
            if (e.getAsJsonObject().get("goods_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void shopsAreListedAddedShownEditedAndDeleted() throws Exception {
        Backend.signIn(server);
        Context app = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.98);
        here.setLongitude(116.31);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The location permission, an enabled GPS provider and a last known location at the
        // shadow's point let the add and edit screens fill in the geocoded address.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        ActivityController<ShoplistActivity> c = Robolectric.buildActivity(ShoplistActivity.class).setup();
        ShoplistActivity list = c.get();
        ListView lv = list.findViewById(R.id.lvshopmanage);
        // The list is expected to start with 3 shops, the first showing its address with its
        // detail appended.
        Backend.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        settle();
        assertTrue(Backend.texts(row(lv, 0)).contains("北京市朝阳区建国路88号1号楼101"));

        list.findViewById(R.id.btaddshop).performClick();
        AddShopActivity add = Backend.launch(Backend.started(list));
        assertEquals("北京市海淀区中关村大街1号", shown(add, R.id.tvlocation));
        // Submitting with no shop name only toasts; the filled form submits and finishes the add
        // screen.
        assertEquals("请输入门店名称", toastOf(add.findViewById(R.id.submitshop), false));
        text(add, R.id.setshopname, "中关村店");
        text(add, R.id.setconnectname, "赵六");
        text(add, R.id.setconnectphone, "13600136000");
        text(add, R.id.etaddressdetail, "A座");
        assertEquals("提交成功，等待审核", toastOf(add.findViewById(R.id.submitshop), false));
        assertTrue(add.isFinishing());
        // The pause/resume cycle reloads the list to 4 shops. The new shop's address is the
        // geocoded line followed by the detail "A座".
        c.pause().resume();
        Backend.until(() -> lv.getAdapter().getCount() == 4);
        settle();
        assertEquals("北京市海淀区中关村大街1号A座", ((TextView) row(lv, 3).findViewById(R.id.shopaddress)).getText().toString());

        row(lv, 0).findViewById(R.id.shopname).performClick();
        Intent detailIntent = Backend.started(list);
        // Tapping a shop's name opens its detail with supplier_store_id "1" for the first row.
        assertEquals("1", detailIntent.getStringExtra("supplier_store_id"));
        ShopDetailActivity detail = Backend.launch(detailIntent);
        Backend.until(() -> shown(detail, R.id.shopname).equals("鲜果蔬菜店"));
        assertEquals("13800138000", shown(detail, R.id.connectphone));
        detail.findViewById(R.id.editshop).performClick();
        EditShopActivity edit = Backend.launch(Backend.started(detail));
        assertEquals("1号楼101", ((EditText) edit.findViewById(R.id.etaddressdetail)).getText().toString());
        text(edit, R.id.setshopname, "鲜果蔬菜总店");
        // The location icon replaces the address with the geocoded line and keeps the detail text.
        // After the resume the list shows the new name and the new address.
        edit.findViewById(R.id.locationicon).performClick();
        assertEquals("修改成功", toastOf(edit.findViewById(R.id.submitshop), false));
        c.pause().resume();
        Backend.until(() -> Backend.texts(row(lv, 0)).contains("鲜果蔬菜总店"));
        settle();
        assertEquals("北京市海淀区中关村大街1号1号楼101",
                ((TextView) row(lv, 0).findViewById(R.id.shopaddress)).getText().toString());

        // A long press on the third shop, then the positive answer, deletes it, so 3 shops remain.
        row(lv, 2).findViewById(R.id.llcheckshop).performLongClick();
        assertEquals("删除成功", confirm());
        assertEquals(3, lv.getAdapter().getCount());
        assertTrue(!Backend.texts(lv).contains("西门分店"));
    }

    @Test
    public void anEditTapBeforeTheShopDetailHasArrivedIsIgnored() throws Exception {
        Backend.signIn(server);
        // The server is down before the detail opens, so no shop data ever arrives, and the edit
        // tap must start nothing.
        server.stop();
        ShopDetailActivity d = Backend.launch(screen(ShopDetailActivity.class).putExtra("supplier_store_id", "1"));
        d.findViewById(R.id.editshop).performClick();
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void goodsListsCountAndPageAndFollowTheChosenShopAndCategory() throws Exception {
        Backend.signIn(server);
        AddNewGoodActivity a = goods(screen(AddNewGoodActivity.class));
        ListView upper = a.findViewById(R.id.gridupperlist);
        assertEquals("鲜果蔬菜店", shown(a, R.id.tvshopchoose));
        assertEquals("蔬菜", shown(a, R.id.tvbigcategory));
        // The on-shelf tab counts 6 goods but its first page shows 5.
        assertEquals("有6款商品正在销售中", shown(a, R.id.tvsalenumber));
        assertEquals(5, rows(upper));
        for (int i = 0; i < 3; i++) {
            // Each load-more resets toasts, so after three tries the list holds 6 rows and the
            // last toast says there are no more goods.
            ShadowToast.reset();
            upper.findViewById(R.id.xlistview_footer_content).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            settle();
        }
        assertEquals(6, rows(upper));
        assertEquals("没有更多商品了", Backend.toast());

        a.findViewById(R.id.notuppergoods).performClick();
        // The not-on-shelf tab counts 2 and the under-review tab 1; the first row under review is
        // the one goods expected there.
        Backend.until(() -> shown(a, R.id.tvsalenumber).equals("有2款商品未上架"));
        a.findViewById(R.id.checking).performClick();
        Backend.until(() -> shown(a, R.id.tvsalenumber).equals("有1款商品审核中"));
        assertTrue(Backend.texts(row(a.findViewById(R.id.gridcheckinglist), 0)).contains("有机白菜"));

        a.findViewById(R.id.uppergoods).performClick();
        // Category index 1 on the on-shelf tab shows the single goods of that category.
        category(a, 1);
        Backend.until(() -> shown(a, R.id.tvsalenumber).equals("有1款商品正在销售中"));
        assertEquals("水果", shown(a, R.id.tvbigcategory));
        assertEquals("赣南脐橙", ((TextView) row(upper, 0).findViewById(R.id.goodname)).getText().toString());

        a.findViewById(R.id.tvshopchoose).performClick();
        ShoplistActivity shops = Backend.launch(Backend.started(a));
        ListView lv = shops.findViewById(R.id.lvshopmanage);
        Backend.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        settle();
        row(lv, 2).findViewById(R.id.llcheckshop).performClick();
        // The third shop is still under review, so it cannot be chosen. Choosing the second shop
        // succeeds, and the intent it starts opens the goods screen for that shop with its own
        // count of 1.
        assertEquals("门店审核中，暂不能切换", confirm());
        row(lv, 1).findViewById(R.id.llcheckshop).performClick();
        assertEquals("已切换到东门分店", confirm());
        AddNewGoodActivity other = goods(Backend.started(shops));
        assertEquals("东门分店", shown(other, R.id.tvshopchoose));
        assertEquals("有1款商品正在销售中", shown(other, R.id.tvsalenumber));
    }

    @Test
    public void aChosenCategoryOrAReturnShowsTheOnShelfGoodsFromTheirFirstPage() throws Exception {
        Backend.signIn(server);
        ActivityController<AddNewGoodActivity> c = Robolectric.buildActivity(AddNewGoodActivity.class).setup();
        AddNewGoodActivity a = c.get();
        Backend.until(() -> shown(a, R.id.tvsalenumber).length() > 0);
        settle();
        ListView upper = a.findViewById(R.id.gridupperlist);
        for (int i = 0; i < 2; i++) {
            upper.findViewById(R.id.xlistview_footer_content).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            settle();
        }
        // Two load-mores bring the list to all 6 rows before a category is chosen.
        Backend.until(() -> rows(upper) == 6);
        category(a, 1);
        Backend.until(() -> shown(a, R.id.tvsalenumber).equals("有1款商品正在销售中"));
        // The chosen category shows 1 row rather than the 6 loaded before, so paging restarted at
        // its first page.
        assertEquals(1, rows(upper));
        // chosen from another tab, the category's on-shelf goods are counted as such
        a.findViewById(R.id.notuppergoods).performClick();
        Backend.until(() -> shown(a, R.id.tvsalenumber).equals("有0款商品未上架"));
        category(a, 0);
        Backend.until(() -> shown(a, R.id.tvsalenumber).equals("有6款商品正在销售中"));
        // and so after a return to the screen, which shows the on-shelf goods
        a.findViewById(R.id.notuppergoods).performClick();
        Backend.until(() -> shown(a, R.id.tvsalenumber).equals("有2款商品未上架"));
        // The pause/resume cycle switches the screen back to the on-shelf goods with their count.
        c.pause().resume();
        Backend.until(() -> shown(a, R.id.tvsalenumber).equals("有6款商品正在销售中"));
    }

    @Test
    public void aPullAfterAFailedFirstLoadEndsWithoutACrash() throws Exception {
        Backend.signIn(server);
        server.stop();
        AddNewGoodActivity a = Backend.launch(screen(AddNewGoodActivity.class));
        assertEquals("服务器繁忙", Backend.toast());
        View upper = a.findViewById(R.id.gridupperlist);
        // Drags the list down 400 pixels at x 5, which starts a pull-to-refresh while nothing has
        // loaded.
        upper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 0, 0));
        upper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 400, 0));
        upper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 400, 0));
        // During the pull the header shows its loading hint. Two seconds of main looper time later
        // it must be back to its pull hint.
        assertEquals("正在加载...", text(upper, R.id.xlistview_header_hint_textview));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("下拉刷新", text(upper, R.id.xlistview_header_hint_textview));
    }

    @Test
    public void goodsGoOffAndOnTheShelfAndAreDeleted() throws Exception {
        Backend.signIn(server);
        AddNewGoodActivity a = goods(screen(AddNewGoodActivity.class));
        ListView upper = a.findViewById(R.id.gridupperlist);
        // Two goods go off the shelf, leaving 5 and then 4 on the shelf, so the not-on-shelf count
        // grows from 2 to 4.
        offTheShelf(a, upper, 5, 4);

        a.findViewById(R.id.notuppergoods).performClick();
        Backend.until(() -> shown(a, R.id.tvsalenumber).equals("有4款商品未上架"));
        ListView not = a.findViewById(R.id.gridnotupperlist);
        assertTrue(Backend.texts(row(not, 0)).contains("大白菜"));
        row(not, 0).findViewById(R.id.tvuppergood).performClick();
        // Putting the first off-shelf goods back up raises the on-shelf count to 5.
        assertEquals("上架成功", confirm());
        // the shelf change reloads the on-shelf list, counted as such
        Backend.until(() -> shown(a, R.id.tvsalenumber).equals("有5款商品正在销售中"));

        a.findViewById(R.id.notuppergoods).performClick();
        Backend.until(() -> shown(a, R.id.tvsalenumber).equals("有3款商品未上架"));
        row(not, 1).findViewById(R.id.lledit).performLongClick();
        // Deleting an off-shelf goods also reloads the on-shelf list; back on the other tab, 2
        // goods are left.
        assertEquals("删除成功", confirm());
        Backend.until(() -> shown(a, R.id.tvsalenumber).equals("有5款商品正在销售中"));
        a.findViewById(R.id.notuppergoods).performClick();
        Backend.until(() -> shown(a, R.id.tvsalenumber).equals("有2款商品未上架"));
        assertEquals("自种菠菜", ((TextView) row(not, 1).findViewById(R.id.goodname)).getText().toString());

        // found from the not-on-shelf tab and put on the shelf one after the other: the tab's count follows
        a.findViewById(R.id.etsearchgoods).performClick();
        GoodsSearchActivity s = Backend.launch(Backend.started(a));
        // The search from the not-on-shelf tab finds 2 goods. Putting up row 0 twice brings the
        // tab's count to 1 and then 0, because each put-up removes the row just tapped.
        text(s, R.id.etsearchgoods, "菜");
        s.findViewById(R.id.tvsearchgoods).performClick();
        ListView found = s.findViewById(R.id.lvsearchgoods);
        Backend.until(() -> found.getAdapter() != null && rows(found) == 2);
        for (int n : new int[]{1, 0}) {
            row(found, 0).findViewById(R.id.tvuppergood).performClick();
            assertEquals("上架成功", confirm());
            Backend.until(() -> shown(a, R.id.tvsalenumber).equals("有" + n + "款商品未上架"));
        }

        a.findViewById(R.id.uppergoods).performClick();
        // All 7 goods are on the shelf now, and two more removals bring the count to 6 and then 5.
        Backend.until(() -> shown(a, R.id.tvsalenumber).equals("有7款商品正在销售中"));
        offTheShelf(a, upper, 6, 5);
    }

    /** Takes the first goods of the on-shelf list off the shelf, one after the other; the count follows. */
    private static void offTheShelf(AddNewGoodActivity a, ListView upper, int... left) {
        // Each value is the count expected after one removal. Row 0 is taken each time because the
        // list reloads after every change.
        for (int n : left) {
            row(upper, 0).findViewById(R.id.lledit).performLongClick();
            assertEquals("下架成功", confirm());
            Backend.until(() -> shown(a, R.id.tvsalenumber).equals("有" + n + "款商品正在销售中"));
        }
    }

    @Test
    public void aShelfButtonIsTheRowsOwnAndQuickConfirmsTakeTheirOwnGoods() throws Exception {
        Backend.signIn(server);
        AddNewGoodActivity a = goods(screen(AddNewGoodActivity.class));
        a.findViewById(R.id.notuppergoods).performClick();
        Backend.until(() -> shown(a, R.id.tvsalenumber).equals("有2款商品未上架"));
        ListView not = a.findViewById(R.id.gridnotupperlist);
        // The button views are held on to, so the second click reaches the second row's own button
        // after the first row's change.
        View first = row(not, 0).findViewById(R.id.tvuppergood), second = row(not, 1).findViewById(R.id.tvuppergood);
        first.performClick();
        // The negative answer must leave both buttons clickable.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Backend.until(() -> true);
        assertTrue(first.isClickable() && second.isClickable());
        // the second row is confirmed before the first one's reply has been handled
        first.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The first positive answer is followed by only one idle of the main looper, so the second
        // row is confirmed while the first reply may still be on its way.
        shadowOf(Looper.getMainLooper()).idle();
        second.performClick();
        Thread.sleep(1000);
        assertEquals("上架成功", confirm());
        Backend.until(() -> rows(not) == 0);
        // Both goods leave the not-on-shelf list, and the on-shelf count goes from 6 to 8.
        Backend.until(() -> shown(a, R.id.tvsalenumber).equals("有8款商品正在销售中"));
    }

    @Test
    public void ownGoodsAreSearchedWithAHistory() throws Exception {
        Backend.signIn(server);
        // listHistory is a static list in MyApp, cleared so searches from other tests do not show
        // up here.
        MyApp.listHistory.clear();
        Intent in = screen(GoodsSearchActivity.class).putExtra("storeid", "1").putExtra("largeid", "1")
                .putExtra("status", "shelves_upper");
        GoodsSearchActivity s = Backend.launch(in);
        // An empty keyword only toasts. "白菜" finds 3 goods.
        assertEquals("名称不能为空", toastOf(s.findViewById(R.id.tvsearchgoods), false));
        text(s, R.id.etsearchgoods, "白菜");
        s.findViewById(R.id.tvsearchgoods).performClick();
        Backend.until(() -> shown(s, R.id.tvsum).equals("搜索出3个商品"));
        text(s, R.id.etsearchgoods, "西瓜");
        assertEquals("没有找到商品", toastOf(s.findViewById(R.id.tvsearchgoods), false));
        // A search that finds nothing keeps the history visible, now with 2 keywords. Tapping the
        // first entry puts it back in the box and runs the search again.
        assertEquals(View.VISIBLE, s.findViewById(R.id.llhistory).getVisibility());
        ListView history = s.findViewById(R.id.lvsearchhistory);
        assertEquals(2, history.getAdapter().getCount());
        history.performItemClick(row(history, 0), 0, 0);
        Backend.until(() -> s.findViewById(R.id.lvsearchgoods).getVisibility() == View.VISIBLE);
        assertEquals("白菜", ((EditText) s.findViewById(R.id.etsearchgoods)).getText().toString());
        // Clearing the history empties its list.
        assertEquals("清除成功", toastOf(s.findViewById(R.id.btclearhistory), false));
        assertEquals(0, history.getAdapter().getCount());

        // The same intent with status "shelves_audit" searches the goods under review, and tapping
        // the result opens EditGoodsActivity with its name.
        GoodsSearchActivity audit = Backend.launch(new Intent(in).putExtra("status", "shelves_audit"));
        text(audit, R.id.etsearchgoods, "白菜");
        audit.findViewById(R.id.tvsearchgoods).performClick();
        ListView found = audit.findViewById(R.id.lvsearchgoods);
        Backend.until(() -> found.getAdapter() != null && rows(found) == 1);
        found.performItemClick(row(found, 0), 1, 1);
        Intent edit = Backend.started(audit);
        assertEquals(EditGoodsActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("有机白菜", edit.getStringExtra("goods_name"));
    }

    @Test
    public void searchedGoodsPageOnAndANewSearchStartsAtItsFirstPage() throws Exception {
        Backend.signIn(server);
        // Goods 6 gets a name containing a plus sign, so the search for that exact name finds only
        // this one goods.
        item("goods", "6").addProperty("goods_name", "娃娃菜+土豆");
        GoodsSearchActivity s = Backend.launch(screen(GoodsSearchActivity.class).putExtra("storeid", "1")
                .putExtra("largeid", "1").putExtra("status", "shelves_upper"));
        ListView found = s.findViewById(R.id.lvsearchgoods);
        for (String key : new String[]{"菜", "娃娃菜+土豆", "菜"}) {
            text(s, R.id.etsearchgoods, key);
            s.findViewById(R.id.tvsearchgoods).performClick();
            // Both "菜" searches show 5 rows and grow to 6 with one load-more. The second one
            // passes only if the plus-sign search in between reset paging to the first page.
            if (key.equals("菜")) {
                Backend.until(() -> found.getAdapter() != null && rows(found) == 5);
                found.findViewById(R.id.xlistview_footer_content).performClick();
                Backend.until(() -> rows(found) == 6);
            } else {
                // a new search starts at its own first page, with the keyword sent whole
                Backend.until(() -> shown(s, R.id.tvsum).equals("搜索出1个商品"));
                assertEquals(1, rows(found));
            }
        }
        // a row of the first page opens its own goods
        found.performItemClick(row(found, 0), 1, 1);
        assertEquals("大白菜", Backend.started(s).getStringExtra("goods_name"));
    }

    @Test
    public void catalogueGoodsImportedByCategoryAndByNameJoinTheShop() throws Exception {
        Backend.signIn(server);
        ImportGoodsActivity im = Backend.launch(screen(ImportGoodsActivity.class).putExtra("storeid", "1"));
        ListView goods = im.findViewById(R.id.lvimportgoods);
        Backend.until(() -> goods.getAdapter() != null && rows(goods) == 5);
        // Importing with nothing selected only toasts.
        assertEquals("请选择商品！", toastOf(im.findViewById(R.id.btimportgoods), false));
        ListView middle = im.findViewById(R.id.secondcategory);
        // The second middle category narrows the catalogue to 1 goods. The second large category
        // then shows 2.
        middle.performItemClick(row(middle, 1), 1, 1);
        Backend.until(() -> rows(goods) == 1 && inner(goods).getItem(0) != null);
        assertTrue(Backend.texts(row(goods, 0)).contains("土豆"));
        HorizontalListView large = im.findViewById(R.id.galleryLinearLayout);
        large.performItemClick(large.getAdapter().getView(1, null, large), 1, 1);
        Backend.until(() -> rows(goods) == 2 && inner(goods).getItem(1) != null);
        settle();
        // The second row (position 2) is selected. Backend.pastFastClick runs before the import
        // tap, and importing one goods finishes the screen.
        goods.performItemClick(row(goods, 1), 2, 2);
        Backend.pastFastClick();
        assertEquals("成功导入1款商品", toastOf(im.findViewById(R.id.btimportgoods), false));
        assertTrue(im.isFinishing());

        ImportGoodsActivity im2 = Backend.launch(screen(ImportGoodsActivity.class).putExtra("storeid", "1"));
        im2.findViewById(R.id.tvsearchgoods).performClick();
        ImportSearchActivity search = Backend.launch(Backend.started(im2));
        // a name that finds nothing keeps the history in view, the name listed in it
        text(search, R.id.etsearchgoods, "榴莲");
        search.findViewById(R.id.tvsearchgoods).performClick();
        Backend.toast();
        settle();
        assertTrue(Backend.texts(search.findViewById(R.id.lvsearchhistory)).contains("榴莲"));
        text(search, R.id.etsearchgoods, "菜");
        search.findViewById(R.id.tvsearchgoods).performClick();
        ListView found = search.findViewById(R.id.lvsearchgoods);
        // "菜" pages from 5 to 7 rows. The following "黄心" search shows 1 row, the one that is then
        // selected.
        Backend.until(() -> found.getAdapter() != null && rows(found) == 5);
        found.findViewById(R.id.xlistview_footer_content).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Backend.until(() -> rows(found) == 7);
        // a second search starts at its own first page and its rows are the ones tapped
        text(search, R.id.etsearchgoods, "黄心");
        search.findViewById(R.id.tvsearchgoods).performClick();
        Backend.until(() -> rows(found) == 1);
        found.performItemClick(row(found, 0), 1, 1);
        Backend.pastFastClick();
        assertEquals("成功导入1款商品", toastOf(search.findViewById(R.id.btimportgoods), false));
        AddNewGoodActivity a = goods(Backend.started(search));
        // The screen started after the import shows 7 on-shelf goods in the first category, one
        // more than the 6 at start. The second category shows 2, one more than its earlier 1, from
        // the first import.
        assertEquals("有7款商品正在销售中", shown(a, R.id.tvsalenumber));
        category(a, 1);
        Backend.until(() -> shown(a, R.id.tvsalenumber).equals("有2款商品正在销售中"));
    }

    @Test
    public void selectAllTakesEachNewGoodsOfTheNextPageOnce() throws Exception {
        Backend.signIn(server);
        // Store 2 is used. Select-all is tapped on the first page of 5 before the next page adds 2
        // more.
        ImportSearchActivity search = Backend.launch(screen(ImportSearchActivity.class).putExtra("storeid", "2"));
        text(search, R.id.etsearchgoods, "菜");
        search.findViewById(R.id.tvsearchgoods).performClick();
        ListView found = search.findViewById(R.id.lvsearchgoods);
        Backend.until(() -> found.getAdapter() != null && rows(found) == 5);
        search.findViewById(R.id.ivcheckall).performClick();
        found.findViewById(R.id.xlistview_footer_content).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Backend.until(() -> rows(found) == 7);
        // the shop has 大白菜 already; 小白菜 is taken out of the choice again
        found.performItemClick(row(found, 1), 2, 2);
        Backend.pastFastClick();
        assertEquals("成功导入5款商品", toastOf(search.findViewById(R.id.btimportgoods), false));
    }

    @Test
    public void aFailedImportGivesTheImportButtonBack() throws Exception {
        Backend.signIn(server);
        // A catalogue name with a plus sign, so the search for it returns exactly this one goods.
        item("catalogue", "1007").addProperty("goods_name", "黄心白菜+土豆");
        ImportSearchActivity search = Backend.launch(screen(ImportSearchActivity.class).putExtra("storeid", "1"));
        text(search, R.id.etsearchgoods, "白菜+土豆");
        search.findViewById(R.id.tvsearchgoods).performClick();
        ListView found = search.findViewById(R.id.lvsearchgoods);
        Backend.until(() -> found.getAdapter() != null && rows(found) == 1);
        found.performItemClick(row(found, 0), 1, 1);
        // The import route now answers code "500" with its message. The button must be visible
        // again after the error toast.
        server.route("/business/api/v2.0/goods/import/goods", r -> BackendServer.reply("500", "服务器错误"));
        Backend.pastFastClick();
        assertEquals("服务器错误", toastOf(search.findViewById(R.id.btimportgoods), false));
        assertEquals(View.VISIBLE, search.findViewById(R.id.btimportgoods).getVisibility());

        ImportGoodsActivity im = Backend.launch(screen(ImportGoodsActivity.class).putExtra("storeid", "1"));
        ListView goods = im.findViewById(R.id.lvimportgoods);
        HorizontalListView large = im.findViewById(R.id.galleryLinearLayout);
        Backend.until(() -> goods.getAdapter() != null && rows(goods) == 5);
        large.performItemClick(large.getAdapter().getView(1, null, large), 1, 1);
        Backend.until(() -> rows(goods) == 2 && inner(goods).getItem(1) != null);
        settle();
        goods.performItemClick(row(goods, 1), 2, 2);
        server.stop();
        // With the server stopped, both import screens toast that the server is busy and give the
        // import button back.
        for (Activity screen : new Activity[]{im, search}) {
            Backend.pastFastClick();
            assertEquals("服务器繁忙", toastOf(screen.findViewById(R.id.btimportgoods), false));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.btimportgoods).getVisibility());
        }
    }

    @Test
    public void addedAndEditedGoodsShowInTheLists() throws Exception {
        Backend.signIn(server);
        ActivityController<AddNewGoodActivity> c = Robolectric.buildActivity(AddNewGoodActivity.class).setup();
        AddNewGoodActivity a = c.get();
        Backend.until(() -> shown(a, R.id.tvsalenumber).length() > 0);
        settle();
        a.findViewById(R.id.btaddgoods).performClick();
        // btaddgoods opens a popup whose button_addnew starts the add screen for store "1".
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.button_addnew).performClick();
        Intent addIntent = Backend.started(a);
        assertEquals("1", addIntent.getStringExtra("supplier_store_id"));
        AddGoodsActivity add = Backend.launch(addIntent);
        Spinner sp = add.findViewById(R.id.spsmallcategory);
        // The small-category spinner must hold 4 entries before saving. Without a name the save
        // only toasts.
        Backend.until(() -> sp.getAdapter() != null && sp.getAdapter().getCount() == 4);
        assertEquals("请输入商品名称", toastOf(add.findViewById(R.id.btsavegoods), false));
        text(add, R.id.setgoodsname, "紫甘蓝");
        text(add, R.id.setgoodsprice, "8.5");
        sp.setSelection(1);
        assertEquals("提交成功，等待审核", toastOf(add.findViewById(R.id.btsavegoods), false));
        c.pause().resume();
        settle();
        a.findViewById(R.id.checking).performClick();
        // The new goods is the second row under review, its price 8.5 shown with two decimals and
        // its unit.
        Backend.until(() -> shown(a, R.id.tvsalenumber).equals("有2款商品审核中"));
        View added = row(a.findViewById(R.id.gridcheckinglist), 1);
        assertTrue(Backend.texts(added).contains("紫甘蓝"));
        assertTrue(Backend.texts(added).contains("8.50元/袋"));

        a.findViewById(R.id.uppergoods).performClick();
        ListView upper = a.findViewById(R.id.gridupperlist);
        Backend.until(() -> shown(a, R.id.tvsalenumber).equals("有6款商品正在销售中"));
        row(upper, 0).findViewById(R.id.lledit).performClick();
        EditGoodsActivity edit = Backend.launch(Backend.started(a));
        // The first on-shelf goods opens its edit screen showing its full category path. After
        // saving and a resume, its row shows the new name and 13 as 13.00.
        assertEquals("蔬菜 > 叶菜 > 白菜", shown(edit, R.id.category));
        text(edit, R.id.setgoodsname, "精品大白菜");
        text(edit, R.id.setgoodsprice, "13");
        assertEquals("修改成功", toastOf(edit.findViewById(R.id.btsavegoods), false));
        c.pause().resume();
        settle();
        Backend.until(() -> Backend.texts(row(upper, 0)).contains("精品大白菜"));
        assertTrue(Backend.texts(row(upper, 0)).contains("13.00元/箱"));
    }

    @Test
    public void withoutLoginOrShopTheScreensSendTheMerchantOn() throws Exception {
        ShoplistActivity list = Backend.launch(screen(ShoplistActivity.class));
        // Without a login the shop list starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), Backend.started(list).getComponent().getClassName());
        Backend.signIn(server);
        JsonArray stores = server.store().area("shop").getAsJsonArray("stores");
        while (stores.size() > 0) stores.remove(0);
        AddNewGoodActivity a = Backend.launch(screen(AddNewGoodActivity.class));
        assertEquals(AddShopActivity.class.getName(), Backend.started(a).getComponent().getClassName());
    }
}
