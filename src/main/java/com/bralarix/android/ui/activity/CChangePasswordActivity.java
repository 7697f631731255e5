/*
 * Changes the user's password: the submit tap validates the three fields, then posts the old and
 * new password to the change-password endpoint behind a progress dialog. Nothing is loaded when
 * the screen opens.
 */
package com.bralarix.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralarix.android.ui.CBaseActivity;
import com.bralarix.android.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 更改密码
 *
 *
 */
public class CChangePasswordActivity extends CBaseActivity {

    /**
     * 旧密码
     **/
    @ViewInject(R.id.oldpassword)
    EditText oldpassword;

    /**
     * 新密码
     **/
    @ViewInject(R.id.password)
    EditText password;

    /**
     * 确认新密码
     **/
    @ViewInject(R.id.rpassword)
    EditText rpassword;


    /**
     * Unlike ApplyStoreActivity.toActivity, this starts a new instance without checking for one
     * already running.
     */
    public static void toActivity(Context mContext) {
        Intent intent = new Intent(mContext, CChangePasswordActivity.class);
        mContext.startActivity(intent);
    }


    @Override
    protected int getContentView() {
        return R.layout.c_fragment_changepassword_phone;
    }

    @Override
    public void initData() {
    }

    @Override
    protected void setView() {
        setHeadText("修改密码");
    }

    @Event({R.id.head_goback, R.id.btn_sign_in})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_goback:
                finish();
                break;
            case R.id.btn_sign_in:
                checkFormat();
                break;
        }
    }

    /**
     * Stops at the first failure with a toast. The emptiness checks go through trimmedText, while
     * the match test compares the raw texts of the new and confirm fields.
     */
    private void checkFormat() {
        if (trimmedText(oldpassword).equals("")) {
            showToastMsg("请输入旧密码");
        } else if (trimmedText(password).equals("")) {
            showToastMsg("请输入新密码");
        } else if (trimmedText(rpassword).equals("")) {
            showToastMsg("请输入确认新密码");
        } else if (!password.getText().toString().equals(rpassword.getText().toString())) {
            showToastMsg("两次密码输入不一致");
        } else {
            showProgressDialog("",false);
            Map<String, Object> params = new HashMap<>();
            params.put("oldPassword", oldpassword.getText().toString());
            // rpassword equals password at this point, so sending either gives the same value.
            params.put("newPassword", rpassword.getText().toString());
            HttpUtil.post(params, CUrl.changepassword, new BaseParser<String>() {
                @Override
                public void pareserError(CoreDomain coreDomain, String message) {
                    closeProgressDialog();
                    showToastMsg(message);
                }

                @Override
                public void pareserAll(CoreDomain coreDomain, String object) {
                    closeProgressDialog();
                    showToastMsg(coreDomain.getMessage());
                    finish();
                }
            });
        }
    }
}
