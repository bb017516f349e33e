/*
 * Tests the wallet screens against a BackendServer that is started and signed in before each test:
 * balance and record paging, bank cards, withdrawal to a card or to Alipay, the pay password and
 * recharge. The store's "wallet" area is held as a live JSON object. Tests seed it before opening
 * a screen and read it after a request, because the server changes that same object in place.
 * Screens are built with Robolectric and filled through small helpers, and replies from the server
 * thread are awaited with Backend.until before any check that depends on them.
 */
package com.zaldeza.isofoobusiness;

import static com.zaldeza.isofoobusiness.Backend.next;
import static com.zaldeza.isofoobusiness.Backend.rows;
import static com.zaldeza.isofoobusiness.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zaldeza.isofoobusiness.activity.AddAlipayActivity;
import com.zaldeza.isofoobusiness.activity.ApplyOutMoneyActivity;
import com.zaldeza.isofoobusiness.activity.CardAddActivity;
import com.zaldeza.isofoobusiness.activity.CardEditActivity;
import com.zaldeza.isofoobusiness.activity.CardListActivity;
import com.zaldeza.isofoobusiness.activity.CardSearchActivity;
import com.zaldeza.isofoobusiness.activity.ChangePayPsActivity;
import com.zaldeza.isofoobusiness.activity.ChargeMoneyActivity;
import com.zaldeza.isofoobusiness.activity.ForgetPayPsActivity;
import com.zaldeza.isofoobusiness.activity.LoginActivity;
import com.zaldeza.isofoobusiness.activity.MyAlipayActivity;
import com.zaldeza.isofoobusiness.activity.PackageManageActivity;
import com.zaldeza.isofoobusiness.activity.SetPayPsActivity;
import com.zaldeza.isofoobusiness.activity.SureOutMoneyActivity;
import com.zaldeza.isofoobusiness.bean.SearchCardBean;
import com.zaldeza.isofoobusiness.view.SideBar;
import com.zaldeza.isofoobusiness.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private BackendServer server;
    /**
     * The same object the server reads and writes, so additions here are what the next request
     * sees.
     */
    private JsonObject wallet;

    @Before
    public void setUp() throws Exception {
        Backend.pastFastClick();
        server = Backend.start();
        wallet = server.store().area("wallet");
        Backend.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Extras come in key, value pairs: ("page", "") puts page = "". An odd count makes extras[i +
     * 1] throw ArrayIndexOutOfBoundsException.
     */
    private static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Advances the main looper's clock, which runs delayed posts such as the amount check on the
     * withdrawal screen.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fills the field of the most recent alert dialog and presses its positive button, as a user
     * entering the pay password would.
     */
    private static void confirm(int editId, String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(editId)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Account 1's balance as the server keeps it, e.g. "1000.00" before any withdrawal.
     */
    private String balance() {
        return server.store().account(1).get("balance").getAsString();
    }

    /**
     * Kept under key "1", the same account whose balance() is read.
     */
    private void setPayPassword(String password) {
        wallet.getAsJsonObject("pay_passwords").addProperty("1", password);
    }

    @Test
    public void overviewShowsBalanceAndPagesRecords() throws Exception {
        // onCreate and onResume each load page 1, and a page-1 reply landing after the footer's
        // tap is added to page 2; so each of the two loads is awaited before the tap.
        ActivityController<PackageManageActivity> c = Robolectric.buildActivity(PackageManageActivity.class).create();
        PackageManageActivity a = c.get();
        ListView records = a.findViewById(R.id.lvpackage);
        // The first page from onCreate holds 10 rows.
        Backend.until(() -> rows(records) == 10);
        // onResume loads page 1 again into a new adapter, so the old one is kept to tell the
        // reloads apart.
        Object first = records.getAdapter();
        c.start().postCreate(null).resume().visible().topActivityResumed(true);
        Backend.until(() -> text(a, R.id.tvremain).equals("\u8d26\u6237\u4f59\u989d\uff1a1000.00\u5143") && records.getAdapter() != first && rows(records) == 10);
        idle(300);
        // The paging footer is the adapter's last item, so its view is built from that position.
        View footer = records.getAdapter().getView(records.getAdapter().getCount() - 1, null, records);
        footer.findViewById(R.id.xlistview_footer_content).performClick();
        idle(2000);
        // The second page adds 2 rows to the first 10, giving 12.
        Backend.until(() -> rows(records) == 12);
        footer.findViewById(R.id.xlistview_footer_content).performClick();
        idle(2000);
        // A further tap past the last page only shows this toast.
        assertEquals("\u6ca1\u6709\u66f4\u591a\u8bb0\u5f55\u4e86", Backend.toast());
        a.findViewById(R.id.btoutmoney).performClick();
        assertEquals(ApplyOutMoneyActivity.class.getName(), Backend.started(a).getComponent().getClassName());
    }

    @Test
    public void withoutLoginTheWalletOpensLogin() throws Exception {
        server.store().logout(1);
        // With account 1 logged out, opening the wallet leads straight to LoginActivity.
        next(open(PackageManageActivity.class), LoginActivity.class);
    }

    @Test
    public void aPullLoadsTheRecordsAfterAFailedOpenAndStartsAgainAfterAPageMore() throws Exception {
        // With the server down, the first load fails and shows the busy toast.
        server.stop();
        PackageManageActivity a = open(PackageManageActivity.class);
        assertEquals("\u670d\u52a1\u5668\u7e41\u5fd9", Backend.toast());
        // The new server needs its own sign-in before the pull can load records.
        server = Backend.start();
        Backend.signIn(server);
        ListView records = a.findViewById(R.id.lvpackage);
        Backend.pull(records);
        Backend.until(() -> rows(records) == 10);
        records.getAdapter().getView(records.getAdapter().getCount() - 1, null, records).findViewById(R.id.xlistview_footer_content).performClick();
        idle(2000);
        Backend.until(() -> rows(records) == 12);
        Object more = records.getAdapter();
        Backend.pull(records);
        // A pull after paging replaces the adapter and starts again from page 1's 10 rows.
        Backend.until(() -> records.getAdapter() != more && rows(records) == 10);
    }

    @Test
    public void addACardWithTheBankPickedFromTheLetterBarOrTheSearch() throws Exception {
        CardListActivity list = open(CardListActivity.class, "page", "");
        ListView cards = list.findViewById(R.id.lvcardlist);
        Backend.until(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
        // The stored card number must never appear in the log.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("6222020200001234")));
        list.findViewById(R.id.btaddcard).performClick();
        CardAddActivity add = next(list, CardAddActivity.class);
        add.findViewById(R.id.ivsearchcard).performClick();
        Intent pick = Backend.started(add);
        CardSearchActivity search = Backend.launch(pick);
        ListView banks = search.findViewById(R.id.lvsearchcard);
        Backend.until(() -> banks.getAdapter() != null && banks.getHeight() > 0);
        SideBar bar = search.findViewById(R.id.sidrbar);
        // The bar is taken as 27 equal slots. 25.5 / 27 of the height is the middle of slot 25,
        // which the test expects to be "Z"; with a 270 px bar, z = 255.
        float z = bar.getHeight() * 25.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, z, 0));
        assertEquals("Z", text(search, R.id.dialog));
        // The touch also scrolls the list to that letter's first bank, away from position 0.
        Backend.until(() -> banks.getFirstVisiblePosition() > 0);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, z, 0));
        assertEquals(View.INVISIBLE, search.findViewById(R.id.dialog).getVisibility());
        // The picked bank goes back to the caller in the result extra "cardname".
        banks.performItemClick(null, 14, 14);
        assertEquals("中国银行", shadowOf(search).getResultIntent().getStringExtra("cardname"));
        // Partial pinyin, full pinyin and Chinese characters each narrow the list to a single
        // bank.
        type(search, R.id.etsearchcard, "zhao");
        assertEquals(1, banks.getAdapter().getCount());
        type(search, R.id.etsearchcard, "zhaoshangyinhang");
        assertEquals(1, banks.getAdapter().getCount());
        type(search, R.id.etsearchcard, "交通");
        assertEquals(1, banks.getAdapter().getCount());
        banks.performItemClick(null, 0, 0);
        // Robolectric does not deliver the result on its own, so the search screen's result intent
        // is passed to the add screen here.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("交通银行", text(add, R.id.setcardtype));

        // The holder name is checked first, then the card number's format; only a valid form saves
        // and finishes.
        add.findViewById(R.id.btsave).performClick();
        assertEquals("持卡人不能为空", Backend.toast());
        type(add, R.id.setcardname, "李四");
        type(add, R.id.setcardnumber, "6222");
        add.findViewById(R.id.btsave).performClick();
        assertEquals("银行卡号格式不正确", Backend.toast());
        type(add, R.id.setcardnumber, "6222600100005678");
        add.findViewById(R.id.btsave).performClick();
        assertEquals("添加成功", Backend.toast());
        assertTrue(add.isFinishing());
        CardListActivity again = open(CardListActivity.class, "page", "");
        Backend.until(() -> Backend.texts(again.getWindow().getDecorView()).contains("李四"));
        // A reopened list shows only the last four digits: 6222600100005678 becomes "**** ****
        // **** 5678".
        assertTrue(Backend.texts(again.getWindow().getDecorView()).contains("**** **** **** 5678"));
    }

    @Test
    public void banksOfOneLetterKeepTheServerOrderWithAtFirstAndHashLast() throws Exception {
        JsonArray banks = wallet.getAsJsonArray("banks");
        // Three copies of the first bank are added: two under "#" and one under "@".
        for (String[] b : new String[][]{{"其他银行甲", "#"}, {"其他银行乙", "#"}, {"热门银行", "@"}}) {
            JsonObject bank = banks.get(0).getAsJsonObject().deepCopy();
            bank.addProperty("name", b[0]);
            bank.addProperty("alpha", b[1]);
            banks.add(bank);
        }
        CardSearchActivity search = open(CardSearchActivity.class);
        ListView list = search.findViewById(R.id.lvsearchcard);
        // The 16 seeded banks plus the 3 copies give 19 rows.
        Backend.until(() -> rows(list) == 19);
        // The "@" bank sorts first, and the two "#" banks come last in the order the server sent
        // them.
        assertEquals("热门银行", ((SearchCardBean.Data) list.getAdapter().getItem(0)).getName());
        assertEquals("其他银行甲", ((SearchCardBean.Data) list.getAdapter().getItem(17)).getName());
        assertEquals("其他银行乙", ((SearchCardBean.Data) list.getAdapter().getItem(18)).getName());
    }

    @Test
    public void theLetterBarAndTheSearchWaitForTheBankList() throws Exception {
        // The server is down, so no bank list ever arrives.
        server.stop();
        CardSearchActivity search = open(CardSearchActivity.class);
        SideBar bar = search.findViewById(R.id.sidrbar);
        Backend.until(() -> bar.getHeight() > 0);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 1, 0));
        type(search, R.id.etsearchcard, "zhao");
        // Touching the letter bar and typing a search before any list has loaded must leave the
        // list as it was.
        assertEquals(-1, rows(search.findViewById(R.id.lvsearchcard)));
    }

    @Test
    public void editSetDefaultAndDeleteCards() throws Exception {
        // The second card is a copy of the first with its own binding number and not set as
        // default.
        JsonObject second = wallet.getAsJsonArray("cards").get(0).getAsJsonObject().deepCopy();
        second.addProperty("binding_no", "2");
        second.addProperty("card_no", "6228480000009999");
        second.addProperty("bank_name", "农业银行");
        second.addProperty("is_default", "0");
        wallet.getAsJsonArray("cards").add(second);

        CardListActivity list = open(CardListActivity.class, "page", "");
        ListView cards = list.findViewById(R.id.lvcardlist);
        Backend.until(() -> cards.getAdapter() != null && cards.getChildCount() == 2);
        cards.getChildAt(1).findViewById(R.id.lcardlist).performClick();
        CardEditActivity edit = next(list, CardEditActivity.class);
        assertEquals("农业银行", text(edit, R.id.setcardtype));
        type(edit, R.id.setcardname, "王五");
        edit.findViewById(R.id.btsave).performClick();
        assertEquals("修改成功", Backend.toast());
        // The edit is written into the very object added above, which shows that the server
        // updates it in place.
        assertEquals("王五", second.get("user_name").getAsString());

        // In "check" mode the list is for picking a card; the default card is marked with the
        // check icon.
        CardListActivity check = open(CardListActivity.class, "page", "check");
        ListView checkCards = check.findViewById(R.id.lvcardlist);
        Backend.until(() -> checkCards.getChildCount() == 2);
        assertEquals(View.VISIBLE, checkCards.getChildAt(0).findViewById(R.id.ivcheck).getVisibility());
        checkCards.performItemClick(checkCards.getChildAt(1), 1, 1);
        // The picked card's binding number goes back to the caller.
        assertEquals("2", shadowOf(check).getResultIntent().getStringExtra("binding_no"));
        // Picking a card also makes it the default on the server.
        Backend.until(() -> "1".equals(second.get("is_default").getAsString()));

        // The first list is still live; a long click asks before deleting, and the positive button
        // confirms.
        cards.getChildAt(0).findViewById(R.id.lcardlist).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.until(() -> cards.getAdapter().getCount() == 1);
        assertEquals(1, wallet.getAsJsonArray("cards").size());
    }

    @Test
    public void withdrawToTheBankCardWithThePayPassword() throws Exception {
        setPayPassword("123456");
        ApplyOutMoneyActivity a = open(ApplyOutMoneyActivity.class);
        Backend.until(() -> a.findViewById(R.id.linput).getVisibility() == View.VISIBLE);
        assertEquals("账户余额：￥1000.00", text(a, R.id.tvyue));
        assertEquals("**** **** **** 1234", text(a, R.id.tvcardnumber));
        type(a, R.id.etsetoutmoney, "2000");
        // 600 ms of looper time lets the delayed amount check run. 2000 is more than the 1000.00
        // balance, so the submit bar stays hidden.
        idle(600);
        assertEquals(View.GONE, a.findViewById(R.id.lbuttom).getVisibility());
        type(a, R.id.etsetoutmoney, "300");
        idle(600);
        Backend.until(() -> a.findViewById(R.id.lbuttom).getVisibility() == View.VISIBLE);
        // The server quotes a 2.00 fee for 300.
        assertEquals("手续费:￥2.00", text(a, R.id.tvfee));
        a.findViewById(R.id.tvsend).performClick();
        confirm(R.id.etpaypass, "654321");
        // A wrong pay password only shows a toast and leaves the form open.
        assertEquals("支付密码错误", Backend.toast());
        a.findViewById(R.id.tvsend).performClick();
        confirm(R.id.etpaypass, "123456");
        assertEquals("提现申请已提交", Backend.toast());
        assertTrue(a.isFinishing());
        // Only the 300 applied for is deducted: 1000.00 - 300 = 700.00.
        assertEquals("700.00", balance());
        // The new withdrawal sits first in the records, with the card's bank and last four digits
        // in its description.
        JsonObject record = wallet.getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals("提现到工商银行(尾号1234)", record.get("tran_desc").getAsString());
        assertEquals("300.00", record.get("currency").getAsString());
    }

    @Test
    public void anEditedAmountHidesTheSubmitBarUntilItIsChecked() throws Exception {
        ApplyOutMoneyActivity a = open(ApplyOutMoneyActivity.class);
        Backend.until(() -> a.findViewById(R.id.linput).getVisibility() == View.VISIBLE);
        // A lone "." is typed first so that entering 300 after it must still work.
        type(a, R.id.etsetoutmoney, ".");
        type(a, R.id.etsetoutmoney, "300");
        idle(600);
        Backend.until(() -> a.findViewById(R.id.lbuttom).getVisibility() == View.VISIBLE);
        type(a, R.id.etsetoutmoney, "250");
        // Any edit hides the submit bar at once; it comes back only after the new amount has been
        // checked.
        assertEquals(View.GONE, a.findViewById(R.id.lbuttom).getVisibility());
        idle(600);
        Backend.until(() -> a.findViewById(R.id.lbuttom).getVisibility() == View.VISIBLE);
        assertEquals("申请金额:￥250", text(a, R.id.tvoutmoney));
    }

    @Test
    public void withdrawWithoutPayPasswordOrCardLeadsToSettingThemUp() throws Exception {
        ApplyOutMoneyActivity a = open(ApplyOutMoneyActivity.class);
        Backend.until(() -> a.findViewById(R.id.linput).getVisibility() == View.VISIBLE);
        type(a, R.id.etsetoutmoney, "300");
        idle(600);
        Backend.until(() -> a.findViewById(R.id.lbuttom).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.tvsend).performClick();
        // With no pay password set, confirming leads to SetPayPsActivity and nothing is deducted.
        confirm(R.id.etpaypass, "123456");
        next(a, SetPayPsActivity.class);
        assertEquals("1000.00", balance());

        // Replacing the cards with an empty array makes the server report no card.
        wallet.add("cards", new JsonArray());
        ApplyOutMoneyActivity b = open(ApplyOutMoneyActivity.class);
        Backend.until(() -> text(b, R.id.tvyue).length() > 0);
        idle(300);
        // With no card, the card row is hidden and the add-card row leads to CardAddActivity.
        assertEquals(View.GONE, b.findViewById(R.id.lcard).getVisibility());
        b.findViewById(R.id.laddcard).performClick();
        next(b, CardAddActivity.class);
    }

    @Test
    public void setChangeAndForgetThePayPassword() throws Exception {
        SetPayPsActivity set = open(SetPayPsActivity.class);
        // The phone shown is the signed-in account's.
        assertEquals(Backend.PHONE, text(set, R.id.setphone));
        set.findViewById(R.id.getcode).performClick();
        assertEquals("验证码已发送", Backend.toast());
        type(set, R.id.writepassword, "123456");
        type(set, R.id.setnextpassword, "123456");
        set.findViewById(R.id.btsend).performClick();
        // Matching passwords are still refused while the code field is empty.
        assertEquals("验证码不能为空", Backend.toast());
        Backend.pastFastClick();
        // The server's last code with an extra leading character is refused as wrong.
        type(set, R.id.writecode, "x" + server.store().lastCode(Backend.PHONE));
        set.findViewById(R.id.btsend).performClick();
        assertEquals("验证码错误", Backend.toast());
        Backend.pastFastClick();
        type(set, R.id.writecode, server.store().lastCode(Backend.PHONE));
        set.findViewById(R.id.btsend).performClick();
        assertEquals("支付密码设置成功", Backend.toast());
        assertTrue(set.isFinishing());

        ChangePayPsActivity change = open(ChangePayPsActivity.class);
        type(change, R.id.setoldpassword, "000000");
        type(change, R.id.setnewpassword, "222222");
        type(change, R.id.setnextpassword, "222222");
        change.findViewById(R.id.btchangeps).performClick();
        // The change is refused while the old password does not match the stored 123456.
        assertEquals("支付密码错误", Backend.toast());
        type(change, R.id.setoldpassword, "123456");
        change.findViewById(R.id.btchangeps).performClick();
        assertEquals("支付密码修改成功", Backend.toast());
        assertEquals("222222", wallet.getAsJsonObject("pay_passwords").get("1").getAsString());

        change.findViewById(R.id.tvforgetpayps).performClick();
        ForgetPayPsActivity forget = next(change, ForgetPayPsActivity.class);
        Backend.pastFastClick();
        forget.findViewById(R.id.getcode).performClick();
        assertEquals("验证码已发送", Backend.toast());
        type(forget, R.id.writepassword, "333333");
        type(forget, R.id.setnextpassword, "333333");
        // The forget flow takes a fresh code from the store and replaces the password without the
        // old one.
        type(forget, R.id.writecode, server.store().lastCode(Backend.PHONE));
        forget.findViewById(R.id.btsend).performClick();
        assertEquals("支付密码设置成功", Backend.toast());
        assertEquals("333333", wallet.getAsJsonObject("pay_passwords").get("1").getAsString());
    }

    @Test
    public void bindAlipayWithdrawToItSeeAndUnbindIt() throws Exception {
        setPayPassword("123456");
        AddAlipayActivity add = open(AddAlipayActivity.class);
        add.findViewById(R.id.addalipayaccount).performClick();
        Activity bind = Backend.launch(Backend.started(add));
        type(bind, R.id.etali_account, "张三");
        type(bind, R.id.etalipassword, "zhangsan");
        bind.findViewById(R.id.btbind).performClick();
        // A value that is not an Alipay account is refused before the pay password is asked for.
        assertEquals("请输入正确的支付宝账户", Backend.toast());
        type(bind, R.id.etalipassword, "zhangsan@example.com");
        bind.findViewById(R.id.btbind).performClick();
        // Binding asks for the pay password; a wrong one is refused and nothing is bound.
        confirm(R.id.addpaypassword, "111111");
        assertEquals("支付密码错误", Backend.toast());
        bind.findViewById(R.id.btbind).performClick();
        confirm(R.id.addpaypassword, "123456");
        assertEquals("绑定成功", Backend.toast());
        // A successful bind goes on to the Alipay withdrawal screen.
        SureOutMoneyActivity out = next(bind, SureOutMoneyActivity.class);

        Backend.until(() -> text(out, R.id.alipayaccount).equals("支付宝账号：zhangsan@example.com"));
        Backend.pastFastClick();
        type(out, R.id.etoutmoney, "200");
        out.findViewById(R.id.btsure).performClick();
        Backend.until(() -> out.findViewById(R.id.btsuretooutmoney).getVisibility() == View.VISIBLE);
        // The server quotes a 1.00 fee for 200.
        assertEquals("手续费：1.00元", text(out, R.id.tvfee));
        out.findViewById(R.id.btsuretooutmoney).performClick();
        confirm(R.id.etpaypass, "123456");
        assertEquals("提现申请已提交", Backend.toast());
        // Only the 200 applied for is deducted: 1000.00 - 200 = 800.00.
        assertEquals("800.00", balance());

        // A fresh screen loads the bound account from the server without any extra.
        SureOutMoneyActivity again = open(SureOutMoneyActivity.class);
        Backend.until(() -> text(again, R.id.alipayaccount).contains("zhangsan@example.com"));
        again.findViewById(R.id.laliaccount).performClick();
        MyAlipayActivity mine = next(again, MyAlipayActivity.class);
        assertEquals("张三", text(mine, R.id.aliname));
        assertEquals("zhangsan@example.com", text(mine, R.id.alicountid));
        mine.findViewById(R.id.unbindalipay).performClick();
        assertEquals("解绑成功", Backend.toast());
        // Unbinding empties the store's Alipay list.
        assertEquals(0, wallet.getAsJsonArray("alipay").size());
    }

    @Test
    public void aFailedAlipayWithdrawalKeepsTheBoundAccount() throws Exception {
        setPayPassword("123456");
        // The bound account is put straight into the store, so the screen finds it on open.
        JsonObject ali = new JsonObject();
        ali.addProperty("account_id", 1);
        ali.addProperty("alipay_real_name", "张三");
        ali.addProperty("alipay_account", "zhangsan@example.com");
        wallet.getAsJsonArray("alipay").add(ali);
        SureOutMoneyActivity out = open(SureOutMoneyActivity.class);
        Backend.until(() -> text(out, R.id.alipayaccount).equals("支付宝账号：zhangsan@example.com"));
        type(out, R.id.etoutmoney, "200");
        out.findViewById(R.id.btsure).performClick();
        Backend.until(() -> out.findViewById(R.id.btsuretooutmoney).getVisibility() == View.VISIBLE);
        out.findViewById(R.id.btsuretooutmoney).performClick();
        confirm(R.id.etpaypass, "654321");
        assertEquals("支付密码错误", Backend.toast());
        out.findViewById(R.id.laliaccount).performClick();
        // After the refused withdrawal, tapping the account still passes the bound account on.
        assertEquals("zhangsan@example.com", Backend.started(out).getStringExtra("aliaccount"));
    }

    @Test
    public void anEmptyAlipayListKeepsTheWithdrawalOpen() throws Exception {
        setPayPassword("123456");
        AtomicBoolean asked = new AtomicBoolean();
        // This route is replaced so that the Alipay list request succeeds with an empty array, and
        // the request is recorded.
        server.route("/business/api/v1.0/wallet/binding_alipay_list", (r, id) -> {
            asked.set(true);
            return BackendServer.reply("100", "成功", new JsonArray());
        });
        // The account comes in as an extra even though the server's list is empty.
        SureOutMoneyActivity out = open(SureOutMoneyActivity.class, "aliaccount", "zhangsan@example.com");
        out.findViewById(R.id.laliaccount).performClick();
        // The tap makes the screen ask for the Alipay list.
        Backend.until(asked::get);
        Backend.pastFastClick();
        type(out, R.id.etoutmoney, "200");
        out.findViewById(R.id.btsure).performClick();
        Backend.until(() -> out.findViewById(R.id.btsuretooutmoney).getVisibility() == View.VISIBLE);
        // With the list empty, tapping the account again changes neither the shown account nor the
        // screen.
        out.findViewById(R.id.laliaccount).performClick();
        assertEquals("支付宝账号：zhangsan@example.com", text(out, R.id.alipayaccount));
        assertNull(shadowOf(out).getNextStartedActivity());
    }

    @Test
    public void rechargeCreatesTheOrderButThePaymentStaysUnpaid() throws Exception {
        ActivityController<ChargeMoneyActivity> c = Robolectric.buildActivity(ChargeMoneyActivity.class).setup();
        ChargeMoneyActivity a = c.get();
        Backend.until(() -> ((android.widget.GridView) a.findViewById(R.id.gvitem)).getAdapter() != null);
        // Balance and tips are filled from the server before the rules grid is set.
        assertEquals("1000.00", text(a, R.id.tvyue));
        assertEquals("充值满500送50，满1000送120", text(a, R.id.tvtips));
        a.findViewById(R.id.lpaycheck).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView modes = sheet.findViewById(R.id.lvpaylist);
        assertEquals("支付宝", modes.getAdapter().getItem(1));
        // Alipay is offered as item 1, but choosing it only brings a toast when paying.
        modes.performItemClick(null, 1, 1);
        a.findViewById(R.id.btcharge).performClick();
        assertEquals("支付宝暂不可用！", Backend.toast());

        a.findViewById(R.id.lpaycheck).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvpaylist)).performItemClick(null, 0, 0);
        assertEquals("微信支付", text(a, R.id.tvpayway));
        a.findViewById(R.id.tvinput).performClick();
        type(a, R.id.etcharge, "5");
        // Typing and then clearing the custom amount leaves it empty, which is refused before any
        // order is made.
        type(a, R.id.etcharge, "");
        a.findViewById(R.id.btcharge).performClick();
        assertEquals("充值金额不能为空！", Backend.toast());
        android.widget.GridView rules = a.findViewById(R.id.gvitem);
        rules.performItemClick(null, 1, 1);
        a.findViewById(R.id.btcharge).performClick();
        Intent wx = Backend.started(a);
        // Rule 1 creates an order for 500.00 that stays unpaid (status "0") until a payment comes
        // back.
        JsonObject order = wallet.getAsJsonArray("prepaid_orders").get(0).getAsJsonObject();
        assertEquals("500.00", order.get("pay_prepaid_money").getAsString());
        assertEquals("0", order.get("prepaid_status").getAsString());

        WXPayEntryActivity entry = Backend.launch(wx);
        assertEquals("支付未完成", text(entry, R.id.wx_pay_result_tv));
        Intent back = shadowOf(entry).getNextStartedActivity();
        // The entry screen reports result -2 for an unfinished payment; handing this intent to the
        // recharge screen closes it.
        assertEquals(-2, back.getIntExtra("result", 0));
        c.newIntent(back);
        assertTrue(a.isFinishing());
        // An unpaid order leaves the balance unchanged.
        assertEquals("1000.00", balance());
    }

    @Test
    public void rechargeWaitsForThePayModesAndRules() throws Exception {
        server.stop();
        ChargeMoneyActivity a = open(ChargeMoneyActivity.class);
        a.findViewById(R.id.lpaycheck).performClick();
        a.findViewById(R.id.tvinput).performClick();
        type(a, R.id.etcharge, "300");
        a.findViewById(R.id.btcharge).performClick();
        // Until the pay modes and rules have loaded, these taps open no dialog and start nothing.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aTypedAmountAndThePickedPayModeOutlastLeavingTheRecharge() throws Exception {
        ActivityController<ChargeMoneyActivity> c = Robolectric.buildActivity(ChargeMoneyActivity.class).setup();
        ChargeMoneyActivity a = c.get();
        android.widget.GridView rules = a.findViewById(R.id.gvitem);
        Backend.until(() -> rules.getAdapter() != null);
        a.findViewById(R.id.lpaycheck).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvpaylist)).performItemClick(null, 1, 1);
        a.findViewById(R.id.tvinput).performClick();
        type(a, R.id.etcharge, "300");
        Object first = rules.getAdapter();
        // Leaving and returning to the screen makes it load the rules again into a new adapter.
        c.pause().stop().restart().start().resume();
        Backend.until(() -> rules.getAdapter() != first);
        a.findViewById(R.id.btcharge).performClick();
        // The reload kept Alipay as the picked mode, so paying still brings its toast.
        assertEquals("支付宝暂不可用！", Backend.toast());
        a.findViewById(R.id.lpaycheck).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvpaylist)).performItemClick(null, 0, 0);
        a.findViewById(R.id.btcharge).performClick();
        Backend.started(a);
        // The typed 300 also survived the reload and becomes the order amount.
        assertEquals("300.00", wallet.getAsJsonArray("prepaid_orders").get(0).getAsJsonObject().get("pay_prepaid_money").getAsString());
    }

    @Test
    public void aPaidWeChatRechargeShowsSuccessAndClosesTheRecharge() throws Exception {
        ActivityController<ChargeMoneyActivity> c = Robolectric.buildActivity(ChargeMoneyActivity.class).setup();
        ChargeMoneyActivity a = c.get();
        android.widget.GridView rules = a.findViewById(R.id.gvitem);
        Backend.until(() -> rules.getAdapter() != null);
        rules.performItemClick(null, 1, 1);
        // Set to 0 before the tap; the entry screen then shows success and reports result 0 back
        // to ChargeMoneyActivity.
        WXAPIFactory.testErrCode = 0;
        a.findViewById(R.id.btcharge).performClick();
        WXPayEntryActivity entry = next(a, WXPayEntryActivity.class);
        assertEquals("支付成功", text(entry, R.id.wx_pay_result_tv));
        Intent back = shadowOf(entry).getNextStartedActivity();
        assertEquals(ChargeMoneyActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(0, back.getIntExtra("result", -1));
        c.newIntent(back);
        assertTrue(a.isFinishing());
    }
}
