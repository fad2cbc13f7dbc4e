/*
 * Shows a QR code that encodes the signed-in user's numeric id. It requests personal info through
 * PerseonalInfoModel with an RxJava Subscriber and draws the code into iv_scan when the reply
 * carries the success code.
 */
package com.garlatro.xwt.activity.im;

import android.util.Log;
import android.widget.ImageView;

import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.cheng.simplemvplibrary.View;
import com.google.zxing.WriterException;
import com.hjq.toast.ToastUtils;
import com.garlatro.xwt.R;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.model.PerseonalInfoModel;
import com.garlatro.xwt.modelbean.PersonalInfoBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.zxing.encode.CodeCreator;

import rx.Subscriber;

public class ShowPersonalInfoActivity extends BaseActivity {
    @Override
    protected int getLayoutID() {
        return R.layout.activity_show_personal_info;
    }

    @Override
    protected void init() {
        setBg2(R.color.white);

        initTitleBar();
        tv_title.setText(getResources().getString(R.string.personalInfo));
        new PerseonalInfoModel().getInfo(new Subscriber<PersonalInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any failure of the request shows the same fixed message; the Throwable is not
                // inspected.
                ToastUtils.show("生成二维码失败了！！！");
            }

            @Override
            public void onNext(PersonalInfoBean bean) {
                // Config.resultCode encodes the id's decimal string, so id 42 becomes "42".
                // Config.code shows the progress indicator instead, and any other code shows the
                // server's message.
                if (bean.getCode() == Config.resultCode) {
                    Log.e("jw","id="+bean.getResult().getId());
                    String s = bean.getResult().getId() + "";
                    Log.e("jw","addfriendId=="+s);
                    ImageView ivScan = findViewById(R.id.iv_scan);
                    try {
                        ivScan.setImageBitmap(CodeCreator.createQRCode(s));
                    } catch (WriterException e) {
                        // If encoding fails, the stack trace is printed and the image view keeps
                        // its previous content.
                        e.printStackTrace();
                    }
                } else if (bean.getCode() == Config.code) {
                    showProgress();
                } else {
                    ToastUtils.show(bean.getMsg());
                }
            }
        });




    }

    @Override
    protected void initData() {
    }

    /**
     * No MVP parts are created; init builds the model directly instead.
     */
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
