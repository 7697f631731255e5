/*
 * Fetches one order's detail by outboundId and shows the consumer name, service, grab time, fee
 * and an avatar banner. It also has a button that opens the dialer with the consumer's number.
 * setView reads the id passed by toActivity, and initData requests the detail. setData fills the
 * views and keeps the entity for the dial button.
 */
package com.bralarix.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralarix.android.entity.EXPOrderDetail;
import com.bralarix.android.ui.CBaseActivity;
import com.bralarix.android.util.CUrl;
import com.bralarix.android.view.CBannerView;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class GrabOrderDetailActivity extends CBaseActivity {
	@ViewInject(R.id.myScrollView)
	ScrollView myScrollView;
	@ViewInject(R.id.providerName)
	TextView providerName;
	@ViewInject(R.id.bannerView)
	CBannerView bannerView;
	@ViewInject(R.id.btn_tel)
	View btn_tel;
	private EXPOrderDetail orderDetail;
	@ViewInject(R.id.serviceTypeName)
	TextView serviceTypeName;
	@ViewInject(R.id.orderFee)
	TextView orderFee;

	@ViewInject(R.id.orderAppointmentTime)
	TextView orderAppointmentTime;
	private String outboundId;
	Boolean isFirstLoad = true;

	public static void toActivity(Context context, String outboundId) {
		Intent intent = new Intent(context, GrabOrderDetailActivity.class);
		intent.putExtra("outboundId", outboundId);
		context.startActivity(intent);
	}

	@Override
	protected int getContentView() {
		return R.layout.grab_order_detail_activity;
	}

	@Override
	protected void setView() {
		setHeadText("订单详情");
		initLoadViewHelper(myScrollView);
		// Relies on the extra that toActivity puts in the intent.
		outboundId = getIntent().getExtras().getString("outboundId");
		btn_tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before the detail loads, orderDetail is null and the tap does nothing.
				// ACTION_DIAL only puts the number into the dialer.
				if (orderDetail != null) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderDetail.consumerTel));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void initData() {
		// The id is a path segment: outboundId "57" gives CUrl.getMyOrderDetail + "/57". orderType
		// "2" goes along as a parameter.
		String url = CUrl.getMyOrderDetail + "/" + outboundId;
		Map<String, Object> params = new HashMap<>();
		// The overlay appears until a load succeeds, because only success clears isFirstLoad.
		if (isFirstLoad) {
			helper.showLoading("正在加载数据");
		}
		params.put("orderType", "2");
		HttpUtil.get(params, url, new BaseParser<EXPOrderDetail>() {
			@Override
			public void pareserAll(CoreDomain coreModel, EXPOrderDetail entity) {
				helper.restore();
				isFirstLoad = false;
				setData(entity);
			}

			@Override
			public void pareserNetWorkError(String errorString) {
				// Transport and system errors offer retry, and server errors show an empty view.
				// Both name initData as the method to run again.
				showRetry(errorString, "initData");
			}

			@Override
			public void pareserSystemError(String errorString) {
				showRetry(errorString, "initData");
			}

			@Override
			public void pareserError(CoreDomain domain, String msg) {
				showEmpty(msg, "initData");
			}
		});

	}

	@Event({ R.id.head_operate })
	private void onclick(View v) {
		switch (v.getId()) {
		case R.id.head_operate:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void setData(EXPOrderDetail data) {
		orderDetail = data;
		// Appending "" turns each field into text, so a null field reads "null".
		providerName.setText(String.format("车主名：%s", data.consumerName + ""));
		serviceTypeName.setText(String.format("项目：%s", data.serviceTypeName + ""));
		orderAppointmentTime.setText(String.format("时间：%s", data.providerGrabTime + ""));
		orderFee.setText(String.format("¥ %s", data.orderFee + ""));
		bannerView.setDataStringList(Arrays.asList(data.providerAvatar));
	}
}
