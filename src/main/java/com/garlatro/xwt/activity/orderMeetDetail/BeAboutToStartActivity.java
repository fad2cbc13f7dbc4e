/*
 * Shows the details of one order meeting chosen by the int "id" intent extra. init reads the id
 * and binds the views, and initData passes that id to the presenter's getData. Results come back
 * through the OderMeetInfoView callbacks, and showData fills the banner, start time, titles and
 * description. It also turns the comma-separated tag string into chip views and, when the detail
 * HTML is non-empty, appends a WebView that renders it. initData reads the id field, so it depends
 * on init having stored it first.
 */
package com.garlatro.xwt.activity.orderMeetDetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatro.xwt.App;
import com.garlatro.xwt.R;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.model.OderMeetInfoModel;
import com.garlatro.xwt.modelbean.OrderMeetInfoBean;
import com.garlatro.xwt.presenter.OderMeetInfoPresenter;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.utils.GlideUtil;
import com.garlatro.xwt.view.OderMeetInfoView;
import com.garlatro.xwt.widgt.FlowViewGroup;

public class BeAboutToStartActivity extends BaseActivity<OderMeetInfoModel, OderMeetInfoView, OderMeetInfoPresenter> implements OderMeetInfoView {


    /**
     * Meeting id from the intent; it stays 0 when the extra is absent.
     */
    private int id;

    private ImageView iv_banner;
    private TextView tv_beginTime;
    private TextView tv_orderMeetTitleText;
    private TextView tv_desc;
    private FlowViewGroup fg_tag;
    private LinearLayout ll_webRoot;
    @Override
    protected int getLayoutID() {
        return R.layout.activity_be_about_to_start;
    }

    @Override
    protected void initData() {
        // Result callbacks arrive in showData or showerro, which this activity implements as
        // OderMeetInfoView.
        presenter.getData(id);
    }

    @Override
    protected void init() {
        setBg2(R.color.white);
        initTitleBar();
        id = getIntent().getIntExtra("id", 0);
        iv_banner = findViewById(R.id.iv_banner);
        tv_beginTime = findViewById(R.id.tv_beginTime);
        tv_orderMeetTitleText = findViewById(R.id.tv_orderMeetTitleText);
        tv_desc = findViewById(R.id.tv_desc);
        fg_tag = findViewById(R.id.fg_tag);
        ll_webRoot = findViewById(R.id.ll_webRoot);
    }

    @Override
    public OderMeetInfoModel createModel() {
        return new OderMeetInfoModel();
    }

    @Override
    public OderMeetInfoPresenter createPresenter() {
        // The presenter is stored in the inherited field as well as returned, so initData can call
        // it.
        presenter = new OderMeetInfoPresenter();
        return presenter;
    }

    @Override
    public OderMeetInfoView createView() {
        // The activity itself acts as the view that receives presenter callbacks.
        return this;
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showerro() {

    }

    @Override
    public void showData(OrderMeetInfoBean orderMeetInfoBean) {
        // A null result leaves every view unchanged. Inside this block, the tag and detail strings
        // are expected to be non-null.
        if (orderMeetInfoBean.getResult() != null) {
            GlideUtil.loadUrlImg(this,orderMeetInfoBean.getResult().getShowPic(),iv_banner);
            // The start time is shown with the suffix appended directly, with no separator.
            tv_beginTime.setText(orderMeetInfoBean.getResult().getBeginTime()+"开始");
            tv_orderMeetTitleText.setText(orderMeetInfoBean.getResult().getName());
            // The meeting name fills both the in-page heading and the title bar.
            tv_title.setText(orderMeetInfoBean.getResult().getName());
            tv_desc.setText(orderMeetInfoBean.getResult().getDescription());
            // An empty tag string adds no chips.
            if (!orderMeetInfoBean.getResult().getTag().equals("")){
                initFgData(orderMeetInfoBean.getResult().getTag());
            }
            if (!orderMeetInfoBean.getResult().getDetail().equals("")){
                // The WebView is built in code and appended to ll_webRoot, matching its width and
                // wrapping its content height.
                WebView wv =new WebView(App.getInstance());
                wv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                ll_webRoot.addView(wv);
                // JavaScript is enabled for the detail HTML, while DOM storage and password saving
                // stay off.
                wv.getSettings().setJavaScriptEnabled(true);
                wv.getSettings().setDomStorageEnabled(false);
                wv.getSettings().setSavePassword(false);
                wv.setVerticalScrollBarEnabled(false);
                wv.setHorizontalScrollBarEnabled(false);
                wv.getSettings().setDomStorageEnabled(false);
                wv.getSettings().setSavePassword(false);
                wv.setVerticalScrollBarEnabled(false);
                // A null base URL is passed, and the fragment is wrapped between Config.htmlHead
                // and Config.htmlEnd before loading as UTF-8 HTML.
                wv.loadDataWithBaseURL(null, Config.htmlHead + orderMeetInfoBean.getResult().getDetail() + Config.htmlEnd, "text/html","UTF-8", null);
            }


            }

    }

    /**
     * Adds one chip per non-empty comma-separated part, without trimming spaces. For example,
     * "a,,b" splits to ["a","","b"] and gives chips "a" and "b". "a, b" gives "a" and " b".
     * Trailing empties vanish in String.split, so "a,b," also gives two chips. A tag without a
     * comma becomes a single chip.
     */
    private void initFgData(String tag) {
        if (tag.contains(",")){
            String[] split = tag.split(",");
            for (int i = 0; i < split.length; i++) {
                if (!split[i].equals("")){
                    // The chip is inflated with fg_tag as parent but attachToRoot false, so it
                    // gets fg_tag's layout params and is added explicitly below.
                    TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.order_meet_tag, fg_tag, false);
                    textView.setText(split[i]);
                    fg_tag.addView(textView);
                }
            }
        }else {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.order_meet_tag, fg_tag, false);
            textView.setText(tag);
            fg_tag.addView(textView);
        }
    }
}
