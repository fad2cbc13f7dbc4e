/*
 * Shows a password-style input dialog whose confirm button stays disabled until the trimmed input
 * is longer than five characters. The dialog registers itself as the text watcher of its own input
 * field, so every edit runs afterTextChanged, which toggles the confirm button and swaps the
 * highlight color between confirm and cancel. Callers reach the confirm button through the public
 * field and the forgot link and input through getters, and attach their own listeners.
 */
package com.garlatro.xwt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlatro.xwt.R;

public class VerificationDialog extends Dialog implements TextWatcher {
    /**
     * Public so callers can set the confirm click listener; its enabled state is driven only by
     * afterTextChanged.
     */
    public TextView ok;
    private final TextView tv_cancle;
    private EditText et_inputPwd;
    private Context mContext;
    private TextView showTip;
    private TextView tv_forGetPwd;

    public VerificationDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_verification_layout);
        this.mContext = context;
        showTip = findViewById(R.id.tv_showTip);
        ok = findViewById(R.id.tv_ok);
        et_inputPwd = findViewById(R.id.et_inputPwd);
        tv_cancle = findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerificationDialog.this.dismiss();
                // Clearing the text after dismissing fires afterTextChanged, which disables
                // confirm again, so a reopened dialog starts locked.
                et_inputPwd.setText("");
            }
        });
        tv_forGetPwd = findViewById(R.id.tv_forGetPwd);
        et_inputPwd.addTextChangedListener(this);
        // Starts disabled because the field starts empty and adding the watcher does not run it
        // for the current text.
        ok.setEnabled(false);
    }

    public void setShowTip(String text) {
        showTip.setText(text);
    }

    public TextView getTv_forGetPwd() {
        return tv_forGetPwd;
    }

    public EditText getEt_inputPwd() {
        return et_inputPwd;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Needs a trimmed length of at least 6: "  abc123 " trims to 6 and enables confirm,
        // "abcde" gives 5 and keeps it disabled, and whitespace-only input counts as 0.
        if (s.toString().trim().length() > 5) {
            ok.setEnabled(true);
            ok.setTextColor(mContext.getResources().getColor(R.color.color_ff1251));
            tv_cancle.setTextColor(mContext.getResources().getColor(R.color.color_99));
        } else {
            ok.setEnabled(false);
            ok.setTextColor(mContext.getResources().getColor(R.color.color_99));
            tv_cancle.setTextColor(mContext.getResources().getColor(R.color.color_ff1251));
        }
    }


}
