/*
 * Binds a WeChat login to an existing account. The code passed to newInstance travels through the
 * fragment arguments into initView, and the sign-in button validates the mobile and password
 * fields before posting all three values to the server. A successful bind refreshes the shared
 * UserMeFragment instance, if there is one, and finishes the hosting activity. Any failure closes
 * the progress dialog and shows the returned message as a toast.
 */
package com.bralarix.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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

public class UserBindWxHasAccountFragment extends CBaseFragment {
    @ViewInject(R.id.mobile)
    EditText mobile;
    @ViewInject(R.id.password)
    EditText password;
    private VText v_mobile;
    private VText v_password;
    /**
     * Code read back from the arguments in initView; it stays null if the fragment was created
     * without arguments.
     */
    private String code_str;
    UserSignInOrUpActivity activity;

    /**
     * Keeps the code in the argument bundle rather than in a field, so it is still there when the
     * system recreates the fragment.
     */
    public static UserBindWxHasAccountFragment newInstance(String code) {
        UserBindWxHasAccountFragment fragment = new UserBindWxHasAccountFragment();
        Bundle b = new Bundle();
        b.putString("code", code);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.user_bind_wx_has_account_fragment, container, false);
        return rootView;
    }


    @Override
    protected void initView() {
        super.initView();
        if (getArguments() != null) {
            code_str = getArguments().getString("code");
        }
        setHeadText("绑定已有账号");
        v_mobile = VText.validate(mobile, core.listener.VText.Regex.TEXT, "手机号码");
        v_password = VText.validate(password, core.listener.VText.Regex.TEXT, "密码");

        // Focus the mobile field, then open the soft keyboard for it 500 ms later rather than at
        // once.
        mobile.requestFocus();
        mobile.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftKeyboard(mobile);
            }
        },500);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity stays null unless the host is a UserSignInOrUpActivity, and in that case the
        // back button does nothing; context is the base class's field.
        if (context instanceof UserSignInOrUpActivity) {
            activity = (UserSignInOrUpActivity) context;
        }
    }

    @Event(value = {R.id.head_goback, R.id.btn_sign_in})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_goback:
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            case R.id.btn_sign_in:
                checkFormat();
                break;
        }
    }

    /**
     * Checks run in order, mobile then password, and only the first error is shown. The bind
     * request is sent only when both pass.
     */
    private void checkFormat() {
        if (v_mobile.getHasError()) {
            showToastMsg(v_mobile.getErrorMessage());
        } else if (v_password.getHasError()) {
            showToastMsg(v_password.getErrorMessage());
        } else {
            saveBind(code_str, v_mobile.getText(), v_password.getText());
        }
    }

    /**
     * The mobile number is sent under the key "email", next to the bind code and the password. The
     * progress dialog opened here is closed in each of the four callbacks.
     */
    private void saveBind(String code, String email, String password) {
        showProgressDialog("正在绑定", true);
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("email", email);
        params.put("password", password);
        HttpUtil.post(params, CUrl.saveBindWxUserHasAccount, new BaseParser<String>() {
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
                // Asks the profile screen to reload through its static instance, but only if one
                // exists.
                if (UserMeFragment.mFragment != null) {
                    UserMeFragment.mFragment.initData();
                }
                // Falls back to getActivity() when the host was not a UserSignInOrUpActivity.
                if (activity != null) {
                    activity.finish();
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onVisableChange(boolean isVisibleToUser) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
