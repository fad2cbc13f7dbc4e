package com.garlatro.xwt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlatro.xwt.R;

/**
 * Small dialog with a single delete action; the caller wires what it deletes.
 */
public class DeleteDialog extends Dialog {
    private TextView tv_deleteDialog;

    public DeleteDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_delete);
        setCanceledOnTouchOutside(true);
        tv_deleteDialog = findViewById(R.id.tv_deleteDialog);
    }

    public TextView getTv_deleteDialog() {
        return tv_deleteDialog;
    }
}
