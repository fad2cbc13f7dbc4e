/*
 * Inflates the success layout with the shared dialog style and looks up the tip, the re-login text
 * and the close image once. The getters hand back those same views so the caller can fill the tip
 * and attach handlers before show.
 */
package com.garlatro.xwt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlatro.xwt.R;

/**
 * Tells that the bound email or phone was changed; the caller wires re-login and close.
 */
public class ModifySuccessDialog extends Dialog {
    private TextView tv_showTip;
    private TextView tv_reserLogin;
    private ImageView iv_dimiss;

    /**
     * Nothing here dismisses the dialog; tapping the close image does nothing until the caller
     * sets a listener on getIv_dimiss().
     */
    public ModifySuccessDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_modify_success);
        tv_showTip = findViewById(R.id.tv_showTip);
        tv_reserLogin = findViewById(R.id.tv_reserLogin);
        iv_dimiss = findViewById(R.id.iv_dimiss);
    }

    public TextView getTv_showTip() {
        return tv_showTip;
    }

    public TextView getTv_reserLogin() {
        return tv_reserLogin;
    }

    public ImageView getIv_dimiss() {
        return iv_dimiss;
    }
}
