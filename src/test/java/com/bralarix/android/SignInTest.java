/*
 * Tests signing in through the launch screens and the sign-in form, then checks what each outcome
 * leaves in stored login state and in the app context. The first test launches the welcome screen
 * twice in one run: the guide appears only the first time. The other tests fill the form through
 * the shared helpers. They assert on toasts, the stored token and mobile, and the authorization
 * string.
 */
package com.bralarix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bralarix.android.tools.MessageNotifyTool;
import com.bralarix.android.ui.CAppContext;
import com.bralarix.android.ui.activity.FlashActivity;
import com.bralarix.android.ui.activity.UserSignInOrUpActivity;
import com.bralarix.android.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    @Test
    public void freshInstallShowsGuideOnceThenSignIn() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Idling 1500 ms lets the welcome screen's delay pass before the next started screen is
        // taken.
        idle(1500);
        next(FlashActivity.class);
        idle(5000); // the guide's countdown
        next(UserSignInOrUpActivity.class);

        // A second launch in the same run: the guide has already been shown, so the welcome screen
        // goes straight to sign-in.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        idle(1500);
        next(UserSignInOrUpActivity.class);
    }

    @Test
    public void passwordSignInStoresTokenAndOpensMain() {
        signsIn(signIn(MOBILE, PASSWORD));
        assertNotNull(MessageNotifyTool.getLoginToken(MOBILE));
        assertEquals(MOBILE, MessageNotifyTool.getLoginMobile());
        assertEquals("", MessageNotifyTool.getLoginPwd()); // the password is not kept
        assertTrue(CAppContext.getInstance().isLogin());
        assertTrue(CAppContext.getInstance().getAuthorizationStr().startsWith("Bearer "));
    }

    @Test
    public void emptyFieldOrWrongPasswordKeepsTheScreen() {
        // Each field is checked before any request. An empty account fails the format check first,
        // so the empty-password message can only appear once an account is given.
        signIn("", "");
        assertEquals("帐号格式不正确", ShadowToast.getTextOfLatestToast());
        signIn(MOBILE, "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        UserSignInOrUpActivity wrong = signIn(MOBILE, "wrong");
        toast("账号或密码错误");
        assertFalse(wrong.isFinishing());
        assertFalse(CAppContext.getInstance().isLogin());
    }
}
