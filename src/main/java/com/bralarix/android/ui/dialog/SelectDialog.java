/*
 * Shows a centered list of EntityBase items and reports the one the user taps. The constructor
 * stores the list and the callback, and getContentViewId gives BaseDialog the layout. onCreate
 * centers the window and stops back and outside touches from cancelling it. initView then binds
 * the list through the inner Adapter. A tap reads the item back from the adapter, passes it to
 * OnSelectSuccess and closes the dialog; the negative button only closes it.
 */
package com.bralarix.android.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentaren.android.R;
import com.bralarix.android.table.EntityBase;

import core.activity.BaseDialog;
import core.adapter.ArrayWapperAdapter;

import java.util.List;

public class SelectDialog extends BaseDialog {
    Button negativeButton;
    Button positiveButton;
    WindowManager.LayoutParams p;
    private OnSelectSuccess listener;
    private ListView message;
    private List<EntityBase> data;


    /**
     * Keeps the caller's list and callback for initView. Every element must be an EntityBase,
     * because getView and the click handler treat them as one.
     */
    public SelectDialog(Context context, int width, int height, List data,OnSelectSuccess listener) {
        super(context, width, height);
        this.data=data;
        this.listener =listener;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window attributes are read, changed and written back, because changing the returned
        // object alone is not applied until setAttributes.
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.gravity= Gravity.CENTER;
        getWindow().setAttributes(p);
        // With both turned off, only the list and the negative button can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {

            // BACK returns false, which leaves it to default handling; that does not cancel the
            // dialog because it is not cancelable. Every other key returns true and is consumed
            // here.
            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                // 屏蔽返回键，其他按键交给默认处理
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;

                } else {
                    return true;
                }
            }
        });
        // initView comes after super.onCreate and the window setup, because its findViewById calls
        // need the content view to be in place.
        initView();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.customer_dialog_list_layout;
    }

    private void initView() {
        // The list id comes from the com.bralarix.common R class. The layout must use that id, or
        // findViewById returns null.
        message = (ListView) findViewById(com.bralarix.common.R.id.message);
        negativeButton = (Button) findViewById(R.id.negativeButton);

        // The adapter is built over the same list the constructor received.
        Adapter adapter=new Adapter(getContext(),data);
        message.setAdapter(adapter);
        message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the adapter by position, so it is the entity whose row
                // was tapped.
                EntityBase obj=(EntityBase) parent.getAdapter().getItem(position);
                // With no listener, a tap does nothing and the dialog stays open; only the
                // negative button closes it then.
                if (listener!=null){
                    listener.succress(obj);
                    dismiss();
                }
            }
        });



        // Closes without calling the listener, so the caller gets no result.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

    }
    /**
     * Renders each entity as one row that shows its name; the icon view is looked up but never set
     * here.
     */
    class Adapter extends ArrayWapperAdapter<EntityBase>{
        public Adapter(Context context, List<EntityBase> objects) {
            super(context, objects);
        }

        @Override
        public View getView(int position, View convertView, android.view.ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated, and its views cached in a ViewHolder tag, only when no recycled
            // view is offered. A recycled row reuses its tag, so findViewById runs once per row
            // view.
            if (convertView==null){
                holder=new ViewHolder();
                convertView= LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_list,null);
                holder.ivIcon= (ImageView) convertView.findViewById(R.id.ivIcon);
                holder.tvTitle= (TextView) convertView.findViewById(R.id.tvTitle);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }
            // Adding the name to an empty string turns it into text, so a null name shows as
            // "null".
            holder.tvTitle.setText(""+getItem(position).getName());
            return convertView;
        }
        class ViewHolder{
            public ImageView ivIcon;
            public TextView tvTitle;
        }
    }






    /**
     * Gets the entity that was tapped, just before the dialog closes.
     */
    public interface OnSelectSuccess{
        void succress(EntityBase obj);
    }



}
