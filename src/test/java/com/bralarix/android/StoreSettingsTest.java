/*
 * Tests each store page reached from the 我的 tab against the test server's records. Every test goes
 * through the me helper, which ends any earlier session, signs in and opens the tab, and then
 * through open, which taps an entry and takes the started screen. Results are checked twice: in
 * the views, and through api calls that read back what the server stored. Several tests call
 * server.reset() midway so that the next request meets a dropped session, then check the 请先登录
 * message.
 */
package com.bralarix.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bralarix.android.ui.CAppContext;
import com.bralarix.android.ui.activity.ApplyStoreActivity;
import com.bralarix.android.ui.activity.InviteQRCodeActivity;
import com.bralarix.android.ui.activity.MainActivity;
import com.bralarix.android.ui.activity.MessageDetailActivity;
import com.bralarix.android.ui.activity.MyCouponDetailActivity;
import com.bralarix.android.ui.activity.MyCouponListActivity;
import com.bralarix.android.ui.activity.MyMessageListActivity;
import com.bralarix.android.ui.activity.MyRedPacketListActivity;
import com.bralarix.android.ui.activity.ReceivingQRCodeActivity;
import com.bralarix.android.ui.activity.ServiceCarBrandActivity;
import com.bralarix.android.ui.activity.ServiceCarTypeActivity;
import com.bralarix.android.ui.activity.WebUrlActivity;
import com.fentaren.android.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

/** The store's settings and records, each reached from the 我的 tab. */
public class StoreSettingsTest extends AppTest {

    /** Signs in and opens the 我的 tab. */
    private static MainActivity me(String mobile) {
        // Without this, screens from an earlier me call in the same test would still be running
        // next to the new session.
        CAppContext.getInstance().finishAllActivity(); // a session before this one has ended
        app().clearNextStartedActivities(); // what that session left started
        MainActivity main = signedIn(mobile);
        // The plain MOBILE account has no store. Its first screen after sign-in is the store
        // application, which must be consumed here so open does not take it for the tapped entry.
        if (MOBILE.equals(mobile)) { // no store yet: the app first opens the store application
            // The application screen starts asynchronously, so the test polls until something has
            // been started before reading it.
            waitFor(() -> app().peekNextStartedActivity() != null);
            assertEquals(ApplyStoreActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
        }
        openMeTab(main);
        return main;
    }

    /** Taps an entry of the 我的 tab; returns the screen the app opened. */
    private static <T extends Activity> T open(MainActivity main, String entry, Class<T> cls) {
        // Tab entries appear only after the tab's data loads, so the test waits before tapping.
        waitFor(() -> find(main, entry) != null);
        tap(find(main, entry));
        return next(cls);
    }

    private static String image(String name) {
        // Builds the URL under which the test server serves a named image. Tests compare it with
        // what an image view shows.
        return server.url() + "image/file/" + name;
    }

    @Test
    public void receivingQrCodeFromPickedPicture() throws Exception {
        File picture = picture("wx.png");

        ReceivingQRCodeActivity activity = open(me(STORE_MOBILE), "我的收款二维码", ReceivingQRCodeActivity.class);
        View wxCover = activity.findViewById(R.id.qrcode_wx_lay_cover);
        // The cover is shown while no WeChat code is stored. It becoming INVISIBLE below is the
        // sign that the upload finished.
        assertEquals(View.VISIBLE, wxCover.getVisibility()); // no QR stored yet
        click(activity.findViewById(R.id.qrcode_wx_lay));
        pickPhotos(activity);

        waitFor(() -> wxCover.getVisibility() == View.INVISIBLE);
        // Reads the stored code's URL back from the server and downloads it. The bytes must equal
        // the picked file byte for byte, so the app uploads the file unchanged.
        String url = api("GET", "provider/payment/qrcode?qrcodeType=weixin", null).getJSONArray("data").getJSONObject(0).getString("qrcodeImage");
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
        ImageView wx = activity.findViewById(R.id.qrcode_wx_ImageView);
        waitFor(() -> shows(wx, url));
        // Only the WeChat slot was filled, so the Alipay cover stays visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qrcode_zfb_lay_cover).getVisibility());
    }

    @Test
    public void inviteQrCodeShowsProviderAndItsMemberCode() throws Exception {
        InviteQRCodeActivity activity = open(me(STORE_MOBILE), "我的拉新二维码", InviteQRCodeActivity.class);
        // The provider's name replaces the loading view, so its presence marks the page as loaded.
        waitFor(() -> find(activity, "西湖汽修") != null); // the loading view has given way to the provider
        ImageView qr = activity.findViewById(R.id.qrcode_ImageView);
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        ImageView avatar = activity.findViewById(R.id.avatar_ImageView);
        waitFor(() -> shows(avatar, image("sample.png")));

        // Copies the bitmap's ARGB pixels row by row (stride = width) and decodes them with ZXing.
        // This proves the image is a readable QR code holding the exact string the server returns
        // for the member code.
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals(api("GET", "provider/member/qrcode", null).getString("data"), content);
    }

    @Test
    public void truckBrandsSavedOnEachTap() {
        MainActivity main = me(STORE_MOBILE);
        ServiceCarBrandActivity activity = open(main, "服务品牌", ServiceCarBrandActivity.class);
        waitFor(() -> find(activity, "东风") != null);
        // Each tap toggles one brand and saves at once. 东风 on, 陕汽 on, 解放 on, then 解放 off leaves
        // 东风、陕汽, the string polled for below.
        for (String brand : new String[] {"东风", "陕汽", "解放", "解放"}) { // 解放 tapped again: no longer served
            tap(find(activity, brand));
        }
        // The server joins the chosen brands with 、 in tap order. The test polls because each save
        // is a separate asynchronous request.
        waitFor(() -> "东风、陕汽".equals(api("GET", "provider/mine", null).getJSONObject("data").getString("chooseBrand")));

        activity.finish();
        ServiceCarBrandActivity again = open(main, "服务品牌", ServiceCarBrandActivity.class);
        waitFor(() -> find(again, "东风") != null);
        for (String brand : new String[] {"解放", "东风", "重汽", "陕汽"}) {
            // A brand counts as served when its row's check image is visible. Only 东风 and 陕汽 must
            // be. The brand name is the assertion message, so a failure names the row.
            boolean served = row(find(again, brand)).findViewById(R.id.check_img).getVisibility() == View.VISIBLE;
            assertEquals(brand, brand.equals("东风") || brand.equals("陕汽"), served);
        }
        // After the reset the next toggle's request is refused, and the app reports it with the
        // login message instead of silently keeping the change.
        server.reset(); // the server drops the session: a tap that is not saved says so
        tap(find(again, "重汽"));
        toast("请先登录");
    }

    @Test
    public void serviceTypesKeptAfterApply() {
        MainActivity main = me(STORE_MOBILE);
        ServiceCarTypeActivity activity = open(main, "服务类目", ServiceCarTypeActivity.class);
        waitFor(() -> find(activity, "维修保养") != null);
        // Unlike the brands, these checks are saved only by the apply button. Reopening the page
        // proves that 轮胎服务 was unchecked and 维修保养 checked while 道路救援 stayed.
        assertTrue(checked(activity, "轮胎服务")); // the store's choice when it applied
        click(row(find(activity, "轮胎服务")).findViewById(R.id.check_button));
        click(row(find(activity, "维修保养")).findViewById(R.id.check_button));
        click(activity.findViewById(R.id.btn_apply));
        toast("保存成功");

        activity.finish();
        ServiceCarTypeActivity again = open(main, "服务类目", ServiceCarTypeActivity.class);
        waitFor(() -> find(again, "维修保养") != null);
        assertFalse(checked(again, "轮胎服务"));
        assertTrue(checked(again, "道路救援"));
        assertTrue(checked(again, "维修保养"));
    }

    private static boolean checked(Activity activity, String type) {
        return ((RadioButton) row(find(activity, type)).findViewById(R.id.check_button)).isChecked();
    }

    @Test
    public void couponsPageToTheEndOpenDetailOrShowNone() {
        MyCouponListActivity list = open(me(STORE_MOBILE), "我的卡券", MyCouponListActivity.class);
        waitFor(() -> find(list, "保养九折券") != null);
        assertNotNull(find(list, "获奖时间：2024-04-01"));
        BGARefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        // Loading more asks for page 2. The server answers status -3, which the parser routes to
        // its error path (see BaseParserTest). The list must keep its rows and not switch to the
        // empty message.
        refresh.beginLoadingMore(); // pulled up at the end: page 2 is past the end (-3)
        assertTrue(refresh.isLoadingMore());
        // The footer hides on a delay, so each poll idles 100 ms before checking it.
        waitFor(() -> {
            idle(100); // the footer hides after a while
            return !refresh.isLoadingMore();
        });
        // The two coupons of page 1 remain after the failed page 2.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.listView)).getAdapter().getItemCount());
        assertNull(find(list, "暂无卡券"));

        tap(find(list, "新人洗车券"));
        MyCouponDetailActivity detail = next(MyCouponDetailActivity.class);
        ImageView coupon = detail.findViewById(R.id.qrcode_imageView);
        waitFor(() -> shows(coupon, image("sample.png")));

        // The account without a store has no coupons, so the same page shows its empty text.
        MyCouponListActivity none = open(me(MOBILE), "我的卡券", MyCouponListActivity.class);
        waitFor(() -> find(none, "暂无卡券") != null);
    }

    @Test
    public void redPacketAwardsOrNone() {
        MyRedPacketListActivity list = open(me(STORE_MOBILE), "红包记录", MyRedPacketListActivity.class);
        waitFor(() -> find(list, "10.00") != null);
        // Rows are found by amount. The 20.00 award is already paid and carries its date; the
        // 10.00 award is still pending.
        View first = row(find(list, "20.00"));
        assertEquals("已发放", ((TextView) first.findViewById(R.id.source_tv)).getText().toString());
        assertEquals("2024-04-02", ((TextView) first.findViewById(R.id.date_tv)).getText().toString());
        assertNotNull(find(row(find(list, "10.00")), "待发放"));

        MainActivity main = me(MOBILE);
        MyRedPacketListActivity none = open(main, "红包记录", MyRedPacketListActivity.class);
        waitFor(() -> find(none, "暂无奖励") != null);
        // With the session gone, reopening the list shows the login message in place of rows.
        server.reset(); // the server drops the session
        MyRedPacketListActivity refused = open(main, "红包记录", MyRedPacketListActivity.class);
        waitFor(() -> find(refused, "请先登录") != null);
    }

    @Test
    public void messagesOpenReadFollowLinkAndSwipeDelete() {
        // Touch mode makes the swipe below behave as it would under a finger.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a screen used with a finger
        MainActivity main = me(STORE_MOBILE);
        MyMessageListActivity list = open(main, "消息", MyMessageListActivity.class);
        waitFor(() -> find(list, "平台公告") != null);
        // The notify dot marks an unread message. Opening the message must hide it in the list
        // that is still alive underneath.
        assertEquals(View.VISIBLE, row(find(list, "欢迎加入")).findViewById(R.id.view_notify).getVisibility());
        tap(find(list, "欢迎加入"));
        MessageDetailActivity detail = next(MessageDetailActivity.class);
        assertNotNull(find(detail, "欢迎加入"));
        assertNotNull(find(detail, "    欢迎成为服务商，请先完善门店信息。"));
        assertNotNull(find(detail, "2024-04-01 08:00:00"));
        waitFor(() -> row(find(list, "欢迎加入")).findViewById(R.id.view_notify).getVisibility() == View.INVISIBLE);
        detail.finish();

        tap(find(list, "平台公告"));
        WebUrlActivity web = next(WebUrlActivity.class);
        // A message with a link opens the web screen instead of the detail screen. The URL travels
        // as the first element of a string array extra named url.
        assertEquals("http://www.example.com/notice/2", web.getIntent().getStringArrayExtra("url")[0]);
        web.finish();

        View welcome = row(find(list, "欢迎加入"));
        // The delete button lies off-screen until the row is swiped left.
        swipeLeft(welcome);
        click(welcome.findViewById(R.id.sliding_del_Btn));
        waitFor(() -> find(list, "欢迎加入") == null);

        list.finish();
        MyMessageListActivity again = open(main, "消息", MyMessageListActivity.class);
        waitFor(() -> find(again, "平台公告") != null);
        assertNull(find(again, "欢迎加入"));
        // After reopening, the remaining message comes back as read: the server keeps its read
        // state.
        assertEquals(View.INVISIBLE, row(find(again, "平台公告")).findViewById(R.id.view_notify).getVisibility());

        server.reset(); // the server drops the session
        MyMessageListActivity refused = open(main, "消息", MyMessageListActivity.class);
        waitFor(() -> find(refused, "请先登录") != null);
    }

    /** A finger drawn from the right edge of the row to its left edge. */
    private static void swipeLeft(View row) {
        // The touch target is the grandparent of the row's content view, the container that
        // scrolls to reveal the button.
        View menu = (View) row.findViewById(R.id.sliding_content).getParent().getParent();
        float y = menu.getHeight() / 2f, w = menu.getWidth();
        long t = SystemClock.uptimeMillis();
        // Eleven events, 10 ms apart, move x from the right edge to 0 in tenths of the width. With
        // width 1000, x goes 1000, 900, …, 0; the first event is DOWN and the rest are MOVE.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, w - w * i / 10f, y, 0));
        }
        // UP at x 0, 10 ms after the last move, ends the gesture. A positive scrollX means the
        // container scrolled right, so the button is in view.
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 0, y, 0));
        assertTrue(menu.getScrollX() > 0); // the delete button is in view
    }
}
