/*
 * Bottom sheet that lets the user pick a color and then a size from a list of spec entries. The
 * constructor builds one tile per color in fg_color, preselects the first color, shows its image
 * in the large preview and fills fg_size with that color's sizes through sizeData. A color tap
 * moves the highlight, reloads the preview and rebuilds the size row. Each tile carries its list
 * index through setIndex, so the click handlers read the index from the tapped view and record it
 * in colorPosition or sizePosition.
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
import com.garlatro.xwt.modelbean.ShoesDetailBean;
import com.garlatro.xwt.utils.GlideUtil;
import com.garlatro.xwt.widgt.FlowViewGroup;
import com.garlatro.xwt.widgt.MyRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class DetailColorSizeDialog extends Dialog {

    private final TextView tv_price;
    private final ImageView global_iv_img;
    private final ImageView close;
    /**
     * Must hold at least one entry, because the constructor reads element 0 for the preview image.
     */
    private ArrayList<ShoesDetailBean.ResultBean.SpecListBeanX> colorList;
    Context mContext;
    /**
     * Index of the highlighted color tile; starts at 0 to match the tile preselected in the
     * constructor.
     */
    private int colorPosition = 0;
    /**
     * Set only by size tile clicks.
     */
    private int sizePosition = 0;
    private int lastIndex = 0;
    private FlowViewGroup fg_color;
    private FlowViewGroup fg_size;

    public DetailColorSizeDialog(@NonNull Context context, List<ShoesDetailBean.ResultBean.SpecListBeanX> data) {
        super(context, R.style.dialog);
        this.mContext = context;
        setContentView(R.layout.color_size_dialog_layout);
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        colorList = (ArrayList<ShoesDetailBean.ResultBean.SpecListBeanX>) data;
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

        tv_price = findViewById(R.id.tv_price);
        global_iv_img = findViewById(R.id.iv_img);
        fg_color = findViewById(R.id.fg_color);
        fg_size = findViewById(R.id.fg_size);
        close = findViewById(R.id.close);
        // Reads index 0 without a check, so an empty list throws IndexOutOfBoundsException before
        // any tile is built.
        GlideUtil.loadUrlImg(mContext, colorList.get(0).getImage(), global_iv_img);
        for (int i = 0; i < colorList.size(); i++) {
            MyRelativeLayout view = (MyRelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.flowgroup_item_layout, fg_color, false);
            // Stored on the tile so the click handler can recover which color was tapped from the
            // view alone.
            view.setIndex(i);
            ImageView iv_img = view.findViewById(R.id.iv_flowGroup_img);
            TextView tv_text = view.findViewById(R.id.tv_colorText);
            tv_text.setText(colorList.get(i).getName());
            GlideUtil.loadUrlImg(mContext, colorList.get(i).getImage(), iv_img);
            // The first color is the initial selection: its sizes fill fg_size and its tile gets
            // the selected background.
            if (i == 0) {
                sizeData(colorList.get(i).getSpecList());
                view.setBackground(mContext.getResources().getDrawable(R.drawable.fg_select));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = ((MyRelativeLayout) v).getIndex();
                    // Re-tapping the selected tile changes nothing; otherwise the new tile is
                    // highlighted and the old one reset by child index, which lines up with list
                    // index because tiles are added in list order.
                    if (colorPosition != index) {
                        sizeData(colorList.get(index).getSpecList());
                        GlideUtil.loadUrlImg(mContext, colorList.get(index).getImage(), global_iv_img);
                        fg_color.getChildAt(index).setBackground(mContext.getResources().getDrawable(R.drawable.fg_select));
                        fg_color.getChildAt(colorPosition).setBackground(mContext.getResources().getDrawable(R.drawable.fg_normal));
                    }
                    colorPosition = index;
                }
            });
            fg_color.addView(view);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces the size row with one tile per entry; removeAllViews runs first so switching colors
     * does not append to the old tiles, and an empty list leaves the row blank. fg_color is passed
     * to inflate only as the parent for layout params, since attachToRoot is false; each tile is
     * added to fg_size.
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
                    // Records only the index; no tile background changes on a size tap.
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
