/*
 * Lists the user's system messages with pull-to-refresh and paging, and lets each row be deleted
 * or opened. Paging follows the same path as the other list screens. beginRefreshing in initData
 * reaches onBGARefreshLayoutBeginRefreshing through the delegate, which resets the page and calls
 * initListData, and load-more advances the page first. Tapping a message that has a link marks it
 * read on the server and opens the link in a web page. One without a link opens its detail screen.
 * Deleting and marking as read each post the message id, and change the adapter only when the
 * server reports success.
 */
package com.bralarix.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.example.amap.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralarix.android.adapter.MyMessageListAdapter;
import com.bralarix.android.entity.UserMessageJson;
import com.bralarix.android.ui.CBaseActivity;
import com.bralarix.android.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 我的消息
 * </pre>
 */
public class MyMessageListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "MyMessageListActivity";
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(com.fentaren.android.R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(com.fentaren.android.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    private MyMessageListAdapter adapter;
    private int currentPage = 1;
    private int flag = 0;
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;

    public static void toActivity(Context context) {
        Intent mIntent = new Intent(context, MyMessageListActivity.class);
        context.startActivity(mIntent);
    }


    @Override
    protected int getContentView() {
        return com.fentaren.android.R.layout.mymessage_list_activity;
    }

    @Override
    protected void setView() {
        setHeadText("消息");

        adapter = new MyMessageListAdapter(context, new MyMessageListAdapter.OnClickListener() {
            @Override
            public void onDelete(UserMessageJson data) {
                deleteData(data);
            }

            @Override
            public void onClick(UserMessageJson data) {
                // The read request is not awaited. The web page opens at once, and the row's read
                // state changes only when the server's reply arrives.
                if(!CommonUtil.isNullOrEmpty(data.linkUrl)){
                    saveReadMyMessage(data);
                    WebUrlActivity.toActivity(context,data.title,new String[]{data.linkUrl},"true");
                }else{
                    MessageDetailActivity.toActivity(context,data);
                }
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.getMyMessageList;

        Map<String, Object> params = new HashMap<>();
        // Only system messages are requested. The page number goes out as currentPage with no page
        // size, so the server decides how many rows a page holds.
        params.put("messageType", "system");
        params.put("currentPage", "" + currentPage);

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }

        HttpUtil.post(params, url, new BaseParser<UserMessageJson>() {
            @Override
            public void pareserAll(CoreDomain obj, List<UserMessageJson> list) {
                helper.restore();

                isFirstLoad = false;

                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // On refresh the old rows are dropped before the new page is added, and on
                // load-more the page is appended.
                if (flag == 0) {
                    adapter.clear();
                }

                // An empty page sets isHasMore to false, and the next load-more hands that value
                // to the layout.
                if (list.size() <= 0) {
                    isHasMore = false;
                }

                // This success path adds no empty view, so an empty first page leaves a blank
                // list.
                adapter.addAll(list);
            }

            @Override
            public void pareserNetWorkError(String Comment) {
                showRetry(Comment, "initListData");

                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String Comment) {
                showRetry(Comment, "initListData");

                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain obj, String Comment) {
                // obj may be null here. With status -3 and rows shown, the rows are kept. With none
                // shown, or with any other status, the empty view shows the server's text.
                if (obj != null && obj.getStatus() == -3) {
                    if(adapter.getItemCount()>0){
                        isHasMore = false;
                        helper.restore();
                    }else{
                        showEmpty(Comment, "initListData");
                    }
                } else {
                    showEmpty(Comment, "initListData");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    /**
     * Posts the message id to the delete endpoint while a progress dialog is shown. On success the
     * same object is removed from the adapter. On failure the dialog closes and a toast shows the
     * server's message when obj is present, otherwise Comment.
     */
    protected void deleteData(final UserMessageJson data) {
        String url = CUrl.saveDeleteMyMessage;

        Map<String, Object> params = new HashMap<>();
        params.put("id", "" + data.id);

        showProgressDialog("正在删除", false);

        HttpUtil.post(params, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain obj, String list) {
                closeProgressDialog();
                adapter.remove(data);
            }

            @Override
            public void pareserError(CoreDomain obj, String Comment) {
                closeProgressDialog();
                if (obj != null) {
                    showToastMsg(obj.getMessage());
                } else {
                    showToastMsg(Comment);
                }
            }
        });

    }


    /**
     * Posts the id to the read endpoint. On success it sets readed on this same object and asks
     * the adapter to redraw it. A failure is ignored, so the row stays unread.
     */
    public void saveReadMyMessage(final UserMessageJson data) {
        String url = CUrl.saveReadMyMessage;

        Map<String, Object> params = new HashMap<>();
        params.put("id", "" + data.id);

        HttpUtil.post(params, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain obj, String list) {
                // The adapter is only created in setView, so nothing is redrawn before that has
                // run.
                if (adapter != null) {
                    data.readed = true;
                    adapter.notifyItemChanged(data);
                }
            }

            @Override
            public void pareserError(CoreDomain obj, String Comment) {
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        flag = 0;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // As on the other list screens, the request uses the new page, while the return value
        // reflects earlier responses.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Marks every row whose id equals data.id as read and redraws each one by position. This lets
     * a caller holding a different object for the same message still update the list. Nothing
     * happens before setView has created the adapter.
     */
    public void updateData(UserMessageJson data) {
        if(adapter!=null){
            for(int i=0;i<adapter.getmObjects().size();i++){
                // Ids are compared with equals and not ==, so two separate objects for the same
                // message still match.
                if(adapter.getItem(i).id.equals(data.id)){
                    adapter.getItem(i).readed = true;
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }
}
