/*
 * Phone-number registration. initView creates the 60-second resend countdown and the four field
 * validators. The get-code button checks the phone number and calls getCode, which requests an SMS
 * code and starts the countdown only on success. The submit button runs checkFormat, which shows
 * the first validation error or posts the registration; on success it shows the server's message
 * and asks the host activity to switch to login. activity is set in onActivityCreated, and only
 * when the host is UserSignInOrUpActivity.
 */
package com.bralarix.android.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralarix.android.tools.MessageNotifyTool;
import com.bralarix.android.ui.CBaseFragment;
import com.bralarix.android.ui.activity.UserSignInOrUpActivity;
import com.bralarix.android.util.CUrl;

import core.listener.VText;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号注册：验证码 + 密码两次；微信未绑定时带上保存的 outboundId 一起注册
 */
public class UserRegFragment extends CBaseFragment {
    @ViewInject(R.id.phone)
    EditText phone;
    @ViewInject(R.id.code)
    EditText code;
    @ViewInject(R.id.password)
    EditText password;
    @ViewInject(R.id.rpassword)
    EditText rpassword;
    @ViewInject(R.id.btn_getcode)
    TextView btn_getcode;
    private VText v_phone;
    private VText v_code;
    private VText v_password;
    private VText v_rpassword;
    private CountDownTimer mSendCaptchaCountDownTimer;
    /**
     * Null when the host is some other activity; the back button then does nothing.
     */
    UserSignInOrUpActivity activity;

    public static UserRegFragment newInstance() {
        return new UserRegFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_fragment_findpassword_phone, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (context instanceof UserSignInOrUpActivity) {
            activity = (UserSignInOrUpActivity) context;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Counts 60000 ms in 1000 ms ticks. The division truncates, so 59800 ms remaining shows
        // "59 s    ".
        mSendCaptchaCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_getcode.setText((millisUntilFinished / 1000) + " s    ");
            }

            @Override
            public void onFinish() {
                // The button is usable again only once the countdown ends.
                btn_getcode.setEnabled(true);
                btn_getcode.setText("获取验证码");
            }
        };
        setHeadText("注册");
        // The same TEXT rule is applied to all four fields; the label names the field in its error
        // message.
        v_phone = VText.validate(phone, VText.Regex.TEXT, "手机号码");
        v_code = VText.validate(code, VText.Regex.TEXT, "验证码");
        v_password = VText.validate(password, VText.Regex.TEXT, "密码");
        v_rpassword = VText.validate(rpassword, VText.Regex.TEXT, "确认密码");
    }

    @Event(value = {R.id.head_goback, R.id.btn_getcode, R.id.btn_step2})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_goback:
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            case R.id.btn_getcode:
                // An invalid phone number is reported without sending any request.
                if (v_phone.getHasError()) {
                    showToastMsg(v_phone.getErrorMessage());
                } else {
                    getCode(this, v_phone.getText(), btn_getcode, mSendCaptchaCountDownTimer);
                }
                break;
            case R.id.btn_step2:
                checkFormat();
                break;
        }
    }

    /**
     * 获取短信验证码，成功后按钮锁定 60 秒（微信注册界面同样用）
     */
    static void getCode(final CBaseFragment fragment, String mobile, final TextView btn_getcode,
                        final CountDownTimer timer) {
        // The code request sends signType miniApp, while registration sends app.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("signType", "miniApp");
        fragment.showProgressDialog("正在获取验证码", true);
        HttpUtil.post(params, CUrl.code_sm, new BaseParser<String>() {
            @Override
            public void pareserNetWorkError(String message) {
                fragment.closeProgressDialog();
                fragment.showToastMsg(message);
            }

            @Override
            public void pareserSystemError(String message) {
                fragment.closeProgressDialog();
                fragment.showToastMsg(message);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                fragment.closeProgressDialog();
                fragment.showToastMsg(message);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String object) {
                fragment.closeProgressDialog();
                // The button is disabled only after the server accepts the request; any failure
                // leaves it enabled so the user can retry at once.
                btn_getcode.setEnabled(false);
                timer.start();
            }
        });
    }

    /**
     * Checks run in order: phone, code, password, confirm password, then equality. Only the first
     * failure is shown; for example, an empty code plus mismatched passwords shows only the code
     * error.
     */
    private void checkFormat() {
        if (v_phone.getHasError()) {
            showToastMsg(v_phone.getErrorMessage());
        } else if (v_code.getHasError()) {
            showToastMsg(v_code.getErrorMessage());
        } else if (v_password.getHasError()) {
            showToastMsg(v_password.getErrorMessage());
        } else if (v_rpassword.getHasError()) {
            showToastMsg(v_rpassword.getErrorMessage());
        } else if (!v_password.getText().equals(v_rpassword.getText())) {
            // The comparison is an exact string match, so a trailing space counts as a difference.
            showToastMsg("两次密码输入不一致");
        } else {
            showProgressDialog("正在注册", false);
            Map<String, Object> params = new HashMap<>();
            params.put("signType", "app");
            params.put("mobile", v_phone.getText());
            params.put("smsCode", v_code.getText());
            params.put("password", v_password.getText());
            // The same outbound id that StartUpService registers as the push alias.
            params.put("outboundId", MessageNotifyTool.getOutboundId());
            HttpUtil.postParams(params, CUrl.authentication_username_registry, new BaseParser<String>() {
                @Override
                public void pareserNetWorkError(String message) {
                    closeProgressDialog();
                    showToastMsg(message);
                }

                @Override
                public void pareserSystemError(String message) {
                    closeProgressDialog();
                    showToastMsg(message);
                }

                @Override
                public void pareserError(CoreDomain coreDomain, String message) {
                    closeProgressDialog();
                    showToastMsg(message);
                }

                @Override
                public void pareserAll(CoreDomain coreDomain, String object) {
                    closeProgressDialog();
                    // 注册成功，回到登录界面用新帐号登录
                    showToastMsg(coreDomain.getMessage());
                    // Switches the host to the login screen so the user can sign in with the new
                    // account.
                    activity.onLogin();
                }
            });
        }
    }

    /**
     * Visibility changes trigger nothing on this page.
     */
    @Override
    public void onVisableChange(boolean isVisibleToUser) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling stops ticks from updating the button after detach; the timer exists only if
        // initView ran before.
        mSendCaptchaCountDownTimer.cancel();
    }
}
