/*
 * Full-width menu dialog pinned to the top of the screen that wraps its content and offers
 * message, home, service and share entries. The constructor sizes and places the window, wires the
 * close icon to dismiss, and looks up the four entries. Callers fetch those entries through the
 * getters and attach their own click handling, since the dialog itself handles no clicks on them.
 */
package com.garlatro.xwt.dialog.detail;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlatro.xwt.R;

public class FunctionDialog extends Dialog {
    private TextView tv_dialogMessage;
    private TextView tv_dialogHome;
    private TextView tv_dialogService;
    private TextView tv_dialogShare;

    public FunctionDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.function_dialog_layout);
        Window window = this.getWindow();
        //居顶
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        //宽度充满屏幕
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置dialog不占状态栏
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        //获取屏幕高度
        WindowManager wManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        //对话框的高度包裹内容
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Changes to params take effect only once they are written back to the window here.
        window.setAttributes(params);
        ImageView close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_dialogMessage = findViewById(R.id.tv_dialogMessage);
        tv_dialogHome = findViewById(R.id.tv_dialogHome);
        tv_dialogService = findViewById(R.id.tv_dialogService);
        tv_dialogShare = findViewById(R.id.tv_dialogShare);
    }

    /**
     * Each getter hands out a view looked up in the constructor; whatever the caller attaches to
     * it decides what a tap does.
     */
    public TextView getTv_dialogMessage() {
        return tv_dialogMessage;
    }

    public TextView getTv_dialogHome() {
        return tv_dialogHome;
    }

    public TextView getTv_dialogService() {
        return tv_dialogService;
    }

    public TextView getTv_dialogShare() {
        return tv_dialogShare;
    }
}
