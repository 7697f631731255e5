/*
 * Drives the account screens end to end under Robolectric against the stub backend set up by
 * AppTest, tapping real views and reading toasts, dialogs and header titles. The sign-in activity
 * keeps its password form under storeSignInFragment and puts the SMS, sign-up, reset, WeChat and
 * bind forms in fragment_container, so an empty container means the user is back on the password
 * form. WeChat is simulated by handing auth results straight to WXEntryActivity. Checks the app
 * makes before any request are asserted at once, while server answers are awaited with toast or
 * waitFor.
 */
package com.bralarix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralarix.android.tools.MessageNotifyTool;
import com.bralarix.android.ui.CAppContext;
import com.bralarix.android.ui.activity.ApplyStoreActivity;
import com.bralarix.android.ui.activity.CChangePasswordActivity;
import com.bralarix.android.ui.activity.FlashActivity;
import com.bralarix.android.ui.activity.MainActivity;
import com.bralarix.android.ui.activity.SettingActivity;
import com.bralarix.android.ui.activity.UserSignInOrUpActivity;
import com.bralarix.android.ui.activity.WelcomeActivity;
import com.bralarix.android.ui.fragment.UserSignInCodeFragment;
import com.fentaren.android.R;
import com.fentaren.android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import core.AppContext;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, sign-in and sign-up flows, password reset and change, settings, log out and exit. */
public class AccountTest extends AppTest {
    /**
     * Differs from both seeded accounts, so the sign-up flows can register it.
     */
    private static final String NEW_MOBILE = "13700000000";

    @Before
    public void noStaleCodeScreen() {
        // the SMS sign-in screen of an earlier test is never destroyed, so its static stays set
        UserSignInCodeFragment.userSignInCodeFragment = null;
    }

    private static Fragment shown(UserSignInOrUpActivity activity) {
        // Idling runs pending fragment transactions, so a form opened or popped by the last tap is
        // already in place. A null result means the container is empty.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static Fragment signInScreen(UserSignInOrUpActivity activity) {
        // Looked up by its own id, apart from the forms that come and go in fragment_container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.storeSignInFragment);
    }

    /** Signs in with the password on the sign-in screen a form led back to. */
    private static void signInThere(UserSignInOrUpActivity activity, String mobile, String password) {
        // The form that led here has already been popped, so these fields belong to the password
        // form.
        Fragment signIn = signInScreen(activity);
        set(signIn, R.id.mobile, mobile);
        set(signIn, R.id.password, password);
        tap(signIn, R.id.btn_sign_in);
        // Passes only when the activity finishes and the next intent it started is for
        // MainActivity.
        signsIn(activity);
    }

    private static Fragment open(UserSignInOrUpActivity activity, int link, String title) {
        // The link sits on the password form. The form it opens must show the expected header,
        // such as "注册" for tv_sign_up.
        tap(signInScreen(activity), link);
        Fragment f = shown(activity);
        assertEquals(title, text(f, R.id.head_title));
        return f;
    }

    private static String text(Fragment f, int id) {
        // Reads the text of a view inside the fragment's own layout, so ids are resolved within
        // that form only.
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static void set(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    private static void tap(Fragment f, int id) {
        // Goes through AppTest.click, which waits 310 ms so xUtils does not drop the tap. Unlike
        // AppTest.tap(View), it clicks this exact view and does not climb to a parent.
        click(f.getView().findViewById(id));
    }

    /** Taps "get code" and types the code the server sent. */
    private static void smsCode(Fragment f, int mobileField, String mobile) {
        set(f, mobileField, mobile);
        // The mobile field must already be filled, because the request is sent for the number
        // typed.
        tap(f, R.id.btn_getcode);
        // The button turning disabled is the sign that the request went out. Only then is the code
        // the stub server issued for this number read back.
        waitFor(() -> !f.getView().findViewById(R.id.btn_getcode).isEnabled());
        set(f, R.id.code, server.smsCode(mobile));
    }

    /** WeChat hands the app's callback activity an auth result. */
    private static void weChatAnswers(int errCode, String code) {
        // Only errCode and code are set; an error answer passes null as the code.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // A fresh callback activity is built for each answer. It must finish once it has handled
        // the answer.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void startWithStoredTokenGoesToMain() {
        // A first password sign-in leaves a token stored for the start screens to find.
        signsIn(signIn(STORE_MOBILE, PASSWORD));

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // idle advances the looper's clock, so the start delays run without real waiting.
        // FlashActivity must be started within 1.5 s, and MainActivity within 5 s after that.
        idle(1500);
        next(FlashActivity.class);
        idle(5000);
        MainActivity main = next(MainActivity.class);
        openMeTab(main); // shows the store through the stored token
        // The store name arrives over HTTP on another thread, so it is polled rather than asserted
        // once.
        waitFor(() -> "西湖汽修".equals(textOf(main, R.id.providerName)));
    }

    @Test
    public void smsSignIn() {
        UserSignInOrUpActivity activity = Robolectric.buildActivity(UserSignInOrUpActivity.class).setup().get();
        Fragment f = open(activity, R.id.tv_login_code, "短信登陆");
        // Local checks come first. An empty number blocks the code request and an empty code
        // blocks sign-in, each with an immediate toast.
        tap(f, R.id.btn_getcode);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        set(f, R.id.mobile, MOBILE);
        tap(f, R.id.btn_sign_in);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        set(f, R.id.code, "000000");
        // A well-formed but wrong code reaches the server, so the rejection toast is awaited.
        tap(f, R.id.btn_sign_in);
        toast("验证码错误");

        smsCode(f, R.id.mobile, MOBILE);
        tap(f, R.id.btn_sign_in);
        signsIn(activity);
        // Success stores a login token for this number and marks the session as logged in.
        assertNotNull(MessageNotifyTool.getLoginToken(MOBILE));
        assertTrue(CAppContext.getInstance().isLogin());
    }

    @Test
    public void weChatNotInstalledOrUnboundGoesToWeChatSignUp() {
        UserSignInOrUpActivity activity = Robolectric.buildActivity(UserSignInOrUpActivity.class).setup().get();
        // No WeChat app exists under Robolectric, so the button only shows a toast. The latest
        // dialog must not be left showing.
        tap(signInScreen(activity), R.id.login_wx);
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Clearing the toasts makes the next check see only the toast raised by the SMS form's own
        // WeChat button.
        ShadowToast.reset();
        tap(open(activity, R.id.tv_login_code, "短信登陆"), R.id.login_wx);
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Back pops the SMS form and leaves the container empty.
        activity.onBackPressed();
        assertNull(shown(activity));

        // A cancelled auth only shows a toast; the sign-in activity stays on its password form.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("发送取消", ShadowToast.getTextOfLatestToast());
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp(); // a share, not a sign-in
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // A non-auth response must still close the callback activity.
        entry.onResp(shared);
        assertTrue(entry.isFinishing());
        // An ERR_OK with a code no account is bound to opens the WeChat sign-up form in the
        // sign-in activity, which stays open.
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-1");
        waitFor(() -> shown(activity) != null);
        assertEquals("微信注册", text(shown(activity), R.id.head_title));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signUpThenSignInWithNewAccount() {
        UserSignInOrUpActivity activity = Robolectric.buildActivity(UserSignInOrUpActivity.class).setup().get();
        Fragment f = open(activity, R.id.tv_sign_up, "注册");
        // Sign-up takes its number in the phone field, not in mobile.
        smsCode(f, R.id.phone, NEW_MOBILE);
        set(f, R.id.password, "abc123");
        set(f, R.id.rpassword, "abc124");
        // The password mismatch is caught locally, before any request is sent.
        tap(f, R.id.btn_step2);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        set(f, R.id.rpassword, "abc123");
        tap(f, R.id.btn_step2);
        toast("注册成功");
        assertNull(shown(activity)); // back on the sign-in screen

        // Proves the new account works with the password chosen at sign-up.
        signInThere(activity, NEW_MOBILE, "abc123");
        assertNotNull(MessageNotifyTool.getLoginToken(NEW_MOBILE));
    }

    @Test
    public void weChatSignUpThenWeChatSignIn() {
        UserSignInOrUpActivity activity = Robolectric.buildActivity(UserSignInOrUpActivity.class).setup().get();
        // wx-code-2 is bound to no account yet, so the WeChat sign-up form opens first.
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-2");
        waitFor(() -> shown(activity) != null);
        Fragment f = shown(activity);
        tap(f, R.id.btn_sign_in);
        // The missing number is caught locally, before any request is sent.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        smsCode(f, R.id.mobile, NEW_MOBILE);
        tap(f, R.id.btn_sign_in);
        signsIn(activity);
        assertNotNull(MessageNotifyTool.getLoginToken(NEW_MOBILE));

        UserSignInOrUpActivity again = Robolectric.buildActivity(UserSignInOrUpActivity.class).setup().get();
        // The same code now signs straight in and skips the form, because the sign-up above tied
        // it to NEW_MOBILE.
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-2");
        opensMain(again);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        await(ApplyStoreActivity.class); // the WeChat session asks the backend for the new account's store
    }

    @Test
    public void bindWeChatToExistingAccount() {
        UserSignInOrUpActivity activity = Robolectric.buildActivity(UserSignInOrUpActivity.class).setup().get();
        // wx-code-3 starts out unbound. tv_bind switches the sign-up form to binding an existing
        // account.
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-3");
        waitFor(() -> shown(activity) != null);
        tap(shown(activity), R.id.tv_bind);
        Fragment f = shown(activity);
        assertEquals("绑定已有账号", text(f, R.id.head_title));
        set(f, R.id.mobile, STORE_MOBILE);
        tap(f, R.id.btn_sign_in);
        // A missing password is caught locally, while a wrong one is rejected by the server below.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        set(f, R.id.password, "wrong");
        tap(f, R.id.btn_sign_in);
        toast("账号或密码错误");
        set(f, R.id.password, PASSWORD);
        tap(f, R.id.btn_sign_in);
        // The bind succeeded once the sign-in activity closes.
        waitFor(activity::isFinishing);

        UserSignInOrUpActivity again = Robolectric.buildActivity(UserSignInOrUpActivity.class).setup().get();
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-3");
        // The same code now signs in as STORE_MOBILE, which the store name on the Me tab confirms.
        MainActivity main = opensMain(again);
        openMeTab(main); // the WeChat session shows the bound account's store
        waitFor(() -> "西湖汽修".equals(textOf(main, R.id.providerName)));
    }

    @Test
    public void resetForgottenPassword() {
        UserSignInOrUpActivity activity = Robolectric.buildActivity(UserSignInOrUpActivity.class).setup().get();
        Fragment f = open(activity, R.id.tv_forgot_pwd, "找回密码");
        // Like sign-up, the reset form takes its number in the phone field.
        smsCode(f, R.id.phone, MOBILE);
        set(f, R.id.password, "newpass");
        set(f, R.id.rpassword, "newpass");
        tap(f, R.id.btn_step2);
        toast("密码已重置");
        assertNull(shown(activity)); // back on the sign-in screen

        // The new password now works for this account.
        signInThere(activity, MOBILE, "newpass");
    }

    @Test
    public void changePassword() {
        MainActivity main = signedIn(STORE_MOBILE);
        openMeTab(main);
        click(main.findViewById(R.id.me_change_password));
        CChangePasswordActivity change = next(CChangePasswordActivity.class);
        EditText old = change.findViewById(R.id.oldpassword);
        EditText password = change.findViewById(R.id.password);
        EditText confirm = change.findViewById(R.id.rpassword);
        old.setText("wrong");
        password.setText("654321");
        confirm.setText("654320");
        click(change.findViewById(R.id.btn_sign_in));
        // The confirmation mismatch is caught before the old password is checked, even though the
        // old one is also wrong here.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        confirm.setText("654321");
        click(change.findViewById(R.id.btn_sign_in));
        // The wrong old password is rejected by the server, so the toast is awaited.
        toast("旧密码错误");
        old.setText(PASSWORD);
        click(change.findViewById(R.id.btn_sign_in));
        toast("密码修改成功");
        assertTrue(change.isFinishing());

        // Signing in with the new password succeeds when the sign-in screen finishes.
        UserSignInOrUpActivity signIn = signIn(STORE_MOBILE, "654321");
        waitFor(signIn::isFinishing);
    }

    @Test
    public void settingsThenLogOut() throws Exception {
        MainActivity main = signedIn(STORE_MOBILE);
        // 3 << 20 is 3 × 1,048,576 = 3,145,728 bytes. The settings screen shows this as "3.00M".
        Files.write(new File(AppContext.getCacheDirPath(), "pages").toPath(), new byte[3 << 20]);
        openMeTab(main);
        click(main.findViewById(R.id.me_setting));
        SettingActivity setting = next(SettingActivity.class);
        assertEquals("设置", textOf(setting, R.id.head_title));
        assertEquals("3.00M", textOf(setting, R.id.cache_size));
        assertEquals("1.0", textOf(setting, R.id.version));
        click(setting.findViewById(R.id.clear_cache));
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        // Clearing deletes the file, and the size is recomputed as 0.00M.
        assertEquals("0.00M", textOf(setting, R.id.cache_size));

        View logOut = setting.findViewById(R.id.btn_login_out);
        assertEquals(View.VISIBLE, logOut.getVisibility());
        click(logOut);
        // Logging out finishes both the settings screen and MainActivity and starts the sign-in
        // screen. It also clears the login flag and the stored token.
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());
        next(UserSignInOrUpActivity.class);
        assertFalse(CAppContext.getInstance().isLogin());
        assertNull(MessageNotifyTool.getLoginToken(STORE_MOBILE));
    }

    @Test
    public void backOnFirstTabConfirmsExit() {
        MainActivity main = signedIn(STORE_MOBILE);
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.view_pager);
        openMeTab(main);
        // The Me tab is index 2 of the pager.
        assertEquals(2, pager.getCurrentItem());
        // On any tab but the first, back returns to tab 0 and the app stays open.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.isFinishing());

        // On tab 0, back asks for confirmation. The positive button finishes MainActivity, and
        // CAppContext no longer lists it as running.
        main.onBackPressed();
        confirm("确定退出应用吗？");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertNull(CAppContext.getInstance().getRuningActivity(MainActivity.class));
    }
}
