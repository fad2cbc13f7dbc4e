/*
 * Bottom sheet three quarters of the screen high, holding a vertical list and a complete button
 * that closes it. The list is given a layout manager here but no adapter, and a RecyclerView
 * renders rows only once an adapter is attached.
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

public class MatterialAttributeDialog extends Dialog {

    public MatterialAttributeDialog(@NonNull Context context) {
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
        // Vertical is also the LinearLayoutManager default; this line states it explicitly.
        manager.setOrientation(RecyclerView.VERTICAL);
        recy.setLayoutManager(manager);
        // Complete only dismisses the dialog and passes no result back to the caller.
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
