/*
 * Shows the user's avatar, provider name and a QR code drawn on the device. Loading happens in a
 * chain: initData starts the profile request, and only the success callback of that request starts
 * the second request for the QR text. The QR code therefore never appears unless the profile
 * loaded first. The returned string is drawn as a 180dp-square bitmap with ZXing. Profile failures
 * go to showEmpty, while QR failures only show a toast and leave the profile on screen.
 */
package com.bralarix.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.hugo.android.scanner.util.ZXingUtils;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralarix.android.entity.ExportUserCenter;
import com.bralarix.android.ui.CBaseActivity;
import com.bralarix.android.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.AutoLoadImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 拉新二维码
 */
public class InviteQRCodeActivity extends CBaseActivity {

    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(com.bralarix.common.R.id.scrollView)
    ScrollView scrollView;
    @ViewInject(R.id.qrcode_ImageView)
    AutoLoadImageView qrcode_ImageView;
    @ViewInject(R.id.avatar_ImageView)
    AutoLoadImageView avatar_ImageView;
    @ViewInject(R.id.providerName)
    TextView providerName;
    /**
     * True until the first profile request succeeds, so the loading overlay appears only on that
     * first load.
     */
    private boolean isFirstLoad = true;

    /**
     * Starts the screen with no extras, because everything it shows is fetched after launch.
     */
    public static void toActivity(Context context) {
        Intent intent = new Intent(context, InviteQRCodeActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int getContentView() {
        return R.layout.invite_qrcode_activity;
    }

    @Override
    protected void setView() {
        setHeadText("拉新二维码");
        // Sets up the load-view helper around the scroll view, and initUserData uses that helper
        // for its showLoading and restore calls.
        initLoadViewHelper(scrollView);
    }

    @Override
    public void initData() {
        initUserData();
    }

    /**
     * 获取个人中心信息
     */
    protected void initUserData() {
        String url = CUrl.provider_mine;
        // The request sends no parameters, so the URL alone selects the data.
        Map<String, Object> post = new HashMap<>();
        // A later reload after a success skips the overlay.
        if(isFirstLoad)
        helper.showLoading("正在加载");
        HttpUtil.get(post, url, new BaseParser<ExportUserCenter>() {

            @Override
            public void pareserAll(CoreDomain coreDomain, ExportUserCenter data) {
                // The flag is cleared only on success, so a failed first load shows the overlay
                // again on the next try.
                isFirstLoad=false;
                helper.restore();
                // Prefixing with an empty string turns a null field into the text "null" instead
                // of passing null.
                avatar_ImageView.load(""+data.avatar);
                providerName.setText(""+data.providerName);
                // The QR request is chained here, so the two requests never run in parallel.
                initQrcodeData();
            }

            @Override
            public void pareserNetWorkError(String message) {

                // A failed profile load hands the message and the string "initData" to showEmpty.
                showEmpty(message, "initData");
            }

            @Override
            public void pareserSystemError(String message) {

                showEmpty(message, "initData");
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                showEmpty(message, "initData");

            }
        });
    }

    /**
     * 生成二维码
     */
    protected void initQrcodeData() {
        String url = CUrl.provider_member_qrcode;
        Map<String, Object> post = new HashMap<>();
        // The type parameter is always sent as this fixed value.
        post.put("qrcodeType","zhifubao");
        HttpUtil.get(post, url, new BaseParser<String>() {

            @Override
            public void pareserAll(CoreDomain coreDomain, String data) {
                isFirstLoad=false;
                // The response body is the text to encode. Both sides come from the same 180dp
                // conversion, so the bitmap stays square on any screen density.
                qrcode_ImageView.setImageBitmap(ZXingUtils.createQRImage(data, CommonUtil.dip2px(context,180),
                        CommonUtil.dip2px(context,180)));
            }

            @Override
            public void pareserNetWorkError(String message) {
                // A QR failure only shows a toast, and the avatar and name already loaded stay
                // visible.
                showToastMsg(message);
            }

            @Override
            public void pareserSystemError(String message) {
                showToastMsg(message);
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                showToastMsg(message);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
