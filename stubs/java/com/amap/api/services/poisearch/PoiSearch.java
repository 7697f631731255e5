// Stand-in for AMap search SDK com.amap.api.services.poisearch.PoiSearch: keyword search over the
// stub place list (name or address contains the keyword), paged, delivered on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** 关键字、类型、城市（城市只是偏好，不限制结果）；页码从 0 起 */
    public static class Query {
        private String query;
        private int pageSize = 20;
        private int pageNum;

        /**
         * ctgr and city are dropped, so results ignore both, while the SDK's type filters POIs.
         */
        public Query(String query, String ctgr, String city) {
            this.query = query;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final List<PlaceList.Place> found = PlaceList.match(query.query);
        final int pageNum = query.pageNum;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<PoiItem> pois = new ArrayList<>();
                for (int i = pageNum * query.pageSize; i < found.size() && i < (pageNum + 1) * query.pageSize; i++) {
                    pois.add(new PoiItem(found.get(i)));
                }
                int pageCount = (found.size() + query.pageSize - 1) / query.pageSize;
                // Reports success every time; the SDK signals network or key failures through
                // rCode.
                listener.onPoiSearched(new PoiResult(query, pois, pageCount), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
