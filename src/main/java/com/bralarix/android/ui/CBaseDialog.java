/*
 * Abstract base for this app's dialogs that passes the width and height fractions straight to
 * BaseDialog and adds one helper for attaching a pull-to-refresh layout to the dialog.
 */
package com.bralarix.android.ui;

import android.content.Context;
import android.os.Bundle;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import core.activity.BaseDialog;

public abstract class CBaseDialog extends BaseDialog {
    public CBaseDialog(Context context, double widthPersent, double heightPersent) {
        super(context, widthPersent, heightPersent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initRefreshLayout(BGARefreshLayout mRefreshLayout) {
        // The cast only succeeds when the concrete dialog implements BGARefreshLayoutDelegate;
        // otherwise this call throws ClassCastException before any view holder is set.
        mRefreshLayout.setDelegate((BGARefreshLayout.BGARefreshLayoutDelegate)this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }
}
