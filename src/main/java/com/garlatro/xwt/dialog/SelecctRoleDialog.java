package com.garlatro.xwt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

import android.widget.TextView;

import com.garlatro.xwt.R;

/**
 * Bottom sheet listing the four roles a new member can register as. The caller wires each option.
 */
public class SelecctRoleDialog extends Dialog {
    public TextView tv_buyer, tv_design, tv_matterial, tv_xieqi;

    public SelecctRoleDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_select_role);
        getWindow().setGravity(Gravity.BOTTOM);
        tv_buyer = findViewById(R.id.tv_buyer);
        tv_design = findViewById(R.id.tv_design);
        tv_matterial = findViewById(R.id.tv_matterial);
        tv_xieqi = findViewById(R.id.tv_xieqi);
    }
}
