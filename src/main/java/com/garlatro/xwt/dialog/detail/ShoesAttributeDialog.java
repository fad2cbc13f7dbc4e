/*
 * Bottom sheet three quarters of the screen high that lists attribute entries in a vertical
 * RecyclerView and closes on its complete button. The adapter is built once over the list field.
 * setList refills that same list object in place and notifies the adapter, so callers can change
 * the content any number of times without rebuilding the dialog.
 */
package com.garlatro.xwt.dialog.detail;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlatro.xwt.R;
import com.garlatro.xwt.adapter.dialog.DialogAttributeAdapter;
import com.garlatro.xwt.modelbean.AttributeListBean;

import java.util.ArrayList;

public class ShoesAttributeDialog extends Dialog{
    private final DialogAttributeAdapter attributeAdapter;
    /**
     * Owned by the dialog and handed to the adapter, which reads this same object; content changes
     * go through setList.
     */
    private final ArrayList<AttributeListBean> list;

    public ShoesAttributeDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.shoes_attributedialog_layout);
        Window window = this.getWindow();
        //对齐方式
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        //宽度充满屏幕
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //获取屏幕高度
        WindowManager wManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        //对话框的高度为屏幕的3/4
        params.height = 3*screenHeight/4;
        window.setAttributes(params);
        RecyclerView recy = findViewById(R.id.dialog_recycle_attribute);
        TextView complete = findViewById(R.id.tv_complete);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recy.setLayoutManager(manager);
        list = new ArrayList<>();
        // Starts over an empty list, so the sheet shows no rows until setList is called.
        attributeAdapter = new DialogAttributeAdapter(list);
        recy.setAdapter(attributeAdapter);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Clears and then copies every element of data, so a second call replaces the rows instead of
     * appending; a null argument makes addAll throw NullPointerException. notifyDataSetChanged
     * redraws all rows because the change is not itemized.
     */
    public void setList(ArrayList<AttributeListBean> data) {
        list.clear();
        list.addAll(data);
        attributeAdapter.notifyDataSetChanged();
    }
}
