/*
 * Receives WeChat callbacks and hands the outcome to whichever sign-in fragment is open, reached
 * through their static instance fields. A successful login response passes its code to both
 * fragments when present; cancel, denial and other errors close the progress dialog and show a
 * toast on UserSignInFragment only. Every response ends by closing this activity.
 */
package com.fentaren.android.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.bralarix.android.ui.fragment.UserSignInCodeFragment;
import com.bralarix.android.ui.fragment.UserSignInFragment;

public class WXEntryActivity extends WXCallbackActivity{
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this new intent instead
		// of the launching one.
		this.setIntent(intent);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Only a login result (SendAuth.Resp) carries a sign-in code; other successes, such as a
			// share, only close this screen.
			SendAuth.Resp authResp= resp instanceof SendAuth.Resp ? (SendAuth.Resp) resp : null;
			if(authResp!=null) {
				String code=authResp.code ;
				if(UserSignInFragment.userSignInFragment!=null) UserSignInFragment.userSignInFragment.requestWxSignIn(code);
				if(UserSignInCodeFragment.userSignInCodeFragment!=null) UserSignInCodeFragment.userSignInCodeFragment.requestWxSignIn(code);
			}
			break;
		// Cancel, denial and other results reach only UserSignInFragment; UserSignInCodeFragment
		// is not told.
		case BaseResp.ErrCode.ERR_USER_CANCEL: //用户取消
			if(UserSignInFragment.userSignInFragment!=null) {
				UserSignInFragment.userSignInFragment.closeProgressDialog();
				UserSignInFragment.userSignInFragment.showToastMsg("发送取消");
			}
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:  //发送被拒绝
			if(UserSignInFragment.userSignInFragment!=null) {
				UserSignInFragment.userSignInFragment.closeProgressDialog();
				UserSignInFragment.userSignInFragment.showToastMsg("发送被拒绝");
			}
			break;
		default:
			if(UserSignInFragment.userSignInFragment!=null) {
				UserSignInFragment.userSignInFragment.closeProgressDialog();
				UserSignInFragment.userSignInFragment.showToastMsg("发送返回");
			}
			break;
		}	
		// Runs after every branch, so the screen closes whatever the result.
		finish();
	}
	
}
