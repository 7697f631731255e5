/*
 * Exercises app classes outside any screen flow: screen() builds a bare Activity as the context
 * for views and popups, and AppTest's server answers uploads, image URLs and searches. Each test
 * builds its own objects, calls them the way the app would, and checks the result.
 */
package com.bralarix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.CookieManager;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bralarix.android.entity.LocationListPop;
import com.bralarix.android.entity.ScoreRankJson;
import com.bralarix.android.entity.UpLoadImageBean;
import com.bralarix.android.table.TokenEntity;
import com.bralarix.android.ui.dialog.LocationListPopWindow;
import com.bralarix.android.util.CUrl;
import com.bralarix.android.view.DelImageview;
import com.bralarix.android.view.NineGridlayout;
import com.fentaren.android.R;
import com.lidroid.xutils.http.cookie.DbCookieStore;

import core.util.HttpUtil;

import java.net.HttpCookie;
import java.net.URI;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Parts of the app that no screen of a job reaches yet, run as the app would run them. */
public class PartsTest extends AppTest {

    private static Activity screen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void unrankedScoresSortFirstAndEqual() {
        // Only ranked has a rank, set to 2; the other two keep the default.
        ScoreRankJson unranked = new ScoreRankJson(), other = new ScoreRankJson(), ranked = new ScoreRankJson();
        ranked.setRank(2);
        assertEquals(0, unranked.compareTo(other));
        assertEquals(0, unranked.compareTo(unranked));
        // An unranked score sorts before a ranked one, -1 one way and 1 the other, and two
        // unranked ones compare as 0.
        assertEquals(-1, unranked.compareTo(ranked));
        assertEquals(1, ranked.compareTo(unranked));
    }

    @Test
    public void nineGridKeepsThreeCellsInARowInsideItsPadding() {
        NineGridlayout grid = new NineGridlayout(screen());
        // On a width of 375, the 15-pixel padding on each side leaves 345 for the cells, 375 − 15
        // − 15.
        grid.setPadding(15, 0, 15, 0);
        for (int i = 0; i < 3; i++) {
            grid.addView(new View(grid.getContext()));
        }
        grid.measure(MeasureSpec.makeMeasureSpec(375, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 375, grid.getMeasuredHeight());
        // The third cell still sits in the first row at top 0, and it ends at the right padding
        // edge: 375 − 15 = 360.
        assertEquals(0, grid.getChildAt(2).getTop());
        assertEquals(360, grid.getChildAt(2).getRight());
    }

    @Test
    public void tokenEntityIsStoredAndFound() {
        TokenEntity.save(new TokenEntity("token-1", "Bearer", 1L));
        // The saved entity is found again by its access token, with the token_type it was saved
        // with.
        assertEquals("Bearer", TokenEntity.getByAccessToken("token-1").token_type);
    }

    @Test
    public void webViewGetsTheSessionCookie() throws Exception {
        String page = server.url() + "activity/1";
        HttpCookie cookie = new HttpCookie("Bearer", "token-1");
        cookie.setDomain("127.0.0.1");
        cookie.setPath("/");
        DbCookieStore.INSTANCE.add(new URI(page), cookie);
        HttpUtil.updateWebViewCookie(page);
        assertEquals("Bearer=token-1", CookieManager.getInstance().getCookie(page));
    }

    @Test
    public void imageTileEndsItsUploadAndRetriesWhereItWasSent() throws Exception {
        DelImageview uploaded = new DelImageview(screen());
        UpLoadImageBean bean = new UpLoadImageBean();
        bean.setId("front.png");
        bean.setImageUrl(server.url() + "image/file/sample.png");
        uploaded.setBean(bean);
        // The bean points at an image already on the server; passing the URL in either argument
        // position ends with the loading frame hidden and the delete button shown.
        uploaded.uploadFile(CUrl.image + "/provider-front-images", null);
        assertEquals(View.INVISIBLE, uploaded.findViewById(R.id.loding_fram).getVisibility());
        assertEquals(View.VISIBLE, uploaded.findViewById(R.id.del).getVisibility());
        uploaded.uploadFile(null, CUrl.image + "/end-check-images");
        assertEquals(View.INVISIBLE, uploaded.findViewById(R.id.loding_fram).getVisibility());
        assertEquals(View.VISIBLE, uploaded.findViewById(R.id.del).getVisibility());

        DelImageview local = new DelImageview(screen());
        UpLoadImageBean photo = new UpLoadImageBean();
        // This bean points at a local file, so the tile has to upload it.
        photo.setImageUrl(picture("done.png").getPath());
        local.setBean(photo);
        local.uploadFile(null, CUrl.image + "/end-check-images"); // signed out: refused
        View retry = local.findViewById(R.id.retry_image);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        // After signing in, a tap on retry sends the file again to the URL it was given and
        // reaches the success mark.
        signsIn(signIn(STORE_MOBILE, PASSWORD));
        click(retry);
        waitFor(() -> local.findViewById(com.bralarix.common.R.id.success).getVisibility() == View.VISIBLE);
    }

    @Test
    public void locationListRefreshesFromItsFirstPageAndEndsPaging() {
        int[] found = {0};
        LocationListPopWindow window = new LocationListPopWindow(screen(), 480, 800, new LocationListPopWindow.OnClickListener() {
            @Override
            public void onClick(LocationListPop data) {
            }

            @Override
            public void onSearchSuccess() {
                // Counts completed searches, the first one and each refresh.
                found[0]++;
            }
        });
        // A search for "广场" in "杭州市" that returns two places.
        window.seach("广场", "杭州市", true);
        waitFor(() -> window.getAdapter().getItemCount() == 2);
        BGARefreshLayout refresh = window.getRefreshLayout();
        refresh.beginRefreshing(); // the first page again
        waitFor(() -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
        // Two completed searches, and still two items, so the refresh replaced the first page
        // rather than adding to it.
        assertEquals(2, found[0]);
        assertEquals(2, window.getAdapter().getItemCount());
        refresh.beginLoadingMore(); // one page only
        // Loading more does not start, because the results fit on one page.
        assertFalse(refresh.isLoadingMore());
    }
}
