/*
 * Displays the image of one MineTicket passed in by toActivity. setView loads the image from the
 * ticket's ticketImageUrl, and initData makes no request. The ticket must arrive as the "data"
 * extra, because setView dereferences it immediately.
 */
package com.bralarix.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralarix.android.entity.MineTicket;
import com.bralarix.android.ui.CBaseActivity;

import core.windget.AutoLoadImageView;

/**
 * 卡券的详情
 */
public class MyCouponDetailActivity extends CBaseActivity {


    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    MineTicket data;
    @ViewInject(R.id.qrcode_imageView)
    AutoLoadImageView qrcode_imageView;

    public static void toActivity (Context context, MineTicket data)
    {
        Intent intent=new Intent(context, MyCouponDetailActivity.class);
        intent.putExtra("data",data);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.my_coupon_detail_activity;
    }

    @Override
    protected void setView() {
        setHeadText("我的卡券");
        data= (MineTicket) getIntent().getSerializableExtra("data");
        // Concatenating with an empty string turns a null URL into the text "null" rather than
        // passing null to load.
        qrcode_imageView.load(""+data.ticketImageUrl);
    }

    @Override
    public void initData() {

    }

}
