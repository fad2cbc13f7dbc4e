/*
 * Two-level category picker. A vertical list shows top categories, and a three-column grid shows
 * the selected category's subcategories, loaded through FeaturePresenter and delivered back in
 * showTypeList. Tapping a top category marks it selected and refills the grid from its subs.
 * Tapping a subcategory returns its name to the caller with result code 200 and closes the screen.
 * Both adapters are bound to typeList and subList, so each change mutates those lists in place and
 * then notifies.
 */
package com.garlatro.xwt.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.noober.background.drawable.DrawableCreator;
import com.garlatro.xwt.R;
import com.garlatro.xwt.adapter.home.ShoesTypeBotoomAdapte;
import com.garlatro.xwt.adapter.home.ShoesTypeTopAdapter;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.model.FeatureShoesModel;
import com.garlatro.xwt.modelbean.ShoesTypeBean;
import com.garlatro.xwt.presenter.fragement.FeaturePresenter;
import com.garlatro.xwt.view.FeatureView;

import java.util.ArrayList;

public class ShoesTypeActivity extends BaseActivity<FeatureShoesModel, FeatureView, FeaturePresenter> implements FeatureView {

    /**
     * Category kind passed in by the caller, defaulting to 1, and forwarded unchanged to
     * getShoesType.
     */
    private int type;
    private ArrayList<ShoesTypeBean.ResultBean> typeList;
    private ArrayList<ShoesTypeBean.ResultBean.SubsBean> subList;
    private ShoesTypeTopAdapter topAdapter;
    private ShoesTypeBotoomAdapte botoomAdapter;
    /**
     * Index of the last top category the user tapped; -1 means none yet. Because of this, the
     * entry preselected by showTypeList can still be tapped once.
     */
    private int lastPosition = -1;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_shoes_type;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void init() {
        initTitleBar();
        setImmbar();
        // Horizontal gradient at angle 0, from color_f7555f to color_ffa81b, used as the title bar
        // background.
        Drawable drawable = new DrawableCreator.Builder()
                .setGradientColor(getResources().getColor(R.color.color_f7555f), getResources().getColor(R.color.color_ffa81b))
                .setGradientAngle(0)
                .build();
        rll_titleRoot.setBackground(drawable);
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Offsets the title content downward by xy25 inside the title root.
        parms.setMargins(0, (int) getResources().getDimension(R.dimen.xy25), 0, 0);
        rll_child.setLayoutParams(parms);
        iv_back.setImageResource(R.mipmap.back_white);
        tv_title.setText(getResources().getString(R.string.type));
        tv_title.setTextColor(getResources().getColor(R.color.white));
        type = getIntent().getIntExtra("type", 1);
        typeList = new ArrayList<>();
        subList = new ArrayList<>();
        final RecyclerView topRy = findViewById(R.id.recycle_type1);//一级分类列表
        RecyclerView botoomRy = findViewById(R.id.recycle_type2);//二级分类列表
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        GridLayoutManager manager2 = new GridLayoutManager(this, 3);
        topRy.setLayoutManager(manager1);
        botoomRy.setLayoutManager(manager2);
        // Each adapter holds these same list objects, so clearing or filling a list and then
        // calling notify is how the screen updates.
        topAdapter = new ShoesTypeTopAdapter(typeList);
        topRy.setAdapter(topAdapter);
        botoomAdapter = new ShoesTypeBotoomAdapte(this, subList);
        botoomRy.setAdapter(botoomAdapter);
        // The call is asynchronous, and the lists stay empty until the presenter calls
        // showTypeList.
        presenter.getShoesType(type);
        topAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A repeated tap on the current entry, or a tap on an entry whose subs is null,
                // only shows a toast and changes nothing.
                if (lastPosition == position || typeList.get(position).getSubs() == null) {
                    ToastUtils.show(typeList.get(position).getName() + "下没有分类数据哦");
                    return;
                }
                // Marks only the tapped entry as selected. The grid is cleared and notified before
                // the new subs are added, and the notify after the loop shows them. For example,
                // tapping position 2 of 5 selects index 2, deselects 0, 1, 3 and 4, and loads
                // index 2's subs.
                for (int i = 0; i < typeList.size(); i++) {
                    if (position == i) {
                        typeList.get(position).setSelect(true);
                        subList.clear();
                        botoomAdapter.notifyDataSetChanged();
                        subList.addAll(typeList.get(position).getSubs());
                    } else {
                        typeList.get(i).setSelect(false);
                    }
                    topAdapter.notifyDataSetChanged();
                }
                lastPosition = position;
                botoomAdapter.notifyDataSetChanged();
            }
        });

      botoomAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
          @Override
          public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
              // Returns through the launching intent with result code 200 rather than RESULT_OK,
              // so the caller has to match 200.
              Intent intent = getIntent();
              intent.putExtra("name", subList.get(position).getName());
              setResult(200, intent);
              finish();
          }
      });
    }



    @Override
    public void showerro() {

    }

    @Override
    public void showToast(String info) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public FeatureShoesModel createModel() {
        return new FeatureShoesModel();
    }

    @Override
    public FeaturePresenter createPresenter() {
        // The new presenter is also stored in the inherited presenter field that init calls.
        presenter = new FeaturePresenter();
        return presenter;
    }

    @Override
    public FeatureView createView() {
        return this;
    }

    @Override
    public void showTypeList(ShoesTypeBean shoesTypeBean) {
        // Replaces the top list with the response, and an empty response leaves nothing selected.
        // subList is appended to here, not cleared. If index 0 has null subs, it is still marked
        // selected but adds nothing to the grid.
        typeList.clear();
        typeList.addAll(shoesTypeBean.getResult());
        if (typeList.size() != 0) {
            typeList.get(0).setSelect(true);
            if (typeList.get(0).getSubs() != null) {
                subList.addAll(typeList.get(0).getSubs());
            }
        }
        topAdapter.notifyDataSetChanged();
        botoomAdapter.notifyDataSetChanged();
    }
}
