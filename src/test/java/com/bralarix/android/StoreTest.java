/*
 * Tests the store's own screens: the store application form, retrying the form when its lists
 * fail, the home banner's web page, the stop/resume taking-orders button, and changing the avatar
 * from the profile. The tests drive Robolectric shadows: they feed results back for started
 * activities, click items in shadowed dialogs and list views, and call a web view client by hand.
 * Where the server's state matters, they read it back through api or call. Each flow depends on
 * its steps running in order, because every screen is built from the previous one's result.
 */
package com.bralarix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bralarix.android.ui.CAppContext;
import com.bralarix.android.ui.activity.AddressSelectActivity;
import com.bralarix.android.ui.activity.ApplyStoreActivity;
import com.bralarix.android.ui.activity.MainActivity;
import com.bralarix.android.ui.activity.UserPerfectActivity;
import com.bralarix.android.ui.activity.WebUrlActivity;
import com.bralarix.android.util.GPSUtil;
import com.fentaren.android.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StoreTest extends AppTest {

    /** The avatar URL the server holds. */
    private String avatar() {
        // Asks the server for the current avatar URL, so the test can compare it before and after
        // an upload.
        return api("GET", "provider/mine", null).getJSONObject("data").getString("avatar");
    }

    /** The image view shows a blue picture. */
    private static boolean blue(ImageView view) {
        // Until the image loader sets a bitmap, the drawable may be a placeholder of another type,
        // so the check answers false instead of failing on a cast.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Only the centre pixel is tested. 0x0000ff written by the crop step gives blue 255, red 0
        // and green 0, which passes; a placeholder or another picture fails.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.blue(pixel) > 240 && Color.red(pixel) < 16 && Color.green(pixel) < 16;
    }

    private static void grant(String... permissions) {
        app().grantPermissions(permissions);
    }

    @Test
    public void applyForStoreCreatesTheStore() throws Exception {
        picture("front.png");
        grant("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        MainActivity main = signedIn(MOBILE);
        ApplyStoreActivity form = await(ApplyStoreActivity.class);
        // The service-range list loads from the server. Submitting before it appears would test an
        // empty form.
        waitFor(() -> find(form.findViewById(R.id.applyStoreRangeView), "道路救援") != null);
        View submit = form.findViewById(R.id.submmit);

        // Each click adds one field and expects the next missing one to be named. This also fixes
        // the order in which the form validates: plate, name, technician, service type, front
        // photo, avatar.
        click(submit);
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.licensePlate, "浙A12345");
        click(submit);
        assertEquals("请输入服务商名称", ShadowToast.getTextOfLatestToast());
        type(form, R.id.providerName, "武林快修");
        click(submit);
        assertEquals("请输入技师名称", ShadowToast.getTextOfLatestToast());
        type(form, R.id.providerEngineerName, "李工");
        click(submit);
        assertEquals("至少选择一个服务类型", ShadowToast.getTextOfLatestToast());
        click(form.findViewById(R.id.service_type_lay));
        Dialog types = ShadowDialog.getLatestDialog();
        // Picking an item in the type dialog closes it and writes the choice into the form.
        shadowOf((ListView) types.findViewById(R.id.listView)).clickFirstItemContainingText("门店");
        assertFalse(types.isShowing());
        assertEquals("门店", textOf(form, R.id.service_type_tv));
        // Clicking a range row selects it. That satisfies the at-least-one-type check.
        click(row(find(form.findViewById(R.id.menu), "道路救援")));
        click(submit);
        assertEquals("请上传门头照片", ShadowToast.getTextOfLatestToast());

        click(form.findViewById(R.id.add_base_image));
        pickPhotos(form);
        ViewGroup photos = form.findViewById(R.id.add_base_image_lay);
        // The picked photo plus the add button make two children.
        assertEquals(2, photos.getChildCount());
        // The upload result shows on the photo's own success view. The test waits for it, since it
        // arrives asynchronously.
        waitFor(() -> photos.getChildAt(0).findViewById(com.bralarix.common.R.id.success).getVisibility() == View.VISIBLE);
        click(submit);
        assertEquals("请上传服务商头像", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        click(form.findViewById(R.id.add_header_image));
        pickPhotos(form);

        click(form.findViewById(R.id.image_location));
        // The map screen is not started by Robolectric, so the test builds it from the captured
        // intent. It later hands the map's result back to the form.
        ShadowActivity.IntentForResult toMap = shadowOf(form).getNextStartedActivityForResult();
        AddressSelectActivity map = Robolectric.buildActivity(AddressSelectActivity.class, toMap.intent).setup().get();
        click(map.findViewById(com.example.amap.R.id.btn_search));
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        type(map, R.id.search_edit, "武林广场");
        click(map.findViewById(com.example.amap.R.id.btn_search));
        Dialog places = ShadowDialog.getLatestDialog();
        waitFor(() -> find(places.findViewById(R.id.listView), "武林广场") != null);
        click(row(find(places.findViewById(R.id.listView), "武林广场")));
        assertFalse(places.isShowing());
        EditText address = map.findViewById(R.id.address_edit);
        waitFor(() -> "浙江省杭州市拱墅区体育场路".equals(address.getText().toString()));
        // Calling the reverse-geocode callback directly with a failure code checks that the
        // address already filled in is kept.
        map.onRegeocodeSearched(null, 1804); // a lookup that failed (offline) keeps the address
        assertEquals("浙江省杭州市拱墅区体育场路", address.getText().toString());
        click(map.findViewById(R.id.btn_confirm));
        assertTrue(map.isFinishing());
        // Without this, the form would never receive the picked place, and submit would lack a
        // location.
        shadowOf(form).receiveResult(toMap.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        click(submit);
        // A successful submit closes the form before its toast is read.
        waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        openMeTab(main);
        waitFor(() -> "武林快修".equals(textOf(main, R.id.providerName)));
        assertEquals("门店", textOf(main, R.id.providerTypeContent_tv));
        // the backend holds the place picked on the map (sent in BD-09) and both photos
        JSONObject store = call(CAppContext.getInstance().getAuthorizationStr(), "GET", "provider/mine", null).getJSONObject("data");
        JSONObject place = store.getJSONObject("providerLocationDto");
        // The map gives GCJ-02 coordinates. The store must hold the same point converted to BD-09,
        // compared as Java's default string form of each double.
        double[] point = GPSUtil.gcj02_To_Bd09(30.2722, 120.1637); // 武林广场
        assertEquals("浙江省杭州市拱墅区体育场路", place.getString("formattedAddress"));
        assertEquals("" + point[0], place.getString("addressLat"));
        assertEquals("" + point[1], place.getString("addressLng"));
        // One front photo was uploaded, so the store must hold one entry, and both it and the
        // avatar must be stored images.
        assertEquals(1, store.getJSONArray("avatars").size());
        holdsPhoto(store.getJSONArray("avatars").getString(0));
        holdsPhoto(store.getString("avatar"));
    }

    @Test
    public void storeFormOffersRetryWhenItsListsFail() {
        signedIn(MOBILE);
        // The form must already be started, though not yet built, when the session is dropped. Its
        // first list request then fails.
        waitFor(() -> app().peekNextStartedActivity() != null);
        server.reset(); // the server drops the session before the form loads
        ApplyStoreActivity form = next(ApplyStoreActivity.class);
        toast("请先登录");
        View retry = find(form, "请先登录");

        // Signing in again restores the session. Tapping the failure message then reloads the
        // lists, and the form shows 服务车 as its default type.
        waitFor(signIn(MOBILE, PASSWORD)::isFinishing);
        tap(retry);
        waitFor(() -> find(form.findViewById(R.id.applyStoreRangeView), "轮胎服务") != null);
        assertEquals("服务车", textOf(form, R.id.service_type_tv));
    }

    @Test
    public void bannerOpensItsPageWithCloseAndBack() {
        MainActivity main = signedIn(STORE_MOBILE);
        ViewPager banner = main.findViewById(R.id.banner_main_default);
        // Banner pages are added after the banner data loads.
        waitFor(() -> banner.getChildCount() > 0);
        click(banner.getChildAt(0));
        WebUrlActivity web = next(WebUrlActivity.class);
        assertEquals(View.VISIBLE, web.findViewById(R.id.head_title).getVisibility());
        View close = web.findViewById(R.id.close_img);
        assertEquals(View.GONE, close.getVisibility());
        // The layout holds a wrapper web view. Its inner view is a platform WebView that the
        // shadow can inspect.
        WebView page = (WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.webview)).getView();
        assertEquals("http://www.example.com/activity/1", shadowOf(page).getLastLoadedUrl());
        // The page is loaded with the login token in an Authorization header.
        assertTrue(shadowOf(page).getLastAdditionalHttpHeaders().get("Authorization").startsWith("Bearer "));

        // a link tapped inside the page
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.example.com/activity/1/rules");
        // The close button appears only once the page has gone past its first URL.
        assertEquals("http://www.example.com/activity/1/rules", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, close.getVisibility());
        // Back inside the page goes back a page, hiding close, and keeps the screen open.
        click(web.findViewById(R.id.head_goback));
        assertEquals(View.GONE, close.getVisibility());
        assertFalse(web.isFinishing());
        // Going forward again brings close back. Tapping it then ends the screen from any depth.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.example.com/activity/1/rules");
        click(close);
        assertTrue(web.isFinishing());
    }

    @Test
    public void stopTakingOrdersAsksFirst() {
        MainActivity main = signedIn(STORE_MOBILE);
        TextView button = main.findViewById(R.id.btn_getorder);
        click(button);
        Dialog ask = ShadowDialog.getLatestDialog();
        click(ask.findViewById(R.id.btn_cancel));
        assertFalse(ask.isShowing());
        // Cancel left the store taking orders, so the next tap builds a fresh dialog.
        click(button); // still taking orders: asks again
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(ask, again);
        click(again.findViewById(R.id.btn_confirm));
        toast("停止订单成功");
        assertEquals("开始接单", button.getText().toString());
        click(button); // stopped: the tap resumes at once
        // Resuming shows no dialog: the latest dialog is still the confirmed one.
        assertSame(again, ShadowDialog.getLatestDialog());
        assertEquals("结束接单", button.getText().toString());
    }

    @Test
    public void profileShowsStoreAndChangesAvatar() throws Exception {
        File photo = picture("me.jpg");
        grant("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        MainActivity main = signedIn(STORE_MOBILE);
        openMeTab(main);
        click(main.findViewById(R.id.user_lay));
        UserPerfectActivity profile = next(UserPerfectActivity.class);
        waitFor(() -> "西湖汽修".equals(textOf(profile, R.id.nickName)));
        assertEquals("浙A88888", textOf(profile, R.id.licensePlate_tv));
        assertEquals("王工", textOf(profile, R.id.providerEngineerName_tv));
        assertEquals("杭州市西湖区文三路1号", textOf(profile, R.id.address_tv));
        String before = avatar();

        click(profile.findViewById(R.id.photoUrl));
        // The photo entry offers a chooser. Picking 相册 starts a gallery pick for a result.
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choose.getListView()).clickFirstItemContainingText("相册");
        ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Returning the picked file's URI makes the profile start a crop on that same URI.
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
        // The crop intent names the output file. The test writes a blue image there, as a crop app
        // would, before reporting success.
        Uri output = crop.intent.getParcelableExtra("output");
        image(new File(output.getPath()), 0x0000ff); // the crop app writes its 250x250 result there
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog closes once the upload and the save have finished.
        waitFor(() -> !progress.isShowing()); // uploaded and saved

        String after = avatar();
        assertNotEquals(before, after);
        ImageView shown = profile.findViewById(R.id.photoUrl);
        // The image loader keys its memory cache as URL_widthxheight. A 120×120 view showing a URL
        // u gives the key u_120x120. Finding that key, together with a blue centre, shows the new
        // avatar was loaded at the view's size.
        String key = after + "_" + shown.getLayoutParams().width + "x" + shown.getLayoutParams().height;
        waitFor(() -> ImageLoader.getInstance().getMemoryCache().keys().contains(key) && blue(shown));
    }
}
