/*
 * Robolectric tests for the login, forgotten-password and change-password screens, each run
 * against a stub backend that setUp starts and tearDown stops. typeLogin builds a login screen,
 * fills the phone and password fields and clicks login. logsIn turns that into a yes/no answer for
 * tests that only need to know whether a password is accepted. Results are read from toasts, from
 * the result the login screen sets, and from the account data a bare MyBaseActivity exposes after
 * a successful login.
 */
package com.zaldeza.isofoobusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zaldeza.isofoobusiness.activity.ChangePsActivity;
import com.zaldeza.isofoobusiness.activity.ForgetActivity;
import com.zaldeza.isofoobusiness.activity.LoginActivity;
import com.zaldeza.isofoobusiness.activity.MyBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The stub server of the running test, replaced in each setUp so every test works on the
     * server Backend.start returns.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the screen through create, start and resume before typing, so the views exist. The
     * screen is returned because the click's reply may come later: callers either wait for it to
     * finish or read a toast.
     */
    private LoginActivity typeLogin(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.setphone)).setText(phone);
        ((EditText) login.findViewById(R.id.setpassword)).setText(password);
        login.findViewById(R.id.btlogin).performClick();
        return login;
    }

    /** Logs in and tells whether the screen finished with the account stored. */
    private boolean logsIn(String password) {
        // Clearing first stops a toast left by an earlier step from ending the wait below at once.
        ShadowToast.reset();
        LoginActivity login = typeLogin(Backend.PHONE, password);
        // A good password finishes the screen and a bad one shows a toast, so either outcome ends
        // the wait.
        Backend.until(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        // Cleared again so the test's next Backend.toast() call does not pick up this login's
        // toast.
        ShadowToast.reset();
        return login.isFinishing();
    }

    @Test
    public void loginRefusesABadPhoneAndAWrongPasswordAndStoresTheAccount() {
        // A five-digit phone is refused by the screen itself with the phone-format toast, and the
        // screen stays open.
        LoginActivity bad = typeLogin("12345", Backend.PASSWORD);
        assertEquals("请输入正确的手机号", Backend.toast());
        assertTrue(!bad.isFinishing());

        // A well-formed phone with a wrong password gets the wrong-credentials toast instead.
        typeLogin(Backend.PHONE, "wrong");
        assertEquals("用户名或密码错误", Backend.toast());

        LoginActivity login = typeLogin(Backend.PHONE, Backend.PASSWORD);
        Backend.until(login::isFinishing);
        // On success the screen sets RESULT_OK and returns the phone in the "phone" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(Backend.PHONE, shadowOf(login).getResultIntent().getStringExtra("phone"));
        // An activity that was never started can still read the stored account, so the login's
        // data outlives the login screen.
        MyBaseActivity any = Robolectric.buildActivity(MyBaseActivity.class).get();
        assertEquals(1, any.getAccount_id());
        assertEquals(Backend.PHONE, any.getPhone());
        String token = any.getparams().getUser_token();
        assertTrue(token.length() > 0);
        // The header is built from the stored token: a token "abc" gives a header starting
        // "&user_token=abc&version=".
        assertTrue(any.getHeader().startsWith("&user_token=" + token + "&version="));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgetps).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class, next).setup().get();
        ((EditText) forget.findViewById(R.id.writephone)).setText(Backend.PHONE);
        forget.findViewById(R.id.getcode).performClick();
        Backend.toast();
        ((EditText) forget.findViewById(R.id.writecode)).setText("000000".equals(server.store().lastCode(Backend.PHONE)) ? "111111" : "000000");
        ((EditText) forget.findViewById(R.id.writepassword)).setText("654321");
        // The code typed above is chosen to differ from the one the store last sent to this phone:
        // 111111 if that code is 000000, otherwise 000000, so this save must be refused.
        forget.findViewById(R.id.btsave).performClick();
        assertEquals("验证码错误", Backend.toast());
        ((EditText) forget.findViewById(R.id.writecode)).setText(server.store().lastCode(Backend.PHONE));
        // Retyped with the store's own code, the save goes through and the screen starts the login
        // screen.
        forget.findViewById(R.id.btsave).performClick();
        assertEquals(LoginActivity.class.getName(), Backend.started(forget).getComponent().getClassName());
        // The new password is accepted and the old one is now refused.
        assertTrue(logsIn("654321"));
        assertTrue(!logsIn(Backend.PASSWORD));
    }

    @Test
    public void aChangedPasswordWorksAtTheNextLogin() {
        ChangePsActivity change = Robolectric.buildActivity(ChangePsActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.setphone)).setText(Backend.PHONE);
        ((EditText) change.findViewById(R.id.setoldpassword)).setText("bad");
        ((EditText) change.findViewById(R.id.setnewpassword)).setText("abcdef");
        change.findViewById(R.id.btchangeps).performClick();
        // Before any login the change is refused with the log-in-first toast, even with a phone
        // and both passwords filled in.
        assertEquals("请先登录", Backend.toast());
        assertTrue(logsIn(Backend.PASSWORD));
        // Same fields after logging in: the old password "bad" now reaches the account check and
        // is refused.
        change.findViewById(R.id.btchangeps).performClick();
        assertEquals("旧密码错误", Backend.toast());
        ((EditText) change.findViewById(R.id.setoldpassword)).setText(Backend.PASSWORD);
        change.findViewById(R.id.btchangeps).performClick();
        // A successful change starts the login screen and ends the session, which MyBaseActivity
        // reports as account id -1.
        assertEquals(LoginActivity.class.getName(), Backend.started(change).getComponent().getClassName());
        assertEquals(-1, Robolectric.buildActivity(MyBaseActivity.class).get().getAccount_id());
        assertTrue(logsIn("abcdef"));
    }
}
