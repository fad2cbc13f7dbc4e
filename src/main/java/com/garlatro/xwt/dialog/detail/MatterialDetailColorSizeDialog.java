/*
 * Bottom sheet that lets the user pick one color from a list of spec entries, reusing the
 * color-and-size layout with its size heading and divider hidden. The constructor builds one tile
 * per color, highlights the first and shows its image in the large preview. A tap on another tile
 * moves the highlight and swaps the preview, with colorPosition tracking the current pick.
 * sizeData can fill the size row from ShoesDetailBean size entries, but the constructor does not
 * call it.
 */
package com.garlatro.xwt.dialog.detail;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.MatterialDetailBean;
import com.garlatro.xwt.modelbean.ShoesDetailBean;
import com.garlatro.xwt.utils.GlideUtil;
import com.garlatro.xwt.widgt.FlowViewGroup;
import com.garlatro.xwt.widgt.MyRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class MatterialDetailColorSizeDialog extends Dialog {

    private  TextView tv_price;
    private  ImageView global_iv_img;
    private  ImageView close;
    /**
     * An empty list builds no tiles and leaves the preview unloaded; with entries, element 0 fills
     * the preview.
     */
    private ArrayList<MatterialDetailBean.ResultBean.SpecListBean> colorList;
    Context mContext;
    private int colorPosition = 0;
    /**
     * -1 means no size tile has been tapped yet; set only by size tile clicks.
     */
    private int sizePosition = -1;

    private FlowViewGroup fg_color;
    private FlowViewGroup fg_size;

    public MatterialDetailColorSizeDialog(@NonNull Context context, List<MatterialDetailBean.ResultBean.SpecListBean> data) {
        super(context, R.style.dialog);
        this.mContext = context;
        setContentView(R.layout.color_size_dialog_layout);
        // The cast requires an ArrayList; any other List type throws ClassCastException here.
        colorList = (ArrayList<MatterialDetailBean.ResultBean.SpecListBean>) data;
        Window window = this.getWindow();
        //对齐方式
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        //宽度充满屏幕
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //获取屏幕高度
        WindowManager wManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        //对话框的高度为屏幕的3/4
        params.height = 3*screenHeight/4;
        window.setAttributes(params);


        fg_color = findViewById(R.id.fg_color);
        fg_size = findViewById(R.id.fg_size);
        close = findViewById(R.id.close);

        View sizeName = findViewById(R.id.tv_size);
        // Hides the size heading and the divider from the shared layout; the size row itself stays
        // in place for sizeData.
        sizeName.setVisibility(View.GONE);
        View view1 = findViewById(R.id.view1);
        view1.setVisibility(View.GONE);

        tv_price = findViewById(R.id.tv_price);
        global_iv_img = findViewById(R.id.iv_img);
        for (int i = 0; i < colorList.size(); i++) {
            MyRelativeLayout view = (MyRelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.flowgroup_item_layout, fg_color, false);
            view.setIndex(i);
            ImageView iv_img = view.findViewById(R.id.iv_flowGroup_img);
            TextView tv_text = view.findViewById(R.id.tv_colorText);
            tv_text.setText(colorList.get(i).getName());
            GlideUtil.loadUrlImg(mContext, colorList.get(i).getImage(), iv_img);
            // Only the first tile starts highlighted, matching colorPosition's initial 0, and its
            // image also goes to the large preview.
            if (i == 0) {
                view.setBackground(mContext.getResources().getDrawable(R.drawable.fg_select));
                GlideUtil.loadUrlImg(mContext, colorList.get(0).getImage(), global_iv_img);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = ((MyRelativeLayout) v).getIndex();
                    // Re-tapping the current tile changes nothing; otherwise the new tile is
                    // highlighted before the old one is reset, using child indexes that line up
                    // with list indexes because tiles were added in order.
                    if (colorPosition != index) {
                        GlideUtil.loadUrlImg(mContext, colorList.get(index).getImage(), global_iv_img);
                        fg_color.getChildAt(index).setBackground(mContext.getResources().getDrawable(R.drawable.fg_select));
                        fg_color.getChildAt(colorPosition).setBackground(mContext.getResources().getDrawable(R.drawable.fg_normal));
                    }
                    // Updated after the background swap, since the swap still needs the old index
                    // to reset the previous tile.
                    colorPosition = index;
                }
            });
            fg_color.addView(view);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                dismiss();
            }
        });
    }

    /**
     * Rebuilds fg_size from scratch on each call; removeAllViews keeps repeated calls from
     * stacking rows, and an empty list leaves the row blank. The entries are the shoe model's size
     * type, not this dialog's color entries.
     */
    public void sizeData(List<ShoesDetailBean.ResultBean.SpecListBeanX.SpecListBean> sizes) {
        fg_size.removeAllViews();
        for (int i = 0; i < sizes.size(); i++) {
            MyRelativeLayout view = (MyRelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.flowgroup_item_size_layout, fg_color, false);
            TextView textView = view.findViewById(R.id.tv_size);
            textView.setText(sizes.get(i).getSize());
            view.setIndex(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = ((MyRelativeLayout) v).getIndex();
                    // Records only the tapped index; no tile background changes on a size tap.
                    sizePosition = index;
                }
            });
            fg_size.addView(view);
        }
    }

    /**
     * Shows the string exactly as given, so callers do any price formatting.
     */
    public void setPrice(String price) {
        tv_price.setText(price);
    }
}
