/*
 * Runs the SMS-code sign-in screen inside UserSignInOrUpActivity, with a WeChat authorization path
 * beside it. Clicks go through onClick: the code button calls getCode, which on success disables
 * the button and starts a 60-second countdown, and the sign-in button validates both fields before
 * calling requestSignIn. WeChat sign-in starts in loginToWeiXin and continues in requestWxSignIn
 * once an authorization code is passed in; a 20205 error status there stores an outboundId and
 * opens sign-up, and requestSignIn later sends that id. Both successful sign-in paths save login
 * state, post a LoginEvent, start MainActivity if it isn't running and finish the host activity.
 */
package com.bralarix.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
 * @Description: 用户登录界面  短信验证码版本
 */
public class UserSignInCodeFragment extends CBaseFragment {


    public UserSignInCodeFragment() {
    }

    /**
     * 使用静态工厂方法，返回UserSignInCodeFragment实例
     */
    public static UserSignInCodeFragment newInstance() {
        UserSignInCodeFragment fragment = new UserSignInCodeFragment();
        // Each call overwrites the static reference, so it holds the most recently created
        // instance until onDestroy clears it.
        userSignInCodeFragment = fragment;
        return fragment;
    }

    public static UserSignInCodeFragment userSignInCodeFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Created in initView and cancelled in onDetach; it is started only after a code request
     * succeeds.
     */
    CountDownTimer mSendCaptchaCountDownTimer; // 发送验证码倒计时器


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.user_fragment_code_sign_in,
                container, false);
        return rootView;
    }

    @ViewInject(R.id.tv_sign_up)
    TextView mSignUpTV; // 注册

    @ViewInject(R.id.tv_forgot_pwd)
    TextView mForgotPwdTV; // 忘记密码

    @ViewInject(R.id.mobile)
    EditText mobile_edt;// 帐号

    @ViewInject(R.id.code)
    EditText code;// 验证码

    @ViewInject(R.id.login_lay)
    View login_lay;// 登录元素

    @ViewInject(R.id.btn_getcode)
    TextView btn_getcode; // 发送验证码

    /**
     * A false argument uses GONE, so the hidden group takes no layout space; a null argument
     * throws when it is unboxed.
     */
    public void toogleLoginLay(Boolean visable) {
        login_lay.setVisibility(visable ? View.VISIBLE : View.GONE);
    }


    /**
     * 初始化界面
     */
    @Override
    protected void initView() {
        super.initView();
        setHeadText("短信登陆");
        // The timer runs 60000 ms with a 1000 ms tick, and the label shows whole seconds left:
        // 42500 ms remaining gives "42 s   ". onFinish restores the label and re-enables the
        // button that getCode disabled.
        mSendCaptchaCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_getcode.setText(millisUntilFinished / 1000 + " s   ");
            }

            @Override
            public void onFinish() {
                btn_getcode.setEnabled(true);
                btn_getcode.setText("获取验证码");
            }
        };
        // Both links are restyled from their current layout text, so the wording comes from the
        // layout and only the styling is set here.
        mSignUpTV.setText(CTextUtils.getRedBoldUnderline(getActivity(),
                mSignUpTV.getText().toString(), com.bralarix.common.R.color.white));

        mForgotPwdTV.setText(CTextUtils.getRedBoldUnderline(getActivity(),
                mForgotPwdTV.getText().toString(), com.bralarix.common.R.color.white));

        if (CommonUtil.isNullOrEmpty(MessageNotifyTool.getOutboundId())) {
        }

    }


    UserSignInOrUpActivity activity;

    /**
     * 在activity创建时候，获取UserSignInOrUpActivity实例
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity stays null unless the host is UserSignInOrUpActivity; the click cases below
        // check for null before using it.
        if (context instanceof UserSignInOrUpActivity) {
            activity = (UserSignInOrUpActivity) context;
        }

    }

    @Event({R.id.head_goback, R.id.btn_sign_in, R.id.btn_getcode, R.id.tv_sign_up, R.id.tv_forgot_pwd, R.id.login_wx})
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
            case R.id.btn_getcode:
                // Only emptiness is checked here, without trimming, so input made only of spaces
                // is still sent as a phone number.
                if (mobile_edt.getText().toString().isEmpty()) {
                    showToastMsg("手机号码不能为空");
                } else {
                    getCode(mobile_edt.getText().toString());
                }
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
            case R.id.login_wx:// 微信登录
                if (activity != null) {
                    // The WeChat path also needs a host activity, even though loginToWeiXin itself
                    // only uses context.
                    loginToWeiXin();
                }
                break;
        }

    }

    /**
     * 校验登录信息，符合条件则请求登录
     */
    private void checkFormat() {
        // Both values are trimmed, unlike the code-button check, so input made only of spaces
        // fails here.
        String mobile = mobile_edt.getText().toString().trim();
        String smsCode = code.getText().toString().trim();

        if (mobile.isEmpty()) {
            showToastMsg("帐号格式不正确");
            // 检测输入的帐号是否正确
        } else if (smsCode.isEmpty()) {
            showToastMsg("验证码不能为空");
            // 检测验证码是否为空
        } else {
            // 向服务器请求登录
            requestSignIn(mobile, smsCode);
        }
    }

    /**
     * 登录请求
     *
     * @param mobile 手机号码
     * @param code   短信验证码
     */
    private void requestSignIn(final String mobile, String code) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("signType", "app");
        params.put("mobile", mobile);
        params.put("smsCode", code);
        // outboundId is whatever was last stored, for example by requestWxSignIn after a 20205
        // status, so the phone number and code reach the binding endpoint together with that id.
        params.put("outboundId", MessageNotifyTool.getOutboundId());
        showProgressDialog("正在登录", true);

        HttpUtil.postParams(params, CUrl.authentication_wechat_binding, new BaseParser<String>() {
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
            public void pareserAll(CoreDomain coreDomain, String t)
                    throws URISyntaxException {
                closeProgressDialog();
                // A null or empty server message falls back to a fixed success text.
                showToastMsg(CommonUtil.null2String(coreDomain.getMessage())
                        .equals("") ? "登录成功" : coreDomain.getMessage());
                // The body t is JSON whose token field is itself a JSON string, so it is parsed
                // twice; outboundId is read from the outer object.
                com.alibaba.fastjson.JSONObject data = JSON.parseObject(t);
                JSONObject token = JSON.parseObject(data.getString("token"));
                String outboundId = data.getString("outboundId");
                String access_token = token.getString("access_token");
                String token_type = token.getString("token_type");
                Long expiry = token.getLong("expires_in");
                TokenEntity tokenEntity = new TokenEntity(access_token, token_type, expiry);
                // The token is stored under the mobile number before the host is marked finished,
                // and the saved password is set to empty.
                MessageNotifyTool.setLoginToken(mobile, tokenEntity);

                activity.setmIsFinish(true);
                //记住登录信息
                MessageNotifyTool.setLoginMobile(mobile);
                MessageNotifyTool.setLoginPwd("");
                MessageNotifyTool.setOutboundId(outboundId);
                // Listeners get a LoginEvent with code 0 and the server message; concatenating
                // with "" turns a null message into the text "null".
                EventBus.getDefault().post(new LoginEvent(0,
                        "" + coreDomain.getMessage()));

                // MainActivity is started only when AppContext reports no running instance of it,
                // so an existing one isn't duplicated; the host is finished in either case.
                if (AppContext.getInstance().getRuningActivity(
                        MainActivity.class) == null) {
                    Intent intent = new Intent(context, MainActivity.class);
                    UserSignInCodeFragment.this.startActivity(intent);
                }

                activity.finish();


            }
        });


    }

    /**
     * 获取验证码的请求
     *
     * @param phone 电话号码
     */
    private void getCode(String phone) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", phone);
        // The code request sends signType miniApp, while both sign-in requests send app.
        params.put("signType", "miniApp");
        showProgressDialog("正在获取验证码", true);

        HttpUtil.post(params, CUrl.code_sm, new BaseParser<String>() {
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
                // Disabling the button before the countdown blocks repeat requests until onFinish
                // re-enables it; on any error callback the button stays enabled.
                btn_getcode.setEnabled(false);
                mSendCaptchaCountDownTimer.start();
            }
        });
    }

    /**
     * 微信获取的参数进行提交登录
     * @param code 微信授权返回的code
     */
    public void requestWxSignIn(String code) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("signType", "app");
        params.put("signCode", code);// code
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
                // A 20205 status is not shown as an error: the response data is saved as
                // outboundId and the sign-up screen opens, and requestSignIn later sends that id.
                if (coreDomain != null && coreDomain.getStatus() == 20205) {
                    //注册
                    MessageNotifyTool.setOutboundId(coreDomain.getData());
                    if (activity != null) {
                        activity.onSignUp();
                    }
                } else {
                    showToastMsg(msg);
                }
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String t)
                    throws URISyntaxException {
                closeProgressDialog();
                showToastMsg(CommonUtil.null2String(coreDomain.getMessage())
                        .equals("") ? "登录成功" : coreDomain.getMessage());
                // Only the nested token object is read here; unlike requestSignIn, no outboundId
                // is taken from the response.
                JSONObject token = JSON.parseObject(JSON.parseObject(t).getString("token"));
                String access_token = token.getString("access_token");
                String token_type = token.getString("token_type");
                // The token type becomes the cookie name and the access token its value.
                HttpCookie cookie = new HttpCookie(token_type, access_token);
                Long expiry = token.getLong("expires_in");
                // The cookie is scoped to the host of the binding URL and every path on it, so
                // only requests to that host carry it.
                URI cookieUri = new URI(CUrl.authentication_wechat_binding);
                cookie.setDomain(cookieUri.getHost());
                cookie.setPath("/");
                // An expires_in of -1 gives max age -1, which HttpCookie treats as a cookie that
                // is not stored persistently; any other value has the current time in milliseconds
                // subtracted and the result divided by 1000.
                if (expiry == -1) {
                    cookie.setMaxAge(-1L);
                } else {
                    cookie.setMaxAge((expiry - System.currentTimeMillis()) / 1000);
                }
                // The cookie goes into the shared xUtils cookie store under the binding URL,
                // instead of a TokenEntity being saved as the SMS path does.
                DbCookieStore.INSTANCE.add(new URI(CUrl.authentication_wechat_binding), cookie);
                activity.setmIsFinish(true);
                //记住登录信息
                MessageNotifyTool.setLoginMobile("");
                MessageNotifyTool.setLoginPwd("");
                EventBus.getDefault().post(new LoginEvent(0,
                        "" + coreDomain.getMessage()));

                if (AppContext.getInstance().getRuningActivity(
                        MainActivity.class) == null) {
                    Intent intent = new Intent(context, MainActivity.class);
                    UserSignInCodeFragment.this.startActivity(intent);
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
        IWXAPI mApi;
        mApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", true);
        mApi.registerApp("WX_APP_ID_PLACEHOLDER");
        // When the app is installed, an authorization request with the snsapi_userinfo scope is
        // sent and the progress dialog stays open; otherwise the dialog is closed and a toast is
        // shown.
        if (null != mApi && mApi.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test_neng";
            mApi.sendReq(req);
        } else {
            closeProgressDialog();
            showToastMsg("用户未安装微信");
        }
    }




    @Override
    public void onVisableChange(boolean visable) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling here stops ticks from writing to btn_getcode after the fragment leaves its
        // activity.
        mSendCaptchaCountDownTimer.cancel();
    }


    @Override
    public void onDestroy() {
        // This clears the static handle regardless of which instance is being destroyed.
        if (userSignInCodeFragment != null) {
            userSignInCodeFragment = null;
        }
        super.onDestroy();
    }
}
