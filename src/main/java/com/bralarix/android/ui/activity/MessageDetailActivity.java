/*
 * Displays one message passed in the launch intent and reports it to the server as read. setView
 * reads the message back from the intent and fills the title, body and send time. initData then
 * posts the message's id. On success it sets readed on the message and passes it to
 * MyMessageListActivity through updateData when that screen is running. It also calls initData on
 * UserMeFragment.mFragment when that static reference is set.
 */
package com.bralarix.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralarix.android.entity.UserMessageJson;
import com.bralarix.android.ui.CBaseActivity;
import com.bralarix.android.ui.fragment.UserMeFragment;
import com.bralarix.android.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息详情
 */
public class MessageDetailActivity extends CBaseActivity {

    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(com.example.amap.R.id.title)
    public TextView title;
    @ViewInject(R.id.content)
    public TextView content;
    @ViewInject(R.id.sendtime)
    public TextView sendtime;

    private UserMessageJson data;

    private static final String TAG = "MessageDetailActivity";
    private int flag = 0;
    private boolean isFirstLoad = true;

    /**
     * setView reads this extra back with getSerializableExtra under the same "data" key.
     */
    public static void toActivity(Context context, UserMessageJson data) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.message_detail_activity;
    }

    @Override
    protected void setView() {
        setHeadText("消息详情");
        // Precondition: the extra is present, because setView dereferences it at once and initData
        // later sends its id.
        data = (UserMessageJson) getIntent().getSerializableExtra("data");
        title.setText(data.title);
        // Four leading spaces indent the first line of the body.
        content.setText("    " + data.description);
        sendtime.setText("" + data.addTime);
    }

    @Override
    public void initData() {
        final String url = CUrl.saveReadMyMessage;
        Map<String, Object> post = new HashMap<String, Object>();
        // The id is sent as a string by concatenating it with an empty string.
        post.put("id", "" + data.id);
        HttpUtil.post(post, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String list) {
                MyMessageListActivity myMessageListActivity = appContext.getRuningActivity(MyMessageListActivity.class);
                if (myMessageListActivity != null) {
                    // readed is set only when the list screen is open to receive the updated
                    // message.
                    data.readed = true;
                    myMessageListActivity.updateData(data);
                }
                // The static reference is null when there is no user fragment to refresh.
                if(UserMeFragment.mFragment!=null)
                {
                    UserMeFragment.mFragment.initData();
                }
            }
            // Errors are dropped without any feedback, and readed is left unchanged.
            @Override
            public void pareserError(CoreDomain obj, String message) {
            }

        });
    }
}
