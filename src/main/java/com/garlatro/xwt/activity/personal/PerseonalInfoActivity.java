/*
 * Profile screen on the app's model-view-presenter base: the presenter answers through the
 * PerseonalInfoView callbacks, which fill the name, role, company, address and both avatar views.
 * Because onResume asks for the profile each time the screen comes to the front, edits made on the
 * nickname and address screens show up on return without extra wiring. The avatar flow passes
 * state through fields: onActivityResult stores the chosen path in pic, upFile stores the server
 * URL in url, and updateAvatarSuccess draws from url, so that callback only makes sense after
 * upFile has run.
 */
package com.garlatro.xwt.activity.personal;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.garlatro.xwt.App;
import com.garlatro.xwt.R;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.model.PerseonalInfoModel;
import com.garlatro.xwt.modelbean.LoginBean;
import com.garlatro.xwt.modelbean.PersonalInfoBean;
import com.garlatro.xwt.presenter.PerseonalInfoPresenter;
import com.garlatro.xwt.utils.GlideEngine;
import com.garlatro.xwt.utils.GlideUtil;
import com.garlatro.xwt.utils.SpfUtils;
import com.garlatro.xwt.view.PerseonalInfoView;
import com.garlatro.xwt.widgt.CircleImageView;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 个人信息
 */

public class PerseonalInfoActivity  extends BaseActivity<PerseonalInfoModel, PerseonalInfoView, PerseonalInfoPresenter> implements PerseonalInfoView{
    /**
     * Shows the profile fetched by the presenter and lets the user change nickname, address and
     * avatar. The avatar change is a chain: pick an image (request CHOOSE_REQUEST), upload it
     * (upFile), save the returned URL (updateAvatar), then redraw (updateAvatarSuccess).
     */
    private TextView tv_nickName,tv_nickName1,tv_company,tv_address,tv_role;
    /**
     * cir_head only displays the avatar, while cir_head2 also opens the image picker when tapped
     * (its listener is set in init).
     */
    private CircleImageView cir_head,cir_head2;
    /**
     * pic holds the local path of the last picked image and url the uploaded avatar URL; url stays
     * null until upFile gets a result, and updateAvatarSuccess reads it.
     */
    private String  pic,url;
    @Override
    protected void onResume() {
        super.onResume();
        // The profile is fetched here, not in initData, so it loads on first show and again after
        // returning from UpdateNickNameActivity or ModifyAddressActivity.
        presenter.getInfo();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_perseonal_info;
    }

    @Override
    protected void init() {
        setBg2(R.color.white);
        initTitleBar();
        tv_title.setText(getResources().getString(R.string.personalInfo));
        // This activity is the click listener for the rows and for cir_head2, so every tap is
        // routed through the switch in onClick.
        findViewById(R.id.rll_nickName).setOnClickListener(this);
        findViewById(R.id.rll_company).setOnClickListener(this);
        findViewById(R.id.rll_address).setOnClickListener(this);
        cir_head=findViewById(R.id.cir_head);
        cir_head2=findViewById(R.id.cir_head2);

        tv_nickName1=findViewById(R.id.tv_nickName1);
        tv_company=findViewById(R.id.tv_company);
        tv_address=findViewById(R.id.tv_address);
        tv_nickName=findViewById(R.id.tv_nickName);
        tv_role=findViewById(R.id.tv_role);
        cir_head2.setOnClickListener(this);
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cir_head2:
                // One image only, compressed, portrait. The request code must match the case
                // in onActivityResult, or the pick is ignored.
                PictureSelector.create(PerseonalInfoActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                        .theme(R.style.picture_WeChat_style)//主题样式设置
                        .isWeChatStyle(true)// 是否开启微信图片选择风格
                        .maxSelectNum(1)// 最大图片选择数量 int
                        .minSelectNum(1)// 最小选择数量 int
                        .imageSpanCount(4)// 每行显示个数 int
                        .selectionMode(PictureConfig.SINGLE)// 单选
                        .compress(true)// 是否压缩 true or false
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置横竖屏显示
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                break;
            case R.id.rll_nickName:
                // The nickname currently on screen goes in the "name" extra, so it is whatever
                // getInfo last wrote into tv_nickName.
                Intent updateNickName=new Intent(PerseonalInfoActivity.this, UpdateNickNameActivity.class);
                updateNickName.putExtra("name",tv_nickName.getText().toString());
                startActivity(updateNickName);
                break;
            case R.id.rll_company://公司
                break;
            case R.id.rll_address://地址
                // The address screen gets no extras; the new address shows here only after
                // onResume fetches the profile again.
                startActivity(new Intent(PerseonalInfoActivity.this, ModifyAddressActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public PerseonalInfoModel createModel() {
        return new PerseonalInfoModel();
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showerro() {

    }

    @Override
    public PerseonalInfoPresenter createPresenter() {
        presenter=new PerseonalInfoPresenter();
        return presenter;
    }

    @Override
    public PerseonalInfoView createView() {
        return this;
    }

    @Override
    public void getInfo(PersonalInfoBean bean) {
        // With a null result every view keeps its current content, including the default-head
        // placeholders.
        if (null!=bean.getResult()){
            tv_nickName1.setText(bean.getResult().getNickname());
            tv_nickName.setText(bean.getResult().getNickname());
            // Maps the account type string to a role label: each PREPARE_ variant shares the label
            // of its plain counterpart, and any unknown type falls back to the buyer label used
            // for GENERAL. Example: "PREPARE_MATERIAL_ENTERPRISE" shows R.string.matterial.
            switch (bean.getResult().getType()){
                case "GENERAL":
                    tv_role.setText(getResources().getString(R.string.buyer));
                    break;
                case "SHOES_DESIGNER":
                    tv_role.setText(getResources().getString(R.string.design));

                    break;
                case "SHOES_ENTERPRISE":
                case "PREPARE_SHOES_ENTERPRISE":
                    tv_role.setText(getResources().getString(R.string.xieqi));
                    break;
                case "MATERIAL_ENTERPRISE":
                case "PREPARE_MATERIAL_ENTERPRISE":
                    tv_role.setText(getResources().getString(R.string.matterial));
                    break;
                default:
                    tv_role.setText(getResources().getString(R.string.buyer));
                    break;
            }
            // The default head image is used both while loading and when loading fails;
            // dontAnimate turns off Glide's transition animation.
            RequestOptions options=new RequestOptions()
                    .error(R.drawable.default_head)
                    .placeholder(R.drawable.default_head)
                    .dontAnimate();
            // Both avatar views load the same URL with the same options, so they always show the
            // same picture.
            GlideUtil.loadUrlImg(this,bean.getResult().getAvatar(),options,cir_head);
            GlideUtil.loadUrlImg(this,bean.getResult().getAvatar(),options,cir_head2);
            tv_address.setText(bean.getResult().getAddress());
            tv_company.setText(bean.getResult().getCompany());
        }

    }

    //获取到选择的图片并上传
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file=null;
        // Any result other than RESULT_OK, such as a cancelled pick, does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first item is read; the picker was opened in single mode with at
                    // least one image.
                    LocalMedia localMedia = selectList.get(0);
                    // A compressed copy always wins; otherwise the Android Q copy path is used
                    // when it is non-empty, else the original path. Example: uncompressed with an
                    // empty AndroidQToPath gives getPath().
                    if (!TextUtils.isEmpty(localMedia.getAndroidQToPath())) {
                        if (localMedia.isCompressed()) {
                            pic = localMedia.getCompressPath();
                        } else {
                            pic = localMedia.getAndroidQToPath();
                        }
                    } else {
                        if (localMedia.isCompressed()){
                            pic = localMedia.getCompressPath();
                        }else {
                            pic = localMedia.getPath();
                        }
                    }

                    file=new File(pic);
                    // The file becomes the raw request body with type image/jpg whatever format
                    // was picked; the presenter's answer arrives in upFile(LoginBean).
                    RequestBody body=RequestBody.create(MediaType.parse("image/jpg"), file);
                    presenter.upFile(body);
                    break;
            }
        }
    }

    @Override
    public void upFile(LoginBean bean) {
        // With a null result nothing is saved and the avatar chain ends here.
        if (null!=bean.getResult()){
            url=bean.getResult().getUrl();
            presenter.updateAvatar(bean.getResult().getUrl());
            // The URL goes into shared preferences at upload time, not in updateAvatarSuccess.
            SpfUtils.getSpfUtils(App.getInstance()).setAvatar(bean.getResult().getUrl());
        }
    }

    @Override
    public void updateAvatarSuccess() {
        // Redraws from the url field set in upFile, not from a fresh profile fetch; the options
        // match those in getInfo.
        RequestOptions options=new RequestOptions()
                .error(R.drawable.default_head)
                .placeholder(R.drawable.default_head)
                .dontAnimate();
        GlideUtil.loadUrlImg(this,url,options,cir_head);
        GlideUtil.loadUrlImg(this,url,options,cir_head2);
    }
}
