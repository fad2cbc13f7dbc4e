package com.garlatro.xwt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlatro.xwt.R;

/**
 * Confirm dialog with a tip, an optional remark box, cancel and OK. Its default texts ask whether
 * to clear the cache; callers replace them for other questions. Cancel only dismisses.
 */
public class CleanCatcheDialog extends Dialog {
    public TextView show_tv_ok;
    private TextView show_tv_tip;
    private TextView tv_cancel;
    private EditText et_remark;

    public CleanCatcheDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_clean_catche);
        show_tv_tip = findViewById(R.id.tv_tip);
        show_tv_ok = findViewById(R.id.tv_confirm);
        et_remark = findViewById(R.id.et_remark);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTipText(String text) {
        show_tv_tip.setText(text);
    }

    public void setCalcelText(String text) {
        tv_cancel.setText(text);
    }

    public TextView getShow_tv_tip() {
        return show_tv_tip;
    }

    public EditText getEt_remark() {
        return et_remark;
    }
}
