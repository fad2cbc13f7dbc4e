/*
 * Edits a saved address. On start the presenter loads the current address and the province list,
 * and the saved area string seeds four region ids and requests that province's city list. Picking
 * a province in a dialog stores its id and asks for its cities. The city row then opens a bottom
 * popup whose three-tab selector walks city, district and street, and each pick asks the presenter
 * for the next level. Replies arrive through the show* callbacks, which refill the shared lists
 * and feed the selector. Save sends the four ids joined by commas, the detail text and the
 * record's id, and a success reply closes the screen.
 */
package com.garlatro.xwt.activity.personal;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.garlatro.xwt.R;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.dialog.ProvinceSelcetDialog;
import com.garlatro.xwt.model.ModifyAddressModel;
import com.garlatro.xwt.modelbean.AddressBean;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.ProvinceListBean;
import com.garlatro.xwt.presenter.ModifyAddressPresenter;
import com.garlatro.xwt.view.ModifyAddressView;
import com.garlatro.xwt.widgt.CommonPopWindow;
import com.garlatro.xwt.widgt.addressselector.AddressSelector;
import com.garlatro.xwt.widgt.addressselector.CityInterface;
import com.garlatro.xwt.widgt.addressselector.OnItemClickListener;

import java.util.ArrayList;

/**
 * Serves as its own view for the presenter and as the popup's child-view listener, so the popup
 * layout is wired in getChildView.
 */
public class ModifyAddressActivity extends BaseActivity<ModifyAddressModel, ModifyAddressView, ModifyAddressPresenter> implements ModifyAddressView, CommonPopWindow.ViewClickListener {
    private TextView tv_province,tv_city;
    private EditText et_detailAddress;
    private PopupWindow mPopupWindow;
    private AddressSelector addressSelector;
    /**
     * Names picked on the selector's three tabs, in city, district, street order; a new empty
     * array is made each time the selector is set up.
     */
    private String[] pickedNames;
    private String detailText;
 /**
  * Id of the loaded address record, passed back on save; null until showAddress sets it.
  */
 private Integer saveAddressId;
    /**
     * Options for each level, filled by the presenter callbacks; the city, district and street
     * lists are cleared before each refill, the province list is not.
     */
    ArrayList<ProvinceListBean.ResultBean> provinceList=new ArrayList<>();
    ArrayList<ProvinceListBean.ResultBean> cityList=new ArrayList<>();
    ArrayList<ProvinceListBean.ResultBean> districtList=new ArrayList<>();
    ArrayList<ProvinceListBean.ResultBean> streettList=new ArrayList<>();
    /**
     * Ids of the chosen province, city, district and street; seeded from the saved area and
     * overwritten as the user picks, they stay 0 when nothing seeds or sets them.
     */
    private int provinceId;
    private int cityId;
    private int districtId;
    private int streetId;

    private ProvinceSelcetDialog dialog;

    @Override
    protected void initData() {
        // The address reply fills the form and seeds the ids; the list reply fills provinceList
        // for the province dialog.
        presenter.getAddress();
        presenter.getList();
    }

    @Override
    protected void init() {
        setBg2(R.color.white);
        initTitleBar();
        tv_title.setText(getResources().getString(R.string.updateAddress));
        RelativeLayout rll_cityInfo=findViewById(R.id.rll_cityInfo);
        RelativeLayout rll_province=findViewById(R.id.rll_province);
        rll_cityInfo.setOnClickListener(this);
        rll_province.setOnClickListener(this);
        tv_province=findViewById(R.id.tv_province);
        tv_city=findViewById(R.id.tv_city);
        // The shared title bar's save text is made visible here and handled by onClick under
        // R.id.tv_save.
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setOnClickListener(this);
        tv_save.setBackgroundResource(R.color.white);
        tv_save.setTextColor(getResources().getColor(R.color.color_ff1251));
        et_detailAddress=findViewById(R.id.et_detailAddress);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.rll_cityInfo:
                // With no cities loaded the tap does nothing; cities arrive from showAddress's
                // request or from a province pick.
                if(cityList.size()==0)
                    return;
                setAddressSelectorPopup(v);
                break;
            case R.id.rll_province:
                // Ignored until showList has delivered provinces.
                if(provinceList.size()==0)
                    return;
             // A new dialog is built on each tap over the current province list.
             dialog=new ProvinceSelcetDialog(this);
             dialog.setList(provinceList);
                dialog.getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Clearing tv_city after the pick blocks saving until a street is chosen
                        // under the new province.
                        presenter.getcityList(provinceList.get(position).getId());
                        tv_province.setText(provinceList.get(position).getCityName());
                        provinceId=provinceList.get(position).getId();
                        dialog.dismiss();
                        tv_city.setText("");
                    }
                });
             dialog.show();
                break;
            case R.id.tv_save:
                // Save needs city text, set either by showAddress or by the last street pick, and
                // non-blank detail text; otherwise it returns with no message.
                if(TextUtils.isEmpty(tv_city.getText().toString().trim()))
                    return;
              detailText = et_detailAddress.getText().toString().trim();
                if (TextUtils.isEmpty(detailText))
                    return;
                // For example ids 7, 81, 904 and 6020 give "7,81,904,6020", the same shape
                // showAddress splits.
                String cityCode=provinceId+","+cityId+","+districtId+","+streetId;
                presenter.updateAddress(cityCode,detailText,saveAddressId);
                break;
        }

    }

    private void setAddressSelectorPopup(View v) {
        // The popup takes 60% of the screen height, rounded to the nearest pixel, e.g. 1200 px on
        // a 2000 px tall screen.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // This activity is passed as the popup's CommonPopWindow.ViewClickListener, and its
        // getChildView wires the selector.
        CommonPopWindow.newBuilder()
                .setView(R.layout.pop_address_selector_bottom)
                .setAnimationStyle(R.style.AnimUp)
                .setBackgroundDrawable(new BitmapDrawable())
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(screenHeight * 0.6f))
                .setViewOnClickListener(this)
                .setBackgroundDarkEnable(true)
                .setBackgroundAlpha(0.7f)
                .setBackgroundDrawable(new ColorDrawable(999999))
                .build(this)
                .showAsBottom(v);
    }

    @Override
    public ModifyAddressModel createModel() {
        return new ModifyAddressModel();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_modify_address;
    }

    @Override
    public ModifyAddressPresenter createPresenter() {
        // Stores the presenter in the base field as well as returning it, since the click and
        // callback code calls presenter directly.
        presenter=new ModifyAddressPresenter();
        return presenter;
    }

    @Override
    public ModifyAddressView createView() {
        return this;
    }

    @Override
    public void showerro() {

    }

    @Override
    public void showToast(String str) {

    }
    @Override

    public void getChildView(PopupWindow menuPopupWindow, View view, int layoutResId) {
        // Only the address-selector layout is handled. The popup and selector are kept in fields
        // so the show* callbacks and the item picks can reach them later.
        if(layoutResId == R.layout.pop_address_selector_bottom) {
            ImageView close = view.findViewById(R.id.img_guanbi);
            addressSelector = view.findViewById(R.id.address);
            mPopupWindow = menuPopupWindow;
                // The selector starts on the city list already loaded.
                dealWithAddressSelector(addressSelector,cityList,mPopupWindow);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
        }
    }

    private void dealWithAddressSelector(AddressSelector addressSelector, final ArrayList<ProvinceListBean.ResultBean> cityList, PopupWindow menuPopupWindow) {
        // A fresh name array is made on each setup, so names from an earlier round are dropped.
        pickedNames = new String[3];
        addressSelector.setTabAmount(3);
        addressSelector.setCities(cityList);
        addressSelector.setLineColor(Color.parseColor("#D5A872"));
        addressSelector.setTextEmptyColor(Color.parseColor("#000000"));
        addressSelector.setListTextSelectedColor(Color.parseColor("#D5A872"));
        addressSelector.setTextSelectedColor(Color.parseColor("#D5A872"));
        this.addressSelector = addressSelector;
        this.addressSelector.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void itemClick(AddressSelector selector, CityInterface item, int itemType, int position) {
                // itemType is the tab level: 0 city, 1 district, 2 street. position indexes the
                // list for that level, which has to be the list the selector is showing.
                switch (itemType) {
                    case 0:
                        pickedNames[0] = item.getCityName();
                        // Asks for this city's districts; showDistrictList then puts them in the
                        // selector.
                        presenter.quList(cityList.get(position).getId());
                        cityId=cityList.get(position).getId();
                        break;
                    case 1:
                        pickedNames[1] = item.getCityName();
                        // Asks for this district's streets, which showStreetList puts in the
                        // selector.
                        presenter.streetList(districtList.get(position).getId());
                        districtId=districtList.get(position).getId();
                        break;
                    case 2:
                        pickedNames[2] = item.getCityName();
                        // The last level closes the popup and joins the three names with no
                        // separator, so names A, B and C show as "ABC".
                        mPopupWindow.dismiss();
                        tv_city.setText(pickedNames[0] + pickedNames[1] + pickedNames[2]);
                        streetId=streettList.get(position).getId();
                        break;
                }
            }
        });
        addressSelector.setOnTabSelectedListener(new AddressSelector.OnTabSelectedListener() {
            @Override
            public void onTabSelected(AddressSelector selector, AddressSelector.Tab tab) {
                // Going back to tab 0 or 1 puts that level's list back; tab 2 has no case, so it
                // keeps whatever the selector last showed.
                switch (tab.getIndex()) {
                    case 0:
                        selector.setCities(cityList);
                        break;
                    case 1:
                        selector.setCities(districtList);
                        break;
                }
            }

            @Override
            public void onTabReselected(AddressSelector selector, AddressSelector.Tab tab) {

            }
        });
    }

    @Override
    public void showList(ProvinceListBean bean) {
        // Each non-empty reply is appended without clearing, so provinceList grows with every
        // call.
        if(bean.getResult()!=null&&bean.getResult().size()!=0)
            provinceList.addAll(bean.getResult());
    }

    @Override
    public void showCityList(ProvinceListBean bean) {
        if(bean.getResult()!=null&&bean.getResult().size()!=0){
            cityList.clear();
            cityList.addAll(bean.getResult());
            // The selector is rebuilt so it shows the new cities and its tabs start over. Before
            // the popup first opens there is none; opening it builds one from cityList.
            if (addressSelector != null)
                dealWithAddressSelector(addressSelector,cityList,mPopupWindow);
        }
    }

    @Override
    public void showDistrictList(ProvinceListBean bean) {
        // In this class the district request is made only from the selector's item click, so
        // addressSelector is already set when this runs.
        if(bean.getResult()!=null&&bean.getResult().size()!=0){
            districtList.clear();
            districtList.addAll(bean.getResult());
            addressSelector.setCities(districtList);
        }
    }

    @Override
    public void showStreetList(ProvinceListBean bean) {
        // Streets replace the districts in the selector, ready for the third-tab pick.
        if(bean.getResult()!=null&&bean.getResult().size()!=0) {
            streettList.clear();
            streettList.addAll(bean.getResult());
            addressSelector.setCities(streettList);
        }
    }

    @Override
    public void showSuccess(BaseBean bean) {
      // Any success reply closes the screen; the bean is not read.
      finish();
    }

    @Override
    public void fair(String msg) {
        // Shows the presenter's failure message as a toast.
        ToastUtils.show(msg);
    }

    @Override
    public void showAddress(AddressBean bean) {
        // With no result nothing is filled, so the ids stay 0 and saveAddressId stays null.
        if(bean.getResult()!= null){
            String area = bean.getResult().getArea();
            // area is read as "provinceId,cityId,districtId,streetId", e.g. "3,35,402,5001", so
            // saving without picking again keeps all four ids.
            if(area.contains(",")){
                String[] split = area.split(",");
                provinceId = Integer.parseInt(split[0]);
                cityId = Integer.parseInt(split[1]);
                districtId = Integer.parseInt(split[2]);
                streetId = Integer.parseInt(split[3]);
                // Loads the saved province's cities so the city row can open without a new
                // province pick.
                presenter.getcityList(provinceId);
            }

            // The labels come from the reply's names whether or not area held ids. When area has
            // no comma, the ids keep their current values and no city list is requested.
            tv_province.setText(bean.getResult().getProvinceName());
            tv_city.setText(bean.getResult().getCityName()+bean.getResult().getAreaName()+bean.getResult().getStreetName());
            et_detailAddress.setText(bean.getResult().getDetail());
            // Kept so the save updates this record rather than another.
            saveAddressId=bean.getResult().getId();
        }



    }
}
