/*
 * Drives the store app end to end under Robolectric: the tests sign in with STORE_MOBILE, tap real
 * views, then check both the screens and the server's copy of the order read back through api.
 * Server state is set up with api calls to grab, ready, cancel or finish an order, and the app
 * sees it on its next load. The private helpers follow the app's own paths: grab and openRow walk
 * a list to a detail screen, while complete and cancel go through the detail's 完成订单 dialog. texts
 * flattens a view tree into the newline-joined strings that most assertions compare.
 */
package com.bralarix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AmapNaviPage;
import com.bralarix.android.ui.activity.GrabOrderDetailActivity;
import com.bralarix.android.ui.activity.GrabOrderListActivity;
import com.bralarix.android.ui.activity.MainActivity;
import com.bralarix.android.ui.activity.OrderDetailActivity;
import com.bralarix.android.ui.activity.ReceivingQRCodeActivity;
import com.bralarix.android.ui.activity.ServiceCommpleteActivity;
import com.bralarix.android.ui.activity.ServicePayActivity;
import com.bralarix.android.ui.activity.ServicePaySuccessActivity;
import com.bralarix.android.ui.activity.VipOrderListActivity;
import com.bralarix.android.ui.dialog.ShowEmptyPayQrcodeDialog;
import com.bralarix.android.ui.dialog.ShowWxPayQrcodeDialog;
import com.bralarix.android.ui.fragment.OrderListFragment;
import com.bralarix.android.util.GPSUtil;
import com.bralarix.android.util.LocationUtil;
import com.fentaren.android.R;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A store's orders (STORE_MOBILE): grab, list, work, cancel, complete with photos, take payment, pushes. */
public class OrderTest extends AppTest {

    @Test
    public void grabPublicOrder() {
        MainActivity main = signedIn(STORE_MOBILE);
        click(main.findViewById(R.id.order_lay)); // 抢单大厅
        // The expected first row is the nearest order, A1001 at 0.12KM; grab taps its 抢单,
        // confirms, and checks that the detail opens for A1001.
        grab(main, next(GrabOrderListActivity.class), "A1001", "浙A12345\n轮胎服务\n左前轮爆胎\n杭州市西湖区文三路100号\n距离：0.12KM");
        // A grabbed order moves into the 进行中 list, state 1 in orders().
        waitFor(() -> texts(orders(main, 1)).contains("故障描述：左前轮爆胎"));
        // The server now holds the order as "1", the in-progress status that cancel (2) and finish
        // (3) move it from.
        assertEquals("1", order("A1001").getString("orderStatus"));
    }

    @Test
    public void grabMemberOrder() {
        MainActivity main = signedIn(STORE_MOBILE);
        click(main.findViewById(R.id.memeber_order_lay));
        grab(main, next(VipOrderListActivity.class), "B2001", "浙A45678\n轮胎服务\n更换轮胎\n杭州市西湖区天目山路20号\n距离：0.57KM");
        waitFor(() -> texts(orders(main, 1)).contains("故障描述：更换轮胎"));
    }

    @Test
    public void myOrdersByStateAndEmpty() {
        MainActivity main = signedIn(STORE_MOBILE);
        tab(main);
        // States 1 to 3 are the three lists of the 订单 tab; with no orders on the server, each list
        // shows only its empty text.
        for (int state = 1; state <= 3; state++) {
            View list = orders(main, state);
            waitFor(() -> texts(list).equals("暂无订单\n")); // -3: no orders yet
        }
        // The orders reach the server after the lists have shown empty, so they appear only after
        // the reload taps below.
        ordersInEveryState();
        for (int state = 1; state <= 3; state++) {
            // Child 0 of each list page is the empty view at this point, since its whole text was
            // just "暂无订单\n".
            click(((ViewGroup) orders(main, state)).getChildAt(0)); // a tap on the empty view reloads
        }
        waitFor(() -> texts(orders(main, 1)).contains("服务商：西湖汽修\n项目：轮胎服务\n故障描述：左前轮爆胎"));
        // The grab time is read back from the server rather than computed, so the expected row
        // matches whatever time the server stored.
        String grabbed = order("A1002").getString("providerGrabTime");
        waitFor(() -> texts(orders(main, 2)).contains("浙A23456\n道路救援\n故障描述：车辆无法启动\n时间：" + grabbed));
        waitFor(() -> texts(orders(main, 3)).contains("浙A34567\n维修保养\n故障描述：刹车异响"));
    }

    @Test
    public void closedOrderDetailAndCall() {
        ordersInEveryState();
        MainActivity main = signedIn(STORE_MOBILE);
        tab(main);
        // The cancelled orders sit in the state 2 list, and a row there opens
        // GrabOrderDetailActivity rather than OrderDetailActivity.
        click(main.findViewById(R.id.status_cancle));
        GrabOrderDetailActivity cancelled = openRow(main, 2, "车辆无法启动", GrabOrderDetailActivity.class);
        waitFor(() -> texts(cancelled.findViewById(R.id.myScrollView)).contains("车主名：李师傅\n项目：道路救援"));
        click(cancelled.findViewById(R.id.btn_tel));
        // The call button starts ACTION_DIAL with the owner's number; it does not place the call.
        assertDial("tel:13900000002");
    }

    @Test
    public void workOrderRouteCallNavigation() {
        api("POST", "provider/order/grab/A1001", "{}");
        OrderDetailActivity detail = openOrder(signedIn(STORE_MOBILE), "左前轮爆胎");
        assertTrue(texts(detail.findViewById(R.id.myScrollView)).contains("浙A12345\n轮胎服务\n左前轮爆胎"));
        // the route on the map (GCJ-02) from the fix to the order's point (BD-09, as the app gives points to the server)
        double[] point = GPSUtil.bd09_To_Gcj02(30.2790, 120.1620);
        LatLng fix = new LatLng(30.2741, 120.1551), order = new LatLng(point[0], point[1]);
        // The markers are added after the detail loads, so the test waits for the end marker
        // before it reads both.
        waitFor(() -> marker(detail, "终点") != null);
        assertEquals(fix, marker(detail, "起点").getPosition());
        assertEquals(order, marker(detail, "终点").getPosition());

        click(detail.findViewById(R.id.img_tel));
        assertDial("tel:13900000001");
        click(detail.findViewById(R.id.btn_startnav));
        // AmapNaviPage.lastParams keeps the parameters of the last navigation start; its start and
        // end must equal the two marker points, and the end is named by the order's address.
        assertEquals(fix, AmapNaviPage.lastParams.getStart().getCoordinate());
        assertEquals(order, AmapNaviPage.lastParams.getEnd().getCoordinate());
        assertEquals("杭州市西湖区文三路100号", AmapNaviPage.lastParams.getEnd().getName());
    }

    @Test
    public void cancelOrderUnlessPhotosAreIn() {
        api("POST", "provider/order/grab/A1001", "{}");
        api("POST", "provider/order/grab/A1002", "{}");
        // One photo on A1002 is what sends its cancel to payment below, while A1001 has none.
        api("POST", "provider/order/ready/A1002", "[\"sample.png\"]");
        MainActivity main = signedIn(STORE_MOBILE);
        OrderDetailActivity detail = openOrder(main, "左前轮爆胎");
        cancel(detail);
        // Cancelling an order without photos closes the detail, and the server marks the order 2.
        waitFor(detail::isFinishing);
        assertEquals("2", order("A1001").getString("orderStatus")); // 已取消

        OrderDetailActivity withPhotos = openOrder(main, "车辆无法启动");
        cancel(withPhotos); // 99439: to payment instead
        assertEquals("A1002", await(ServicePayActivity.class).getIntent().getStringExtra("outboundId"));
        // With photos, the detail stays open under the payment screen and the order keeps status
        // 1.
        assertFalse(withPhotos.isFinishing());
        assertEquals("1", order("A1002").getString("orderStatus"));
    }

    @Test
    public void completeOrderWithPhotos() throws Exception {
        api("POST", "provider/order/grab/A1001", "{}");
        OrderDetailActivity detail = openOrder(signedIn(STORE_MOBILE), "左前轮爆胎");
        ServiceCommpleteActivity photos = complete(detail, ServiceCommpleteActivity.class);
        click(photos.findViewById(R.id.btn_apply));
        // Applying with no photo is refused with a toast and stays on the screen.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

        // The picture is prepared before the add tile is tapped, so pickPhotos has a file to
        // choose.
        picture("done.png");
        click(photos.findViewById(R.id.add_base_image));
        pickPhotos(photos);
        ViewGroup tiles = photos.findViewById(R.id.add_base_image_lay);
        assertEquals(2, tiles.getChildCount()); // the photo, then the add button
        // The tile's success mark shows once its upload is done; only then is 完成 sent again.
        waitFor(() -> tiles.getChildAt(0).findViewById(com.bralarix.common.R.id.success).getVisibility() == View.VISIBLE);
        click(photos.findViewById(R.id.btn_apply));
        assertEquals("A1001", await(ServicePayActivity.class).getIntent().getStringExtra("outboundId"));
        // The server keeps exactly one photo for the order, and holdsPhoto checks the name it
        // stored.
        JSONArray held = order("A1001").getJSONArray("photos");
        assertEquals(1, held.size());
        holdsPhoto(held.getString(0));
    }

    @Test
    public void takePaymentByQrCodeOrOffline() throws Exception {
        // Each order is grabbed and given a photo, so 完成 leads straight to ServicePayActivity and
        // not to the photo screen that completeOrderWithPhotos meets.
        for (String id : new String[]{"A1001", "A1002"}) {
            api("POST", "provider/order/grab/" + id, "{}");
            api("POST", "provider/order/ready/" + id, "[\"sample.png\"]");
        }
        MainActivity main = signedIn(STORE_MOBILE);
        OrderDetailActivity detail = openOrder(main, "左前轮爆胎");
        ServicePayActivity pay = complete(detail, ServicePayActivity.class);
        click(pay.findViewById(R.id.pay_online));
        // With the amount field empty, online payment is refused with a toast.
        assertEquals("金额输入不正确", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.money_edit, "88");

        click(pay.findViewById(R.id.pay_online)); // no receiving QR yet: the app leads to setting one
        click(getLatestDialog().findViewById(R.id.paytype_wx));
        waitFor(() -> getLatestDialog() instanceof ShowEmptyPayQrcodeDialog);
        click(getLatestDialog().findViewById(R.id.btn_commplete));
        next(ReceivingQRCodeActivity.class).onBackPressed();
        // The store's weixin receiving QR is stored on the server directly, so the next online
        // payment shows ShowWxPayQrcodeDialog.
        api("POST", "provider/payment/qrcode", "{\"qrcodeType\":\"weixin\",\"qrcodeImage\":\"sample.png\"}");

        click(pay.findViewById(R.id.pay_online));
        click(getLatestDialog().findViewById(R.id.paytype_wx));
        waitFor(() -> getLatestDialog() instanceof ShowWxPayQrcodeDialog);
        // The expected image is the qrcodeImage the server returns, so shows() compares against
        // the server's own value and not against "sample.png".
        String qrcode = api("GET", "provider/payment/qrcode?qrcodeType=weixin", null).getJSONArray("data").getJSONObject(0).getString("qrcodeImage");
        ImageView shown = getLatestDialog().findViewById(R.id.qrcode_wx_ImageView);
        waitFor(() -> shows(shown, qrcode));
        click(getLatestDialog().findViewById(R.id.btn_commplete));
        waitFor(pay::isFinishing);
        next(ServicePaySuccessActivity.class);
        // Success closes both the payment screen and the order detail and leaves MainActivity on
        // page 1, the 订单 tab.
        assertTrue(detail.isFinishing());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        waitFor(() -> texts(orders(main, 3)).contains("左前轮爆胎")); // 已完成
        // The typed 88 is stored as the fee "88.0" and is marked as an online payment.
        assertEquals("88.0", order("A1001").getString("orderFee"));
        assertTrue(order("A1001").getBoolean("online"));

        ServicePayActivity cash = complete(openOrder(main, "车辆无法启动"), ServicePayActivity.class);
        type(cash, R.id.money_edit, "50");
        // pay_outline records a cash payment: status 3, fee "50.0", online false.
        click(cash.findViewById(R.id.pay_outline));
        waitFor(cash::isFinishing);
        assertEquals("3", order("A1002").getString("orderStatus"));
        assertEquals("50.0", order("A1002").getString("orderFee"));
        assertFalse(order("A1002").getBoolean("online"));
    }

    @Test
    public void pushNotificationsOpenTheOrder() throws Exception {
        MainActivity main = signedIn(STORE_MOBILE);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each pair is {orderType, outboundId}; type "1" opens VipOrderListActivity and "2" opens
        // OrderDetailActivity, as the check at 218 expects.
        for (String[] push : new String[][]{{"2", "A1001"}, {"1", "B2001"}}) {
            broadcast(push(push[0], push[1]));
            // Both push types are read back under notification id 121.
            Notification notification = shadowOf(notifications).getNotification(121);
            assertEquals("新订单", notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("附近有新订单", notification.extras.getString(Notification.EXTRA_TEXT));
            notification.contentIntent.send(); // the tap
            Class<? extends Activity> target = push[0].equals("1") ? VipOrderListActivity.class : OrderDetailActivity.class;
            assertEquals(push[1], next(target).getIntent().getStringExtra("outboundId"));
        }
        broadcast(push("9", "A1001")); // a type the app does not open: it can be swiped away
        // Only the FLAG_ONGOING_EVENT bit is checked; it must be clear.
        assertEquals(0, shadowOf(notifications).getNotification(121).flags & Notification.FLAG_ONGOING_EVENT);
        // Earlier starts are dropped, so the null check below sees only what the opened broadcast
        // starts.
        app().clearNextStartedActivities();
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.NOTIFICATION_ID", 121);
        broadcast(opened);
        assertNull(app().getNextStartedActivity()); // MainActivity is running
        main.finish();
        broadcast(opened);
        // With MainActivity finished, the same opened broadcast starts it again.
        next(MainActivity.class);
    }

    @Test
    public void beforeTheFirstFixListsWaitAndTheOrderStillOpens() {
        api("POST", "provider/order/grab/A1001", "{}");
        MainActivity main = signedIn(STORE_MOBILE);
        // With the property cleared and the cached location emptied, LocationUtil has no fix; the
        // finally block restores the property for the tests that follow.
        System.clearProperty("amap.location"); // no signal yet
        LocationUtil.INSTANCE.location = null;
        try {
            click(main.findViewById(R.id.memeber_order_lay));
            VipOrderListActivity vip = next(VipOrderListActivity.class);
            click(main.findViewById(R.id.order_lay));
            GrabOrderListActivity grab = next(GrabOrderListActivity.class);
            // The grab list refuses to load without a location and says so with a toast.
            toast("请先获取位置");
            BGARefreshLayout pull = grab.findViewById(R.id.refreshLayout);
            pull.beginRefreshing();
            // A pull refresh is refused at once and the layout stays IDLE.
            assertEquals(BGARefreshLayout.RefreshStatus.IDLE, pull.getCurrentRefreshStatus());

            // The detail is built directly from an outboundId extra because both lists wait for a
            // fix.
            OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                    new Intent(main, OrderDetailActivity.class).putExtra("outboundId", "A1001")).setup().get();
            waitFor(() -> find(detail, "左前轮爆胎") != null);
            click(detail.findViewById(R.id.btn_startnav)); // the navigation page starts from where the phone is
            assertNull(AmapNaviPage.lastParams.getStart());
            assertEquals("杭州市西湖区文三路100号", AmapNaviPage.lastParams.getEnd().getName());

            idle(20000); // a failed fix is no location
            assertNull(LocationUtil.INSTANCE.location);
            System.setProperty("amap.location", "30.2741,120.1551");
            // A one-element array lets the anonymous listener count its calls.
            int[] calls = {0};
            LocationUtil.INSTANCE.addListener(new LocationUtil.OnLocationListener() {
                @Override
                public void onGetLocationSuccess(AMapLocation location) { // a one-shot listener
                    calls[0]++;
                    // The listener removes itself while it is being notified; calls staying at 1
                    // after a further idle shows the removal held.
                    LocationUtil.INSTANCE.removeListener(this);
                }
            });
            idle(20000); // the first fix: both lists load
            waitFor(() -> texts(vip.findViewById(R.id.listView)).contains("更换轮胎"));
            waitFor(() -> texts(grab.findViewById(R.id.listView)).contains("车辆无法启动"));
            idle(20000);
            // Exactly one call, although the location was idled over twice after the fix.
            assertEquals(1, calls[0]);
        } finally {
            System.setProperty("amap.location", "30.2741,120.1551");
        }
    }

    // ---- the ways the app leads there ----

    /** On a grab list: the nearest order first; 抢单, confirm; its detail opens over the 订单 tab. */
    private static void grab(MainActivity main, Activity list, String id, String firstRow) {
        // A distance appears only once the list has loaded with a fix, so its rows are ready to
        // read.
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("距离："));
        RecyclerView rows = list.findViewById(R.id.listView);
        // Row 0 must read exactly the expected order followed by its 抢单 button text.
        assertEquals(firstRow + "\n抢单\n", texts(rows.getChildAt(0)));
        click(rows.getChildAt(0).findViewById(R.id.grab_tv));
        confirm("是否确认抢单?");
        waitFor(list::isFinishing);
        assertEquals(id, next(OrderDetailActivity.class).getIntent().getStringExtra("outboundId"));
        // Grabbing also switches MainActivity to page 1, the 订单 tab.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** 订单 tab, 进行中: the order's row; its detail loaded. */
    private static OrderDetailActivity openOrder(MainActivity main, String problem) {
        tab(main);
        OrderDetailActivity detail = openRow(main, 1, problem, OrderDetailActivity.class);
        // The problem text must match exactly, which shows the detail has loaded this order and
        // not an empty screen.
        waitFor(() -> texts(detail.findViewById(R.id.serviceProblem)).equals(problem + "\n"));
        return detail;
    }

    private static <T extends Activity> T openRow(MainActivity main, int state, String problem, Class<T> cls) {
        waitFor(() -> texts(orders(main, state)).contains(problem));
        RecyclerView rows = orders(main, state).findViewById(R.id.listView);
        // Every row whose text contains the problem is clicked; next(cls) then takes the activity
        // that was started.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(problem)) {
                click(rows.getChildAt(i));
            }
        }
        return next(cls);
    }

    /** 完成订单 → 完成. */
    private static <T extends Activity> T complete(OrderDetailActivity detail, Class<T> cls) {
        click(detail.findViewById(R.id.btn_commplete));
        // The detail button and the dialog's confirm button share the id btn_commplete; the result
        // is ServiceCommpleteActivity for an order without photos and ServicePayActivity once
        // photos are in.
        click(getLatestDialog().findViewById(R.id.btn_commplete));
        return await(cls);
    }

    /** 完成订单 → 取消订单 → confirm. */
    private static void cancel(OrderDetailActivity detail) {
        click(detail.findViewById(R.id.btn_commplete));
        // The cancel button is in the same dialog that 完成订单 opens, and it leads to one more
        // confirmation.
        click(getLatestDialog().findViewById(R.id.btn_cancel_order));
        confirm("请确认已与车主协商一致?");
    }

    private static void tab(MainActivity main) {
        // Child 1 of the tab indicator is 订单, which matches pager page 1 asserted elsewhere.
        click(((ViewGroup) main.findViewById(R.id.fade_tab_indicator)).getChildAt(1)); // 订单
    }

    /** A custom message as JPush delivers it: an order of this type. */
    private static Intent push(String orderType, String outboundId) {
        // The alert becomes the notification title and formatContent its text, as the checks at
        // 215 and 216 expect; orderType and orderOutboundId choose the screen that opens.
        return new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE",
                "{\"android\":{\"alert\":\"新订单\",\"extras\":{\"extraJsonFormat\":{\"orderOutboundId\":\"" + outboundId
                        + "\",\"orderType\":\"" + orderType + "\",\"formatContent\":\"附近有新订单\"}}}}");
    }

    /** As JPush sends its broadcasts to the app. */
    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent.addCategory("com.fentaren.android"));
        // The main looper is idled, so the receivers have run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertDial(String number) {
        // Takes the oldest intent started since the queue was last cleared and checks that it is a
        // dial with this number.
        Intent dial = app().getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(number, dial.getDataString());
    }

    /** Tab2Fragment's list of one state: 1 进行中, 2 已取消, 3 已完成. */
    private static View orders(MainActivity main, int state) {
        // Searches each top fragment's child fragments for the OrderListFragment whose "state"
        // argument matches, and fails with AssertionError when there is none, for example before
        // the 订单 tab has built its pages.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof OrderListFragment && page.getArguments().getInt("state") == state) {
                    return page.getView();
                }
            }
        }
        throw new AssertionError("no order list " + state);
    }

    private static Marker marker(OrderDetailActivity detail, String title) {
        // Returns the on-screen marker with this title, or null while it has not been added, which
        // the wait at 113 relies on.
        for (Marker marker : ((MapView) detail.findViewById(R.id.map)).getMap().getMapScreenMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    /** The texts a person reads in a view, top to bottom. */
    private static String texts(View view) {
        // A TextView gives its text plus "\n", and a group gives its children in order, so
        // "浙A12345" followed by "轮胎服务" reads "浙A12345\n轮胎服务\n".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        // The instanceof test in the loop condition makes any view that is not a group, such as an
        // image, add nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    // ---- the server, as the store signed in apart from the app ----

    /** A1001 in progress, A1002 cancelled, A1003 finished for 120. */
    private void ordersInEveryState() {
        // All three orders are grabbed first, because cancel, ready and finish act only on an
        // order the store holds.
        for (String id : new String[]{"A1001", "A1002", "A1003"}) {
            api("POST", "provider/order/grab/" + id, "{}");
        }
        api("POST", "provider/order/cancel/A1002", "{}");
        api("POST", "provider/order/ready/A1003", "[\"sample.png\"]");
        // A1003 needs the ready call with one photo before it is finished with a fee of 120, paid
        // offline.
        api("POST", "provider/order/finish/A1003?fee=120&online=false", "{}");
    }

    private JSONObject order(String id) {
        // Returns the "data" object of the detail response, the fields that the tests read, such
        // as orderStatus, orderFee, online and photos.
        return api("GET", "provider/order/detail/" + id, null).getJSONObject("data");
    }
}
