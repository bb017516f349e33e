/*
 * Robolectric tests for the account centre, settings, feedback, points, system messages and push
 * notifications. Each test runs against a fresh BackendServer started before it and stopped after
 * it. A test signs in through Backend, builds screens and taps views. It then runs the main looper
 * until the screen reflects the server's data, and asserts both what is shown and what the server
 * stored. Per-test route overrides force code-less, failing or delayed replies. Stopping the
 * server or dropping the network drives the error paths.
 */
package com.zaldeza.isofoobusiness;

import static com.zaldeza.isofoobusiness.Backend.next;
import static com.zaldeza.isofoobusiness.Backend.row;
import static com.zaldeza.isofoobusiness.Backend.rows;
import static com.zaldeza.isofoobusiness.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaldeza.isofoobusiness.activity.AboutusActivity;
import com.zaldeza.isofoobusiness.activity.AddAlipayActivity;
import com.zaldeza.isofoobusiness.activity.AddNewGoodActivity;
import com.zaldeza.isofoobusiness.activity.AddressManageActivity;
import com.zaldeza.isofoobusiness.activity.ApplyOutMoneyActivity;
import com.zaldeza.isofoobusiness.activity.CardListActivity;
import com.zaldeza.isofoobusiness.activity.ChangeHistoryActivity;
import com.zaldeza.isofoobusiness.activity.ChangePayPsActivity;
import com.zaldeza.isofoobusiness.activity.ChangePsActivity;
import com.zaldeza.isofoobusiness.activity.ChargeMoneyActivity;
import com.zaldeza.isofoobusiness.activity.CouponActivity;
import com.zaldeza.isofoobusiness.activity.GoodsDetailDoingActivity;
import com.zaldeza.isofoobusiness.activity.LoginActivity;
import com.zaldeza.isofoobusiness.activity.MainActivity;
import com.zaldeza.isofoobusiness.activity.MyPointActivity;
import com.zaldeza.isofoobusiness.activity.NotificationUpdateActivity;
import com.zaldeza.isofoobusiness.activity.PackageManageActivity;
import com.zaldeza.isofoobusiness.activity.SetInviteActivity;
import com.zaldeza.isofoobusiness.activity.SettingActivity;
import com.zaldeza.isofoobusiness.activity.ShoplistActivity;
import com.zaldeza.isofoobusiness.activity.SuggestionActivity;
import com.zaldeza.isofoobusiness.activity.SureOutMoneyActivity;
import com.zaldeza.isofoobusiness.activity.SystemMsgActivity;
import com.zaldeza.isofoobusiness.activity.TransportExplainActivity;
import com.zaldeza.isofoobusiness.app.MyApp;
import com.zaldeza.isofoobusiness.utils.PushIntentService;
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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CenterTest {
    private BackendServer server;
    /**
     * The server's data area for centre features such as settings, feedback and notices. Tests
     * read it to check what requests wrote and edit it to change later replies.
     */
    private JsonObject center;
    /**
     * The same application context the screens use, so preferences and cache files touched here
     * are the ones they read.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Each test gets its own server and store, so route overrides and store edits do not carry
     * over between tests.
     */
    @Before
    public void setUp() {
        server = Backend.start();
        center = server.store().area("center");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The main screen with the tab of this page tapped, and that page's view. */
    private static View tab(MainActivity main, int page) {
        ((RadioGroup) main.findViewById(R.id.rlist)).getChildAt(page).performClick();
        // Confirms the tap actually switched the pager before the page's fragment is looked up.
        assertEquals(page, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        // Uses the tag form FragmentPagerAdapter gives its pages, android:switcher:<pager
        // id>:<position>.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
        return f.getView();
    }

    /** Taps the view and gives the name of the screen the activity starts. */
    private static String opens(Activity a, View v) {
        v.performClick();
        // Waits until a start is recorded and consumes it, so each call sees only the screen
        // opened by its own tap.
        return Backend.started(a).getComponent().getClassName();
    }

    private static void loadMore(ListView list) {
        // Advances the clock 300 ms so pending main-thread work runs before the footer is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // At the last position, the list's header-and-footer adapter returns the footer view
        // itself. Tapping its content runs XListView's load-more path.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.findViewById(R.id.xlistview_footer_content).performClick();
        // Then advances the clock 2000 ms, as Backend.pull does, so delayed work after the tap
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    /**
     * The centre tab counts as loaded once the balance text appears. The test then checks each
     * counter and the screen each entry row starts.
     */
    @Test
    public void myCentreShowsTheAccountAndOpensEachEntry() throws Exception {
        Backend.signIn(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View v = tab(main, 2);
        Backend.until(() -> text(v, R.id.tvremain).equals("账户余额:1000.00元"));
        assertEquals("13800138000", text(v, R.id.registorlogin));
        assertEquals("100", text(v, R.id.tvjifen));
        assertEquals("5", text(v, R.id.tvdispatchcount));
        assertEquals("1", text(v, R.id.tvsendnumber));
        assertEquals("3", text(v, R.id.shopnumber));
        assertEquals("1张", text(v, R.id.tvcardnumber));
        assertEquals("2张", text(v, R.id.tvcouponnumber));
        assertEquals("洪山区珞喻路", text(v, R.id.tvaddress));
        assertEquals(ChargeMoneyActivity.class.getName(), opens(main, v.findViewById(R.id.btcharge)));
        assertEquals(ApplyOutMoneyActivity.class.getName(), opens(main, v.findViewById(R.id.btoutmoney)));
        assertEquals(ShoplistActivity.class.getName(), opens(main, v.findViewById(R.id.lshop)));
        assertEquals(PackageManageActivity.class.getName(), opens(main, v.findViewById(R.id.lpackagemanage)));
        assertEquals(CouponActivity.class.getName(), opens(main, v.findViewById(R.id.lcoupon)));
        assertEquals(AddressManageActivity.class.getName(), opens(main, v.findViewById(R.id.laddress)));
        assertEquals(MyPointActivity.class.getName(), opens(main, v.findViewById(R.id.lmypoint)));
        assertEquals(SettingActivity.class.getName(), opens(main, v.findViewById(R.id.setting)));
        assertEquals(ChangeHistoryActivity.class.getName(), opens(main, v.findViewById(R.id.lsend)));
        // The card list must be started with an empty "page" extra.
        v.findViewById(R.id.lcardmanage).performClick();
        Intent cards = Backend.started(main);
        assertEquals(CardListActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals("", cards.getStringExtra("page"));
        // The dispatch entry starts no screen; it switches the main pager to tab 1.
        v.findViewById(R.id.ldispatch).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /**
     * Without signIn no account is stored, so the centre shows the login prompt and tapping it
     * opens the login screen.
     */
    @Test
    public void loggedOutMyCentreOffersTheLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View v = tab(main, 2);
        assertEquals("登录/注册", text(v, R.id.registorlogin));
        assertEquals(LoginActivity.class.getName(), opens(main, v.findViewById(R.id.registorlogin)));
    }

    /**
     * Tab 3 holds the other centre layout, with its own balance format and entries.
     */
    @Test
    public void theOlderCentreOpensItsEntriesAndTheAlipayWithdrawal() throws Exception {
        Backend.signIn(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View v = tab(main, 3);
        Backend.until(() -> text(v, R.id.tvremain).equals("余额:1000.00元"));
        assertEquals("账号:13800138000", text(v, R.id.registorlogin));
        assertEquals(SettingActivity.class.getName(), opens(main, v.findViewById(R.id.setting)));
        assertEquals(SystemMsgActivity.class.getName(), opens(main, v.findViewById(R.id.message)));
        assertEquals(PackageManageActivity.class.getName(), opens(main, v.findViewById(R.id.accountmoney)));
        assertEquals(MyPointActivity.class.getName(), opens(main, v.findViewById(R.id.lmypoint)));
        assertEquals(TransportExplainActivity.class.getName(), opens(main, v.findViewById(R.id.ltransport)));
        assertEquals(SuggestionActivity.class.getName(), opens(main, v.findViewById(R.id.lsuggestion)));
        assertEquals(ShoplistActivity.class.getName(), opens(main, v.findViewById(R.id.lgoodsmanage)));
        assertEquals(AboutusActivity.class.getName(), opens(main, v.findViewById(R.id.lwe)));
        assertEquals(AddressManageActivity.class.getName(), opens(main, v.findViewById(R.id.laddressmanage)));
        assertEquals(CouponActivity.class.getName(), opens(main, v.findViewById(R.id.lcoupon)));
        // no Alipay account bound: the withdrawal goes to binding one; bound: to the withdrawal
        assertEquals(AddAlipayActivity.class.getName(), opens(main, v.findViewById(R.id.btoutmoney)));
        // Adds a binding for account 1 to the store, which changes the reply to the very next
        // check without rebuilding the screen.
        JsonObject ali = new JsonObject();
        ali.addProperty("account_id", 1);
        server.store().area("wallet").getAsJsonArray("alipay").add(ali);
        assertEquals(SureOutMoneyActivity.class.getName(), opens(main, v.findViewById(R.id.btoutmoney)));
    }

    /**
     * An account reply with only error_text must leave the balance empty. An empty body from the
     * binding check must still lead to the bind screen.
     */
    @Test
    public void theOlderCentreTakesRepliesWithoutACode() throws Exception {
        Backend.signIn(server);
        JsonObject noCode = new JsonObject();
        noCode.addProperty("error_text", "成功");
        AtomicInteger infos = new AtomicInteger();
        // Counts account_info requests and answers each one with the code-less reply.
        server.route("/api/v1.0/account/account_info", r -> {
            infos.incrementAndGet();
            return noCode;
        });
        server.route("/business/api/v1.0/wallet/check_binding", r -> new byte[0]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View v = tab(main, 3);
        Backend.until(() -> infos.get() >= 2);
        assertEquals("", text(v, R.id.tvremain));
        assertEquals(AddAlipayActivity.class.getName(), opens(main, v.findViewById(R.id.btoutmoney)));
    }

    /**
     * The binding check is held on the server until the main screen is destroyed, then answered.
     * The late reply must start no screen.
     */
    @Test
    public void theWithdrawalCheckAnsweredAfterLeavingOpensNothing() throws Exception {
        Backend.signIn(server);
        CountDownLatch left = new CountDownLatch(1);
        AtomicInteger answered = new AtomicInteger();
        server.route("/business/api/v1.0/wallet/check_binding", r -> {
            // Blocks this request's handler until the test releases it after the screen is gone.
            left.await();
            answered.incrementAndGet();
            return BackendServer.reply("303", "未绑定支付宝账户");
        });
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        tab(c.get(), 3).findViewById(R.id.btoutmoney).performClick();
        // Destroys the screen while its binding request is still waiting for a reply.
        c.pause().stop().destroy();
        left.countDown();
        Backend.until(() -> answered.get() == 1);
        // Gives the late reply time to reach the main thread and runs it before checking that no
        // start was recorded.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(c.get()).peekNextStartedActivity());
    }

    @Test
    public void settingsSwitchesCacheAndUpdate() throws Exception {
        Backend.signIn(server);
        // A 2048-byte file in the cache directory makes the shown cache size 2048/1024 = 2.00KB.
        File cached = new File(app.getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("2.00KB", text(s, R.id.tvdata));
        Backend.until(() -> s.findViewById(R.id.ivright).getVisibility() == View.INVISIBLE);
        assertEquals("1", MyApp.dispatchon);

        // Turning voice reminders off sets voicestatue 0 in the server settings of account 1 and
        // the local voicestatus preference to 0.
        s.findViewById(R.id.ivvoice).performClick();
        assertEquals("语音提醒已关闭", Backend.toast());
        assertEquals("0", center.getAsJsonObject("settings").getAsJsonObject("1").get("voicestatue").getAsString());
        assertEquals(0, SharedPreferencesUtil.getSharePreInt(app, "setting", "voicestatus"));

        // Clearing the cache deletes the file and resets the shown size to 0.00KB.
        s.findViewById(R.id.lvcleardata).performClick();
        assertEquals("清除缓存成功！", Backend.toast());
        assertEquals("0.00KB", text(s, R.id.tvdata));
        assertFalse(cached.exists());

        // With the store's default version the check reports up to date. After setUpdate raises it
        // to 9.0, a dialog appears, and accepting it starts the download screen and marks MyApp as
        // downloading.
        s.findViewById(R.id.llupdate).performClick();
        assertEquals("已是最新版本", Backend.toast());
        server.store().setUpdate("9.0", false);
        s.findViewById(R.id.llupdate).performClick();
        Backend.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(NotificationUpdateActivity.class.getName(), Backend.started(s).getComponent().getClassName());
        assertTrue(((MyApp) app).isDownload());

        // dispatch off: the server keeps it, and the main screen comes back on its home tab
        s.findViewById(R.id.ivdispatch).performClick();
        assertEquals("已关闭接收派单", Backend.toast());
        assertEquals("0", MyApp.dispatchon);
        assertEquals("0", server.store().account(1).get("dispatch_set").getAsString());
        // next asserts that the started screen is MainActivity before launching it.
        MainActivity main = next(s, MainActivity.class);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("0", MyApp.frontpage);
    }

    /**
     * When the settings init reply is an error, the dispatch and voice switches change nothing.
     * The server keeps dispatch at 1 and the voice preference stays -1.
     */
    @Test
    public void settingsSwitchesWaitForTheSettings() throws Exception {
        Backend.signIn(server);
        server.route("/api/v2.2/common/users/setting/init", r -> BackendServer.reply("500", "服务器繁忙"));
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Backend.until(() -> s.findViewById(R.id.ivright).getVisibility() == View.INVISIBLE);
        s.findViewById(R.id.ivdispatch).performClick();
        s.findViewById(R.id.ivvoice).performClick();
        assertEquals("1", server.store().account(1).get("dispatch_set").getAsString());
        assertEquals(-1, SharedPreferencesUtil.getSharePreInt(app, "setting", "voicestatus"));
    }

    /**
     * Checks each settings row's target, then the invite flow from a refused code through an
     * accepted one to its result on the settings screen.
     */
    @Test
    public void settingsRowsAndTheInviteCode() throws Exception {
        Backend.signIn(server);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Backend.until(() -> s.findViewById(R.id.ivright).getVisibility() == View.INVISIBLE);
        assertEquals(ChangePsActivity.class.getName(), opens(s, s.findViewById(R.id.changeps)));
        assertEquals(ChangePayPsActivity.class.getName(), opens(s, s.findViewById(R.id.changepayps)));
        s.findViewById(R.id.lexplain).performClick();
        TransportExplainActivity explain = next(s, TransportExplainActivity.class);
        explain.findViewById(R.id.back).performClick();
        assertTrue(explain.isFinishing());
        s.findViewById(R.id.lwomen).performClick();
        AboutusActivity about = next(s, AboutusActivity.class);
        // The about screen shows the app version.
        assertEquals("当前版本：1.0", text(about, R.id.tvupdate));
        s.findViewById(R.id.callus).performClick();
        assertEquals("tel:4000123456", Backend.started(s).getDataString());

        s.findViewById(R.id.tvinvite).performClick();
        Intent forCode = Backend.started(s);
        // Launches the invite screen from the exact intent settings started, so its result can be
        // matched back to that request.
        SetInviteActivity invite = Backend.launch(forCode);
        ((EditText) invite.findViewById(R.id.etinvite)).setText("1234");
        invite.findViewById(R.id.btput).performClick();
        // 1234 is not a known code in the store; 8888 is accepted and closes the screen.
        assertEquals("邀请码不存在", Backend.toast());
        ((EditText) invite.findViewById(R.id.etinvite)).setText("8888");
        invite.findViewById(R.id.btput).performClick();
        assertEquals("邀请码填写成功", Backend.toast());
        assertTrue(invite.isFinishing());
        // Passes the invite screen's result to settings by hand, as onActivityResult would receive
        // it.
        shadowOf(s).receiveResult(forCode, shadowOf(invite).getResultCode(), shadowOf(invite).getResultIntent());
        assertEquals("8888", text(s, R.id.tvinvite));
        // Once a code is set, the row shows it and stops being clickable.
        assertFalse(s.findViewById(R.id.tvinvite).isClickable());

        // A new settings screen loads the stored inviter as a phone number, and tapping the row
        // dials it.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Backend.until(() -> text(again, R.id.tvinvite).equals("13900139000"));
        again.findViewById(R.id.tvinvite).performClick();
        assertEquals("tel:13900139000", Backend.started(again).getDataString());
    }

    @Test
    public void anInviteCodeNeedsAShopFirst() throws Exception {
        Backend.signIn(server);
        server.store().area("shop").add("stores", new JsonArray());
        SetInviteActivity invite = Robolectric.buildActivity(SetInviteActivity.class).setup().get();
        ((EditText) invite.findViewById(R.id.etinvite)).setText("8888");
        invite.findViewById(R.id.btput).performClick();
        assertEquals("请先添加店铺", Backend.toast());
        next(invite, com.zaldeza.isofoobusiness.activity.AddShopActivity.class);
    }

    @Test
    public void logOutAndLoggedOutSettingsOpenTheLogin() throws Exception {
        Backend.signIn(server);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.outlogin).performClick();
        assertEquals("退出成功", Backend.toast());
        assertEquals(LoginActivity.class.getName(), Backend.started(s).getComponent().getClassName());
        assertTrue(s.isFinishing());
        assertEquals(-1, SharedPreferencesUtil.getSharePreInt(app, "UserInfo", "account_id"));
        assertEquals("1", MyApp.loginpage);

        SettingActivity out = Robolectric.buildActivity(SettingActivity.class).setup().get();
        next(out, LoginActivity.class);
        assertTrue(out.isFinishing());
    }

    @Test
    public void feedbackRefusesAShortTextAndSendsAText() {
        Backend.signIn(server);
        SuggestionActivity f = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        f.findViewById(R.id.put).performClick();
        assertEquals("请输入正确的内容", Backend.toast());
        ((EditText) f.findViewById(R.id.etsuggestion)).setText("希望增加夜间配送");
        f.findViewById(R.id.put).performClick();
        assertEquals("感谢您的反馈", Backend.toast());
        assertTrue(f.isFinishing());
        assertEquals("希望增加夜间配送", center.getAsJsonArray("feedback").get(0).getAsJsonObject()
                .get("feed_back_content").getAsString());
    }

    @Test
    public void systemMessagesPageAndOpenTheScreenTheyName() throws Exception {
        Backend.signIn(server);
        SystemMsgActivity m = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
        ListView list = m.findViewById(R.id.lvSystemMsg);
        Backend.until(() -> rows(list) == 5);
        loadMore(list);
        Backend.until(() -> rows(list) == 7);
        loadMore(list);
        assertEquals("没有更多信息了", Backend.toast());

        assertEquals("系统维护通知", text(row(list, 0), R.id.ddstate));
        assertEquals("2020-01-10 09:00:00", text(row(list, 0), R.id.systemdate));
        // Row 0 names no screen, so its detail link is hidden.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.todetail).getVisibility());
        row(list, 1).findViewById(R.id.todetail).performClick();
        Intent goods = Backend.started(m);
        assertEquals(AddNewGoodActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(1, goods.getIntExtra("supplier_store_id", 0));
        row(list, 2).findViewById(R.id.todetail).performClick();
        // Row 2 opens its screen with fragid 111.
        assertEquals(111, Backend.started(m).getIntExtra("fragid", 0));
        assertEquals(PackageManageActivity.class.getName(), opens(m, row(list, 3).findViewById(R.id.todetail)));
        row(list, 4).findViewById(R.id.todetail).performClick();
        MainActivity main = next(m, MainActivity.class);
        // Row 4 opens the main screen on tab 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());

        // An empty notices list makes the screen show its none view instead of rows.
        center.add("notices", new JsonArray());
        SystemMsgActivity none = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
        Backend.until(() -> none.findViewById(R.id.tvnone).getVisibility() == View.VISIBLE);
    }

    @Test
    public void systemMessagesComeBackAfterFailedLoads() throws Exception {
        Backend.signIn(server);
        server.stop();
        SystemMsgActivity m = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
        assertEquals("服务器繁忙", Backend.toast());
        assertEquals(View.GONE, m.findViewById(R.id.pb_main_loading).getVisibility());
        // A newly started server has its own store, so the account is signed in again there.
        server = Backend.start();
        Backend.signIn(server);
        ListView list = m.findViewById(R.id.lvSystemMsg);
        // Drags 400 pixels down in 50-pixel steps and releases, which opens the header past its
        // full height.
        Backend.pull(list);
        Backend.until(() -> rows(list) == 5);

        // a failed and an offline load-more leave the next one on page 2
        server.stop();
        loadMore(list);
        assertEquals("服务器繁忙", Backend.toast());
        Backend.offline(() -> loadMore(list));
        assertEquals("网络不给力哦", Backend.toast());
        server = Backend.start();
        Backend.signIn(server);
        loadMore(list);
        Backend.until(() -> rows(list) == 7);
    }

    @Test
    public void pointsListTheirChanges() throws Exception {
        Backend.signIn(server);
        MyPointActivity p = Robolectric.buildActivity(MyPointActivity.class).setup().get();
        ListView list = p.findViewById(R.id.lvMyPoint);
        Backend.until(() -> rows(list) == 3);
        assertTrue(Backend.texts(list).containsAll(java.util.Arrays.asList("积分抵扣", "-10", "注册奖励", "+80", "2020-01-01 12:00:00")));
        // Logging the account out on the server makes the next points load send the user to the
        // login screen.
        server.store().logout(1);
        next(Robolectric.buildActivity(MyPointActivity.class).setup().get(), LoginActivity.class);
        server.stop();
        MyPointActivity failed = Robolectric.buildActivity(MyPointActivity.class).setup().get();
        assertEquals("服务器繁忙", Backend.toast());
        assertEquals(View.GONE, failed.findViewById(R.id.pb_main_loading).getVisibility());
    }

    @Test
    public void aPushShowsANotificationThatOpensItsPage() throws Exception {
        // Each pair is a page value and the screen it should open. The first value closes the page
        // string early to add an order_status field to the extra JSON.
        String[][] pages = {
                {"order_details\",\"order_status\":\"underway", GoodsDetailDoingActivity.class.getName()},
                {"order_list", MainActivity.class.getName()},
                {"goods_list", AddNewGoodActivity.class.getName()},
                {"dispatch_list", MainActivity.class.getName()},
                {"notice", SystemMsgActivity.class.getName()}};
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String[] page : pages) {
            Intent push = new Intent(app, PushIntentService.class).putExtra("body", "{\"msg_id\":\"m1\",\"body\":{\"ticker\":\"新订单\","
                    + "\"title\":\"新订单\",\"text\":\"您有一个新订单\",\"sound\":\"default\"},"
                    + "\"extra\":{\"displayType\":\"DISPLAYONAPP\",\"page\":\"" + page[0] + "\"}}");
            // handleIntent runs the service's work synchronously, so the notification is already
            // posted when it returns.
            Robolectric.buildIntentService(PushIntentService.class, push).handleIntent();
            // Each round reads notification id 1, so each push must be posted under that id.
            android.app.Notification n = shadowOf(nm).getNotification(1);
            assertEquals("新订单", n.tickerText);
            // Sending the content intent records the start on the application, since no activity
            // sent it.
            n.contentIntent.send();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(page[1], opened.getComponent().getClassName());
            // The order list opens the main screen with fragid 111.
            if (page[0].equals("order_list")) {
                assertEquals(111, opened.getIntExtra("fragid", 0));
            }
        }
    }
}
