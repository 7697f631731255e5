/*
 * Registers a new account for a WeChat identity that has no linked account: the user enters a
 * mobile number and SMS code, and both are posted with the WeChat id taken from the fragment
 * arguments. The fragment must be made through newInstance, because initView reads wxId from the
 * arguments it sets. initView builds a 60-second countdown timer and passes it to the shared
 * code-sending helper, and onDetach cancels it. On success, the shared signedIn step of
 * UserSignInFragment stores the login and opens the main screen. Users who already have an account
 * are sent back to the host activity to bind instead.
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
 * 微信未绑定帐号时注册：手机号 + 短信验证码，和微信身份一起提交；已有帐号可去绑定
 */
public class UserRegWxCodeFragment extends CBaseFragment {
    @ViewInject(R.id.mobile)
    EditText mobile;
    @ViewInject(R.id.code)
    EditText code;
    @ViewInject(R.id.btn_getcode)
    TextView btn_getcode;
    private VText v_mobile;
    private VText v_code;
    private String wxId;
    private CountDownTimer mSendCaptchaCountDownTimer;
    /**
     * Host activity, set only when the context is a UserSignInOrUpActivity; it stays null
     * otherwise, which is why the click handlers check it.
     */
    UserSignInOrUpActivity activity;

    /**
     * The WeChat id is kept in the arguments Bundle so that initView can read it back.
     */
    public static UserRegWxCodeFragment newInstance(String wxId) {
        UserRegWxCodeFragment fragment = new UserRegWxCodeFragment();
        Bundle b = new Bundle();
        b.putString("wxId", wxId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_fragment_reg_wx, container, false);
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
        wxId = getArguments().getString("wxId");
        // Counts down 60 s in 1 s steps and shows the whole seconds left, e.g. 45,300 ms remaining
        // gives "45 s"; on finish it restores the original label and re-enables the button.
        mSendCaptchaCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_getcode.setText((millisUntilFinished / 1000) + " s    ");
            }

            @Override
            public void onFinish() {
                btn_getcode.setEnabled(true);
                btn_getcode.setText("获取验证码");
            }
        };
        setHeadText("微信注册");
        // The validators are bound once here, and each click reads their current error state.
        v_mobile = VText.validate(mobile, VText.Regex.TEXT, "手机号码");
        v_code = VText.validate(code, VText.Regex.TEXT, "验证码");
    }

    @Event(value = {R.id.head_goback, R.id.btn_getcode, R.id.btn_sign_in, R.id.tv_bind})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_goback:
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            case R.id.btn_getcode:
                if (v_mobile.getHasError()) {
                    showToastMsg(v_mobile.getErrorMessage());
                } else {
                    UserRegFragment.getCode(this, v_mobile.getText(), btn_getcode, mSendCaptchaCountDownTimer);
                }
                break;
            // The mobile number is checked before the code, so only the first failing field's
            // message is shown.
            case R.id.btn_sign_in:
                if (v_mobile.getHasError()) {
                    showToastMsg(v_mobile.getErrorMessage());
                } else if (v_code.getHasError()) {
                    showToastMsg(v_code.getErrorMessage());
                } else {
                    saveBind(v_mobile.getText(), v_code.getText());
                }
                break;
            case R.id.tv_bind: // 已有帐号，去绑定
                if (activity != null) {
                    activity.onBindWxHasAccount(wxId);
                }
                break;
        }
    }

    /**
     * Posts signType "app", the mobile number, smsCode and the stored wxId as outboundId. Each
     * failure callback closes the dialog and shows the message. Success closes the dialog, shows
     * the server message and runs the shared signedIn step with the same mobile number.
     */
    private void saveBind(final String mobile, String smsCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("signType", "app");
        params.put("mobile", mobile);
        params.put("smsCode", smsCode);
        params.put("outboundId", wxId);
        showProgressDialog("正在注册", true);
        HttpUtil.postParams(params, CUrl.saveBindWxUser, new BaseParser<String>() {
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
            public void pareserAll(CoreDomain coreDomain, String t) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                UserSignInFragment.signedIn(UserRegWxCodeFragment.this, activity, mobile, coreDomain, t);
            }
        });
    }

    @Override
    public void onVisableChange(boolean isVisibleToUser) {
    }

    /**
     * Stops the countdown so that no tick updates the button after the fragment leaves its
     * activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mSendCaptchaCountDownTimer.cancel();
    }
}
