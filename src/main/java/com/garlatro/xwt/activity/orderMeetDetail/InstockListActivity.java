/*
 * List screen whose title depends on the int "type" extra. init sets the white background and
 * title bar, picks the title, finds an XBanner and gives the RecyclerView a vertical
 * LinearLayoutManager. initData and onClick have empty bodies, and the model, presenter and view
 * factories return null.
 */
package com.garlatro.xwt.activity.orderMeetDetail;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.cheng.simplemvplibrary.View;
import com.stx.xhb.androidx.XBanner;
import com.garlatro.xwt.R;
import com.garlatro.xwt.base.BaseActivity;

public class InstockListActivity extends BaseActivity {
    @Override
    protected int getLayoutID() {
        return R.layout.activity_instock_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void init() {
        setBg2(R.color.white);

        // Default 1, so a missing extra gives the boutique title.
        int type = getIntent().getIntExtra("type", 1);
        initTitleBar();
        // Type 1 shows home_boutique; any other value, such as 2, shows home_instock2.
        if (type==1){
            tv_title.setText(getResources().getString(R.string.home_boutique));
        }else {
            tv_title.setText(getResources().getString(R.string.home_instock2));
        }
        //XBanner
        XBanner banner = findViewById(R.id.banner);


        RecyclerView recycle_instock = findViewById(R.id.recycle_instock);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Vertical is already LinearLayoutManager's default; the call states it explicitly.
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_instock.setLayoutManager(manager);


    }

    @Override
    public Model createModel() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public View createView() {
        return null;
    }

    @Override
    public void onClick(android.view.View v) {

    }
}
