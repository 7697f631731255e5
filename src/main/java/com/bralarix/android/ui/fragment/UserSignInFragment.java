/*
 * Provides the password sign-in screen and the WeChat sign-in entry for the sign-in/sign-up host
 * activity. Password login trims and checks both fields, then posts them; on success, signedIn
 * parses the token JSON, stores the token and login details, posts a LoginEvent, opens
 * MainActivity if none is running and finishes the host. WeChat login first asks the installed
 * WeChat app for authorization, and requestWxSignIn then posts the returned code. That call either
 * stores the token as a cookie or, for status 20205, saves the returned id and switches to WeChat
 * registration. The other buttons only forward to host activity methods.
 */
package com.bralarix.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentaren.android.R;
import com.lidroid.xutils.http.cookie.DbCookieStore;
import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bralarix.android.event.LoginEvent;
import com.bralarix.android.table.TokenEntity;
import com.bralarix.android.tools.MessageNotifyTool;
import com.bralarix.android.ui.CBaseFragment;
import com.bralarix.android.ui.activity.MainActivity;
import com.bralarix.android.ui.activity.UserSignInOrUpActivity;
import com.bralarix.android.util.CTextUtils;
import com.bralarix.android.util.CUrl;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import de.greenrobot.event.EventBus;

import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 用户登录界面  帐号密码版本，UserSignInOrUpActivity 布局中的默认界面
 */
public class UserSignInFragment extends CBaseFragment {

    /**
     * Static handle to the most recently created instance, set in onCreate and cleared in
     * onDestroy.
     */
    public static UserSignInFragment userSignInFragment;

    public UserSignInFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSignInFragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_fragment_sign_in, container, false);
    }

    @ViewInject(R.id.tv_sign_up)
    TextView mSignUpTV; // 注册

    @ViewInject(R.id.tv_forgot_pwd)
    TextView mForgotPwdTV; // 忘记密码

    @ViewInject(R.id.mobile)
    EditText mobile_edt;// 帐号

    @ViewInject(R.id.password)
    EditText password_edt;// 密码

    UserSignInOrUpActivity activity;

    @Override
    protected void initView() {
        super.initView();
        setHeadText("登录");
        // Both links are restyled from their own layout text, so their wording stays defined in
        // the layout.
        mSignUpTV.setText(CTextUtils.getRedBoldUnderline(getActivity(),
                mSignUpTV.getText().toString(), com.bralarix.common.R.color.white));
        mForgotPwdTV.setText(CTextUtils.getRedBoldUnderline(getActivity(),
                mForgotPwdTV.getText().toString(), com.bralarix.common.R.color.white));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host's back button is hidden while this screen shows; head_goback here finishes the
        // host rather than going back.
        if (context instanceof UserSignInOrUpActivity) {
            activity = (UserSignInOrUpActivity) context;
            activity.hideBackButton();
        }
    }

    @Event({R.id.head_goback, R.id.btn_sign_in, R.id.tv_sign_up, R.id.tv_forgot_pwd, R.id.tv_login_code, R.id.login_wx})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_goback:
                if (activity != null) {
                    activity.finish();
                }
                break;
            case R.id.btn_sign_in: // 登录
                checkFormat();
                break;
            case R.id.tv_sign_up: // 注册
                if (activity != null) {
                    activity.onSignUp();
                }
                break;
            case R.id.tv_forgot_pwd: // 忘记密码
                if (activity != null) {
                    activity.onFindPassword();
                }
                break;
            case R.id.tv_login_code: // 短信登录
                if (activity != null) {
                    activity.onLoginByCode();
                }
                break;
            case R.id.login_wx:// 微信登录
                if (activity != null) {
                    loginToWeiXin();
                }
                break;
        }
    }

    /**
     * 校验登录信息，符合条件则请求登录
     */
    private void checkFormat() {
        // Both values are trimmed, so input made only of spaces counts as empty, and the trimmed
        // values are what get posted.
        String mobile = mobile_edt.getText().toString().trim();
        String password = password_edt.getText().toString().trim();
        if (mobile.isEmpty()) {
            showToastMsg("帐号格式不正确");
        } else if (password.isEmpty()) {
            showToastMsg("密码不能为空");
        } else {
            requestSignIn(mobile, password);
        }
    }

    /**
     * 登录请求
     */
    private void requestSignIn(final String mobile, final String password) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("signType", "app");
        params.put("mobile", mobile);
        params.put("password", password);
        showProgressDialog("正在登录", true);

        // Each of the three failure callbacks closes the dialog and shows the message. Success
        // shows the server message, or the default text when that message reads as empty, and then
        // hands off to signedIn.
        HttpUtil.postParams(params, CUrl.authentication_username_signin, new BaseParser<String>() {
            @Override
            public void pareserNetWorkError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserSystemError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String t) {
                closeProgressDialog();
                showToastMsg(CommonUtil.null2String(coreDomain.getMessage())
                        .equals("") ? "登录成功" : coreDomain.getMessage());
                signedIn(UserSignInFragment.this, activity, mobile, coreDomain, t);
            }
        });
    }

    /**
     * 登录成功（注册并绑定成功也是）：保存 token 和登录信息，打开主界面，关闭登录界面
     */
    static void signedIn(CBaseFragment fragment, UserSignInOrUpActivity activity, String mobile,
                         CoreDomain coreDomain, String t) {
        // The response body is JSON whose "token" field is itself a JSON string, so it is parsed a
        // second time to reach access_token, token_type and expires_in.
        JSONObject data = JSON.parseObject(t);
        JSONObject token = JSON.parseObject(data.getString("token"));
        MessageNotifyTool.setLoginToken(mobile, new TokenEntity(token.getString("access_token"),
                token.getString("token_type"), token.getLong("expires_in")));
        // Marks the host as finishing before its finish call below. The stored password is
        // blanked, so only the mobile number and the token are remembered.
        activity.setmIsFinish(true);
        //记住登录信息
        MessageNotifyTool.setLoginMobile(mobile);
        MessageNotifyTool.setLoginPwd("");
        // Keeps the outboundId from the response; requestWxSignIn sets the same stored value when
        // a WeChat account needs registering.
        MessageNotifyTool.setOutboundId(data.getString("outboundId"));
        // Posts code 0 with the server message; the "" + turns a null message into the text "null"
        // instead of failing.
        EventBus.getDefault().post(new LoginEvent(0, "" + coreDomain.getMessage()));
        // Starts MainActivity only when AppContext lists no unfinished instance of it, so signing
        // in from inside the app doesn't stack a second main screen.
        if (AppContext.getInstance().getRuningActivity(MainActivity.class) == null) {
            fragment.startActivity(new Intent(activity, MainActivity.class));
        }
        activity.finish();
    }

    /**
     * 微信获取的参数进行提交登录，与短信登录界面相同；未绑定帐号时去微信注册
     * @param code 微信授权返回的code
     */
    public void requestWxSignIn(String code) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("signType", "app");
        params.put("signCode", code);
        showProgressDialog("正在登录", true);

        HttpUtil.postParams(params, CUrl.loginByWx, new BaseParser<String>() {
            @Override
            public void pareserNetWorkError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserSystemError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {
                closeProgressDialog();
                // 微信未绑定帐号：保存 outboundId，去注册
                if (coreDomain != null && coreDomain.getStatus() == 20205) {
                    // Only status 20205 with a non-null domain reaches here. Its data field is
                    // both stored and passed to the host's onWXReg, and no toast is shown.
                    MessageNotifyTool.setOutboundId(coreDomain.getData());
                    if (activity != null) {
                        activity.onWXReg(coreDomain.getData());
                    }
                } else {
                    showToastMsg(msg);
                }
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String t) throws URISyntaxException {
                closeProgressDialog();
                showToastMsg(CommonUtil.null2String(coreDomain.getMessage())
                        .equals("") ? "登录成功" : coreDomain.getMessage());
                // Uses the same double parse as signedIn, but keeps the token as a cookie in the
                // shared xUtils cookie store rather than as a TokenEntity.
                JSONObject token = JSON.parseObject(JSON.parseObject(t).getString("token"));
                // The cookie is named after token_type and holds access_token. It is scoped to the
                // host of CUrl.authentication_wechat_binding with path "/", so it matches requests
                // to that host.
                HttpCookie cookie = new HttpCookie(token.getString("token_type"), token.getString("access_token"));
                Long expiry = token.getLong("expires_in");
                URI cookieUri = new URI(CUrl.authentication_wechat_binding);
                cookie.setDomain(cookieUri.getHost());
                cookie.setPath("/");
                // An expires_in of -1 stays -1, which HttpCookie treats as a session cookie. Any
                // other value is read as an absolute time in epoch milliseconds, e.g. now plus
                // 7,200,000 ms gives a max age of 7200 s.
                cookie.setMaxAge(expiry == -1 ? -1L : (expiry - System.currentTimeMillis()) / 1000);
                DbCookieStore.INSTANCE.add(cookieUri, cookie);
                activity.setmIsFinish(true);
                // WeChat login carries no mobile number, so the stored mobile number and password
                // are both blanked.
                MessageNotifyTool.setLoginMobile("");
                MessageNotifyTool.setLoginPwd("");
                EventBus.getDefault().post(new LoginEvent(0,
                        "" + coreDomain.getMessage()));
                if (AppContext.getInstance().getRuningActivity(
                        MainActivity.class) == null) {
                    startActivity(new Intent(context, MainActivity.class));
                }
                activity.finish();
            }
        });
    }

    /**
     * 触发微信启动获取code
     */
    private void loginToWeiXin() {
        showProgressDialog("正在启动，请稍等", true);
        // Creates the WeChat SDK handle with the app id and signature checking turned on, and
        // registers the app before checking whether WeChat is installed.
        IWXAPI mApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", true);
        mApi.registerApp("WX_APP_ID_PLACEHOLDER");
        if (mApi.isWXAppInstalled()) {
            // Asks for the snsapi_userinfo scope with a fixed state string; the authorization code
            // that comes back is what requestWxSignIn posts.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test_neng";
            mApi.sendReq(req);
        } else {
            // Only this branch closes the dialog; when the request is sent, the dialog stays up.
            closeProgressDialog();
            showToastMsg("用户未安装微信");
        }
    }

    @Override
    public void onVisableChange(boolean visable) {
    }

    @Override
    public void onDestroy() {
        // Cleared only if the handle still points here, so destroying an older instance leaves a
        // newer instance's handle in place.
        if (userSignInFragment == this) {
            userSignInFragment = null;
        }
        super.onDestroy();
    }
}
