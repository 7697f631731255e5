/*
 * Resets a forgotten password by phone. The get-code button requests a verification code and then
 * starts a 60-second countdown that keeps the button disabled. The submit button validates the
 * phone, code and both password fields before posting them to the server. A successful reset shows
 * the server's message and hands control to the hosting activity's onLogin, while network, system
 * and server errors each close the progress dialog and toast the message. The countdown timer is
 * built in initView and cancelled in onDetach.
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

public class UserFindPasswordFragment extends CBaseFragment {
    @ViewInject(R.id.step1_lay)
    View step1_lay;


    @ViewInject(R.id.phone)
    EditText phone;
    @ViewInject(R.id.code)
    EditText code;
    @ViewInject(R.id.password)
    EditText password;
    @ViewInject(R.id.rpassword)
    EditText rpassword;
    private VText v_phone;
    private VText v_code;
    private VText v_password;
    private VText v_rpassword;
    @ViewInject(R.id.btn_getcode)
    TextView btn_getcode;
    /**
     * Created in initView, started only after the server accepts a code request, and cancelled in
     * onDetach.
     */
    private CountDownTimer mSendCaptchaCountDownTimer;
    UserSignInOrUpActivity activity;

    public static UserFindPasswordFragment newInstance() {
        UserFindPasswordFragment fragment = new UserFindPasswordFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.user_fragment_findpassword_phone, container, false);
        return rootView;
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
        // Counts down 60000 ms with a tick every 1000 ms. The label shows whole seconds left,
        // rounded down, so 42500 ms remaining shows as "42 s".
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
        setHeadText("找回密码");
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
                // Only the phone field is checked before asking for a code; the other fields may
                // still be empty at this point.
                if (v_phone.getHasError()) {
                    showToastMsg(v_phone.getErrorMessage());
                } else {
                    getCode(v_phone.getText());
                }
                break;
            case R.id.btn_step2:
                checkFormat();
                break;
        }
    }

    private void getCode(String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", "2");
        showProgressDialog("正在获取验证码", true);
        HttpUtil.post(params, CUrl.getMobileVerifyCode, new BaseParser<String>() {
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
                // The button is disabled only after a successful request, so a failed request
                // leaves it ready for another try.
                btn_getcode.setEnabled(false);
                mSendCaptchaCountDownTimer.start();
            }
        });
    }

    /**
     * Validates the phone, code, password and confirmation in that order and shows only the first
     * failing field's message. Only when all four pass are the two passwords compared, and only
     * when they match is the request sent. For example, "abc" and "abd", if each passes its own
     * check, stop at the mismatch toast.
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
            showToastMsg("两次密码输入不一致");
        } else {
            // The dialog opened here is closed in each of the four callbacks below, before any
            // toast or navigation.
            showProgressDialog("", false);
            Map<String, Object> params = new HashMap<>();
            params.put("phone", v_phone.getText());
            params.put("code", v_code.getText());
            params.put("newPassword", v_password.getText());
            params.put("rePassword", v_rpassword.getText());
            HttpUtil.post(params, CUrl.getpassword, new BaseParser<String>() {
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
                    showToastMsg(coreDomain.getMessage());
                    // activity is set in onActivityCreated only when the host is a
                    // UserSignInOrUpActivity, and onLogin is reached only after the server reports
                    // success.
                    activity.onLogin();
                }
            });
        }
    }


    @Override
    public void onVisableChange(boolean isVisibleToUser) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops a running countdown so its callbacks no longer update btn_getcode after the
        // fragment leaves its activity.
        mSendCaptchaCountDownTimer.cancel();
    }
}
