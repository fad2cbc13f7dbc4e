/*
 * Builds a vertical list of provinces inside a dialog; setList replaces what it shows, and
 * getAdapter lets the caller react to taps.
 */
package com.garlatro.xwt.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlatro.xwt.R;
import com.garlatro.xwt.adapter.dialog.ProvinceAdapter;
import com.garlatro.xwt.modelbean.ProvinceListBean;

import java.util.ArrayList;

/**
 * Lists the provinces to pick from; the caller listens to the adapter's child clicks.
 */
public class ProvinceSelcetDialog extends Dialog {
    /**
     * The adapter is handed this very list in the constructor.
     */
    private ArrayList<ProvinceListBean.ResultBean> list = new ArrayList<>();
    private ProvinceAdapter adapter;

    public ProvinceSelcetDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_province_select);
        RecyclerView recycle_province = findViewById(R.id.recycle_province);
        recycle_province.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ProvinceAdapter(list);
        recycle_province.setAdapter(adapter);
    }

    /**
     * Replaces the contents in place rather than swapping the reference, then notifyDataSetChanged
     * redraws the adapter that holds this object; duplicates are kept as given.
     */
    public void setList(ArrayList<ProvinceListBean.ResultBean> provinces) {
        list.clear();
        list.addAll(provinces);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returned as the raw BaseQuickAdapter type, so callers can set listeners without knowing
     * ProvinceAdapter.
     */
    public BaseQuickAdapter getAdapter() {
        return adapter;
    }
}
