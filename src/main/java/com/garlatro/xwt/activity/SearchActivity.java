/*
 * Search input screen that returns its choice to the caller through setResult instead of starting
 * a new screen. Three tabs set a search category. The search button sends back the trimmed
 * keyword, a goto extra of 2 and, for two of the categories, a showPage extra. When the user is
 * logged in, past keywords are fetched over Retrofit with RxJava and shown as tappable chips in a
 * flow layout. Tapping a chip returns that keyword the same way.
 */
package com.garlatro.xwt.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.noober.background.drawable.DrawableCreator;
import com.garlatro.xwt.App;
import com.garlatro.xwt.R;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.modelbean.SearchHistoryBean;
import com.garlatro.xwt.utils.Api;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.utils.RetrofitHelper;
import com.garlatro.xwt.utils.SpfUtils;
import com.garlatro.xwt.widgt.ClearEditText;
import com.garlatro.xwt.widgt.FlowViewGroup;
import com.garlatro.xwt.widgt.MyRelativeLayout;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchActivity extends BaseActivity {

    private TextView tv_searchProduct;
    private TextView tv_searchNes;
    private TextView tv_searchSupplier;
    /**
     * Selected category: 1 for product, 2 for supplier, 3 for the tv_searchNes tab. It starts at 1
     * to match the default tab.
     */
    private int type = 1;
    private FlowViewGroup fg_search;
    /**
     * Shared backgrounds for the selected tab and the unselected tabs, built once in init and
     * swapped on each tab click.
     */
    private Drawable clickDrawable;
    private Drawable defatult;
    private ClearEditText et_searchText;
    /**
     * Holds fetched history in response order; each chip's stored index points into this list.
     */
    private ArrayList<SearchHistoryBean.ResultBean> searchList;
    @Override
    protected int getLayoutID() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void init() {
        ImmersionBar.with(this).keyboardEnable(false)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .init();
        findViewById(R.id.iv_back).setOnClickListener(this);//返回
        findViewById(R.id.tv_searchBtn).setOnClickListener(this);//搜索

        tv_searchProduct = findViewById(R.id.tv_searchProduct);//搜索产品
        tv_searchProduct.setOnClickListener(this);
        tv_searchNes = findViewById(R.id.tv_searchNes);//搜索物件
        tv_searchNes.setOnClickListener(this);
        tv_searchSupplier = findViewById(R.id.tv_searchSupplier);//搜索供应商
        tv_searchSupplier.setOnClickListener(this);
        fg_search = findViewById(R.id.fg_search);
        et_searchText = findViewById(R.id.et_searchText);
        et_searchText.setMargin((int) getResources().getDimension(R.dimen.xy15));
        searchList = new ArrayList<>();
        // History is requested only for a logged-in user; otherwise the chip area stays empty.
        if (SpfUtils.getSpfUtils(App.getInstance()).getLoginStatuas()) {
            getList();
        }

        // Both shapes use the same corner radius and differ only in fill color, so switching tabs
        // changes color without changing shape.
        clickDrawable = new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy14))
                .setSolidColor(getResources().getColor(R.color.color_f7555f))
                .build();
        defatult = new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy14))
                .setSolidColor(getResources().getColor(R.color.color_ee))
                .build();

    }



    /**
     * 搜索记录
     */
    private void initHistory() {
        for (int i = 0; i < searchList.size(); i++) {
            // Inflated with attachToRoot false so that the addView call below does the attaching.
            final MyRelativeLayout view = (MyRelativeLayout) LayoutInflater.from(this).inflate(R.layout.search_history_item_layout, fg_search, false);
            // Each chip stores its list index so the click handler can look up the keyword again
            // from searchList.
            view.setIndex(i);
            TextView textView = view.findViewById(R.id.tv_historyText);
            textView.setText(searchList.get(i).getKeyWord());
            fg_search.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyRelativeLayout rl_view = (MyRelativeLayout) v;
                    // Reuses the launching intent as the result, so extras the caller put in come
                    // back alongside goto and keywords. No showPage is set for a history pick.
                    Intent intent = getIntent();
                    intent.putExtra("goto", 2);
                    intent.putExtra("keywords", searchList.get(rl_view.getIndex()).getKeyWord());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Read on every click, though only the search button case uses it.
        String searchText = et_searchText.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Each tab case sets type, gives the tapped tab the colored background with white
            // text, and resets the other two to the default background with dark text.
            case R.id.tv_searchProduct:
                type = 1;
                tv_searchNes.setBackground(defatult);
                tv_searchProduct.setBackground(clickDrawable);
                tv_searchSupplier.setBackground(defatult);
                tv_searchNes.setTextColor(getResources().getColor(R.color.color_33));
                tv_searchSupplier.setTextColor(getResources().getColor(R.color.color_33));
                tv_searchProduct.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.tv_searchSupplier:
                type = 2;
                tv_searchNes.setBackground(defatult);
                tv_searchSupplier.setBackground(clickDrawable);
                tv_searchProduct.setBackground(defatult);
                tv_searchNes.setTextColor(getResources().getColor(R.color.color_33));
                tv_searchSupplier.setTextColor(getResources().getColor(R.color.white));
                tv_searchProduct.setTextColor(getResources().getColor(R.color.color_33));
                break;
            case R.id.tv_searchNes:
                type = 3;
                tv_searchNes.setBackground(clickDrawable);
                tv_searchSupplier.setBackground(defatult);
                tv_searchProduct.setBackground(defatult);
                tv_searchNes.setTextColor(getResources().getColor(R.color.white));
                tv_searchSupplier.setTextColor(getResources().getColor(R.color.color_33));
                tv_searchProduct.setTextColor(getResources().getColor(R.color.color_33));
                break;
            case R.id.tv_searchBtn:
                // An empty keyword shows a toast and keeps the screen open.
                if (isEmepty(searchText)) {
                    return;
                }
                Intent intent = getIntent();
                intent.putExtra("goto", 2);
                intent.putExtra("keywords", searchText);//点击搜索的内容后带过去的关键字
                // showPage is 2 for supplier and 3 for type 3, while product (type 1) sends no
                // showPage extra.
                if (type == 2) {
                    intent.putExtra("showPage", 2);//供应商
                } else if (type != 1) {
                    intent.putExtra("showPage", 3);//物件
                }
                setResult(RESULT_OK, intent);
                SearchActivity.this.finish();
                break;
        }
    }

    /**
     * 判断EditText是否为空
     */
    public boolean isEmepty(String searchText) {
        // Input of only spaces is trimmed to "" before reaching here and is rejected. Besides
        // returning true, this also shows the prompt toast.
        if (TextUtils.isEmpty(searchText)) {
            ToastUtils.show(getResources().getString(R.string.somethingAndSearch));
            return true;
        }
        return false;
    }

    public void getList() {
        Api api = RetrofitHelper.getSingleRetrofit().create(Api.class);
        // The request runs on the io scheduler and delivers on the main thread, so onNext can add
        // views directly. onError and onCompleted do nothing, so a failed request leaves the
        // history empty.
        api.getSearchHistoryList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SearchHistoryBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SearchHistoryBean bean) {
                // History is shown only when the code equals Config.resultCode and the result list
                // is non-empty. Entries are appended, then chips are built from the whole list.
                if (bean.getCode() == Config.resultCode) {
                    if (bean.getResult() != null && bean.getResult().size() != 0) {
                        searchList.addAll(bean.getResult());
                        initHistory();
                    }
                }
            }
        });

    }

    @Override
    public Model createModel() {
        return null;
    }

    @Override
    public com.cheng.simplemvplibrary.View createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
