/*
 * Hosts the sign-in and sign-up flow. The layout holds the sign-in fragment, and each on* method
 * replaces the content of fragment_container with another step: password recovery, registration,
 * code login, or one of two WeChat steps. Each replacement uses slide animations and goes on the
 * back stack, so Back returns to the previous step. onLogin pops one step. Back normally pops a
 * step, but once setmIsFinish(true) is called it closes the whole activity.
 */
package com.bralarix.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.Event;
import com.bralarix.android.table.ConfigInfo;
import com.bralarix.android.ui.CBaseActivity;
import com.bralarix.android.ui.fragment.UserBindWxHasAccountFragment;
import com.bralarix.android.ui.fragment.UserFindPasswordFragment;
import com.bralarix.android.ui.fragment.UserRegFragment;
import com.bralarix.android.ui.fragment.UserRegWxCodeFragment;
import com.bralarix.android.ui.fragment.UserSignInCodeFragment;
import com.bralarix.android.ui.fragment.UserSignInFragment;

public class UserSignInOrUpActivity extends CBaseActivity {

    public ConfigInfo configInfo;

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, UserSignInOrUpActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.user_sign_in_or_up_activity;
    }

    private UserSignInFragment loginFragment;

    /**
     * The fragment manager is stored here, so setView must run before any on* method begins a
     * transaction.
     */
    @Override
    protected void setView() {
        mFragmentManager = getSupportFragmentManager();
        loginFragment = (UserSignInFragment) mFragmentManager.findFragmentById(R.id.storeSignInFragment);
    }

    @Override
    public void initData() {
    }

    public void hideBackButton() {
    }

    private FragmentManager mFragmentManager;

    /**
     * With mIsFinish set, the activity closes whatever is on the back stack. Otherwise the default
     * behaviour pops a step, or closes the activity when no steps remain.
     */
    @Override
    public void onBackPressed() {
        if (mIsFinish)
            finish();
        else
            super.onBackPressed();


    }

    private boolean mIsFinish = false;

    /**
     * The app bar's left button goes through onBackPressed, so it follows the same rules as the
     * system Back key.
     */
    @Event(R.id.left)
    private void onAppBarClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                onBackPressed();
                break;
        }
    }

    /**
     * The new screen slides in from the right and the old one out to the left; popping plays the
     * reverse pair.
     */
    public void onFindPassword() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.c_slide_right_in, R.anim.c_slide_left_out,
                R.anim.c_slide_left_in, R.anim.c_slide_right_out);
        transaction.replace(R.id.fragment_container, UserFindPasswordFragment.newInstance());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void onSignUp() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.c_slide_right_in, R.anim.c_slide_left_out,
                R.anim.c_slide_left_in, R.anim.c_slide_right_out);
        UserRegFragment regFragment = UserRegFragment.newInstance();
        transaction.replace(R.id.fragment_container, regFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void onLoginByCode() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.c_slide_right_in, R.anim.c_slide_left_out,
                R.anim.c_slide_left_in, R.anim.c_slide_right_out);
        transaction.replace(R.id.fragment_container, UserSignInCodeFragment.newInstance());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The code is handed to the new fragment through its factory method.
     */
    public void onBindWxHasAccount(String code) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.c_slide_right_in, R.anim.c_slide_left_out,
                R.anim.c_slide_left_in, R.anim.c_slide_right_out);
        transaction.replace(R.id.fragment_container, UserBindWxHasAccountFragment.newInstance(code));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The WeChat id is handed to the registration fragment through its factory method.
     */
    public void onWXReg(String wxId) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.c_slide_right_in, R.anim.c_slide_left_out,
                R.anim.c_slide_left_in, R.anim.c_slide_right_out);
        transaction.replace(R.id.fragment_container, UserRegWxCodeFragment.newInstance(wxId));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Pops the top step at once, returning to the screen before it; when the back stack is empty,
     * nothing is popped.
     */
    public void onLogin() {
        mFragmentManager.popBackStackImmediate();
    }

    /**
     * Decides whether Back closes the whole activity instead of popping a single step.
     */
    public void setmIsFinish(boolean mIsFinish) {
        this.mIsFinish = mIsFinish;
    }
}
