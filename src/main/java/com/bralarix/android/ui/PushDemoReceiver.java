/*
 * Broadcast receiver for JPush intents that logs most actions and turns custom messages into a
 * local notification. A custom message is parsed from nested JSON into a title and an extra
 * object, and showNotify then picks the tap target from three app states: main screen running,
 * user logged in, or neither. All notifications share channel "my_channel_01" and a single
 * notification id, so each new one replaces the last. isInBackground checks whether the top task
 * belongs to this package.
 */
package com.bralarix.android.ui;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.navi.R;
import com.example.jpushdemo.ExampleUtil;
import com.example.jpushdemo.Logger;
import com.bralarix.android.ui.activity.MainActivity;
import com.bralarix.android.ui.activity.OrderDetailActivity;
import com.bralarix.android.ui.activity.UserSignInOrUpActivity;
import com.bralarix.android.ui.activity.VipOrderListActivity;

import core.AppContext;
import core.util.CommonUtil;

import java.util.List;

/**
 * 自定义接收器
 */
public class PushDemoReceiver extends BroadcastReceiver {
	private static final String TAG = "PushDemoReceiver";
	/**
	 * Fetched again on every showNotify call and only kept here between calls.
	 */
	private NotificationManager notificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every branch runs inside this try, so a missing extras bundle or bad payload is printed
		// instead of crashing the receiver.
		try{
			Bundle bundle = intent.getExtras();

			// The constant is on the left of equals, so a null action falls through to the
			// unhandled branch instead of throwing.
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				//自定义消息需要手动创建通知。
				processCustomMessage(context, bundle);
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
				// Only when MainActivity is not already running is it started; otherwise the tap
				// does nothing here.
				if (!AppContext.getInstance().isActivityRuning(MainActivity.class)) {
					//打开自定义的Activity
					Intent i = new Intent(context, MainActivity.class);
					i.putExtras(bundle);
					// NEW_TASK is required because the start comes from a receiver context rather
					// than an activity.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(i);
				}
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

			} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// Defaults to false when the extra is absent.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Logger.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else {
				Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}

		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * 处理极光推送的自定义消息，并显示通知。
	 *
	 * @param context
	 * @param bundle  束
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		//消息名称和消息内容
		String messageName = bundle.getString("cn.jpush.android.MESSAGE");
		String extras = bundle.getString("cn.jpush.android.EXTRA");
		if (!ExampleUtil.isEmpty(extras)) {

		}
		// Expected payload: an object whose "android" object holds "alert" and an "extras" string;
		// that string is itself JSON whose "extraJsonFormat" field is a further JSON string, for
		// example orderType "2" with an orderOutboundId. A missing level yields null, the next
		// call throws, and no notification is shown.
		try {
			//获取自定义的Json消息。
			JSONObject json = JSON.parseObject(messageName);
			//取出android节点。
			JSONObject androidJson = json.getJSONObject("android");

			// Parsed twice in a row because the extras arrive as JSON strings nested inside JSON
			// strings.
			JSONObject extraJsonForamtDoc = JSON.parseObject(androidJson.getString("extras"));
			JSONObject extraJsonFormat = JSON.parseObject(extraJsonForamtDoc.getString("extraJsonFormat"));
			//发出通知去showNotify。
			//Title是这个消息的标题
			//extraJson将会根据消息类型被分析成各种消息类型。
			showNotify(context, androidJson.getString("alert"), extraJsonFormat);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showNotify(Context context, String androidTitle, JSONObject extraJson) {
		// A null extraJson throws here, and the exception is caught in processCustomMessage.
		String orderOutboundId = extraJson.getString("orderOutboundId");
		String orderType = extraJson.getString("orderType");
		//设置默认的点击意图

		Intent[] intents = new Intent[2];
		PendingIntent pendingIntent = null;
		// When the main screen is running, orderType "1" opens VipOrderListActivity and "2" or "3"
		// open OrderDetailActivity, each carrying outboundId. An empty id or any other type leaves
		// pendingIntent null, so the notification has no tap action.
		if (AppContext.getInstance() != null && AppContext.getInstance().isActivityRuning(MainActivity.class)) {
			//主界面运行中时不需要跳转登录。

			if (!CommonUtil.isNullOrEmpty(orderOutboundId)) {

				if ("1".equals(orderType)) {
					Intent intent = new Intent(context, VipOrderListActivity.class);
					intent.putExtra("outboundId", orderOutboundId);
					// The request code is the title's hash, so notifications with the same title
					// share one PendingIntent and FLAG_UPDATE_CURRENT replaces its extras; a null
					// title throws here.
					pendingIntent = PendingIntent.getActivity(context, androidTitle.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				} else if ("2".equals(orderType)) {
					Intent intent = new Intent(context, OrderDetailActivity.class);
					intent.putExtra("outboundId", orderOutboundId);
					pendingIntent = PendingIntent.getActivity(context, androidTitle.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

				} else if ("3".equals(orderType)) {
					Intent intent = new Intent(context, OrderDetailActivity.class);
					intent.putExtra("outboundId", orderOutboundId);
					pendingIntent = PendingIntent.getActivity(context, androidTitle.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				}

			}
		} else if (CAppContext.getInstance().isLogin()) {

			// In this branch an order id with type "1" to "3" opens the order screen directly.
			// With no id, MainActivity on tab 0 opens. An id with any other type leaves
			// pendingIntent null.
			intents[0] = new Intent(context, MainActivity.class).putExtra("tabpos", 0);
			if (!CommonUtil.isNullOrEmpty(orderOutboundId)) {
				if ("1".equals(orderType)) {
					intents[1] = new Intent(context, VipOrderListActivity.class);
					intents[1].putExtra("outboundId", orderOutboundId);
					pendingIntent = PendingIntent.getActivity(context, androidTitle.hashCode(), intents[1], PendingIntent.FLAG_UPDATE_CURRENT);
				} else if ("2".equals(orderType)) {
					intents[1] = new Intent(context, OrderDetailActivity.class);
					intents[1].putExtra("outboundId", orderOutboundId);
					pendingIntent = PendingIntent.getActivity(context, androidTitle.hashCode(), intents[1], PendingIntent.FLAG_UPDATE_CURRENT);

				} else if ("3".equals(orderType)) {
					intents[1] = new Intent(context, OrderDetailActivity.class);
					intents[1].putExtra("outboundId", orderOutboundId);
					pendingIntent = PendingIntent.getActivity(context, androidTitle.hashCode(), intents[1], PendingIntent.FLAG_UPDATE_CURRENT);
				}
			} else
				pendingIntent = PendingIntent.getActivity(context, androidTitle.hashCode(), intents[0], PendingIntent.FLAG_UPDATE_CURRENT);

		} else {
			//未登录时，点击进入登录界面。
			Intent intent = new Intent(context, UserSignInOrUpActivity.class);
			// Neither running nor logged in: a tap always opens the sign-in screen, whatever the
			// order fields hold.
			pendingIntent = PendingIntent.getActivity(context, androidTitle.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}


		Notification notification;
		// One fixed channel id is used for every push notification.
		String channelId = "my_channel_01";
		String channelName = "我是渠道名字";

		// Saved in the field and used below both to register the channel and to post.
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		//判断是否是Android 8.0 (API 26) 及以上

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// On Android 8.0 and later, IMPORTANCE_LOW makes these notifications post without
			// sound.
			NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
			//(1)通知渠道的id (2)通知的名字 (3)通知的优先级
			notificationManager.createNotificationChannel(mChannel);
			// Ongoing keeps a notification with a tap action from being swiped away, and auto-cancel
			// still removes it when tapped. One without a tap action can be swiped away.
			notification = new Notification.Builder(context)
					.setChannelId(channelId)
					//设置大的图标
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.amap_navi_hud_sou12))
					//设置小图标
					.setSmallIcon(R.drawable.amap_navi_hud_sou12)
					.setOngoing(pendingIntent != null)
					.setContentTitle(androidTitle)
					.setContentText("" + extraJson.getString("formatContent"))
					//设置时间戳
					.setWhen(System.currentTimeMillis())
					.setTicker(androidTitle)
					.setAutoCancel(true)
					.setNumber(1)
					.setContentIntent(pendingIntent)
					.build();
		} else {
			//创建Builder对象
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
					//设置大的图标
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.amap_navi_hud_sou12))
					//设置小图标
					.setSmallIcon(R.drawable.amap_navi_hud_sou12)
					.setOngoing(pendingIntent != null)
					.setContentTitle(androidTitle)
					.setContentText("" + extraJson.getString("formatContent"))
					//设置时间戳
					.setWhen(System.currentTimeMillis())
					.setTicker(androidTitle)
					.setAutoCancel(true)
					.setNumber(1)
					.setContentIntent(pendingIntent)
					.setChannelId(channelId);
			// The compat builder covers versions before Android 8.0, where channels do not exist.
			notification = notificationBuilder.build();
		}

		// The id is fixed at 121, so each new push replaces the previous notification and only one
		// is ever shown.
		notificationManager.notify(121, notification);
	}


	/**
	 * 判断应用是否处于后台：最顶部任务不属于本应用时返回 true。
	 */
	protected boolean isInBackground(Context context) {

		// getRunningTasks(1) inspects only the single top task.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
		// An empty task list counts as being in the background.
		if (tasksInfo.size() > 0) {
			// Returns false only when the top task's activity belongs to this package.
			if (context.getPackageName().equals(tasksInfo.get(0).topActivity.getPackageName())) {
				return false;
			}
		}
		return true;
	}

}
