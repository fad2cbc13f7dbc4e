/*
 * Stand-in for SVProgressHUD (com.bigkoo.svprogresshud), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bigkoo.svprogresshud.listener.OnDismissListener;

/**
 * A small dialog with a spinner and a status line. showSuccessWithStatus shows the text without
 * the spinner and dismisses itself after SUCCESS_SHOW_MS.
 */
public class SVProgressHUD {

    private static final long SUCCESS_SHOW_MS = 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            dismissImmediately();
        }
    };
    private Dialog dialog;
    private ProgressBar spinner;
    private TextView statusView;
    private OnDismissListener onDismissListener;

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    public void showWithStatus(String status) {
        show(status, true);
    }

    public void showSuccessWithStatus(String status) {
        if (show(status, false)) {
            handler.postDelayed(autoDismiss, SUCCESS_SHOW_MS);
        }
    }

    public void dismissImmediately() {
        handler.removeCallbacks(autoDismiss);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // The app sets the listener right after making the HUD.
            onDismissListener.onDismiss(this);
        }
    }

    private boolean show(String status, boolean busy) {
        handler.removeCallbacks(autoDismiss);
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return false;
        }
        if (dialog == null) {
            build();
        }
        statusView.setText(status);
        statusView.setVisibility(status == null || status.length() == 0 ? View.GONE : View.VISIBLE);
        // In this stub a success status shows as plain text with no icon, unlike the library,
        // which shows a success icon with the text.
        spinner.setVisibility(busy ? View.VISIBLE : View.GONE);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return true;
    }

    private void build() {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        GradientDrawable box = new GradientDrawable();
        box.setColor(0xCC000000);
        box.setCornerRadius(8 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth((int) (100 * density));
        root.setBackground(box);

        spinner = new ProgressBar(context);
        root.addView(spinner);

        statusView = new TextView(context);
        statusView.setTextColor(Color.WHITE);
        statusView.setGravity(Gravity.CENTER);
        statusView.setPadding(0, pad / 2, 0, 0);
        root.addView(statusView);

        // This stub shows the HUD as a separate Dialog window, unlike the library, which adds its
        // view into the activity's own content view.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
