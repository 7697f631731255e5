/*
 * Lists service provider types and reports the tapped one through OnSelectSuccess. The same data
 * list backs both the adapter and the click handler, so the clicked position indexes the row that
 * was shown. Every tap closes the dialog, and rows whose id is null or empty report nothing.
 */
package com.bralarix.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralarix.android.entity.EXPProviderType;

import core.activity.BaseDialog;
import core.adapter.ArrayWapperAdapter;
import core.util.CommonUtil;

import java.util.List;

/**
 * 申请门店时选择服务形式（门店/服务站/服务车…）。id 为空的一行（调用方追加的“取消”）只关闭对话框。
 */
public class ApplyStoreServiceProviderTypeSelectDialog extends BaseDialog {

    @ViewInject(R.id.listView)
    ListView listView;

    private List<EXPProviderType> data;
    private OnSelectSuccess listener;

    /**
     * listener must not be null, since the click handler calls it without a check.
     */
    public ApplyStoreServiceProviderTypeSelectDialog(Context context, int width, int height, List<EXPProviderType> data, OnSelectSuccess listener) {
        super(context, width, height);
        this.data = data;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is attached only after super.onCreate returns, so it is in place before the
        // first draw.
        listView.setAdapter(new Adapter(getContext(), data));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so position maps straight to the data index.
                EXPProviderType bean = data.get(position);
                // A row with a null or empty id, such as an appended cancel row, skips the
                // callback.
                if (!CommonUtil.isNullOrEmpty(bean.id)) {
                    listener.succress(bean);
                }
                // The dialog closes whether or not the callback ran.
                dismiss();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.apply_store_provider_type_dialog;
    }

    /**
     * Shows each type's typeName in a reused item_dialog_list row.
     */
    class Adapter extends ArrayWapperAdapter<EXPProviderType> {
        public Adapter(Context context, List<EXPProviderType> objects) {
            super(context, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.item_dialog_list, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tvTitle)).setText(getItem(position).typeName);
            return convertView;
        }
    }

    /**
     * Called at most once per dialog, and only when a row with a non-empty id is tapped.
     */
    public interface OnSelectSuccess {
        void succress(EXPProviderType bean);
    }
}
