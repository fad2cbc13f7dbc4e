/*
 * Shows the cart grouped by supplier: each row binds the supplier's name, logo and select icon and
 * nests a vertical list of that supplier's goods. Every bind builds a fresh child adapter over a
 * new list that holds the same good objects, so select changes made through it land on itemsBean's
 * goods. Child taps either toggle a good's selection and recompute the supplier's flag, or open
 * the product page. Child long presses are forwarded to the listener with both positions.
 */
package com.garlatro.xwt.adapter.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.orderMeetDetail.OrderMeetProductDetailActivity;
import com.garlatro.xwt.modelbean.ShoppingTrolleyListBean;
import com.garlatro.xwt.utils.GlideUtil;
import com.garlatro.xwt.view.OnItemOnclickListener;
import com.garlatro.xwt.widgt.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShoppingTrolleyParentAdapter extends BaseQuickAdapter<ShoppingTrolleyListBean.ResultBean.ItemsBean, BaseViewHolder> {

    private Context mContext;
    private OnItemOnclickListener listener;

    /**
     * Receives long presses on a good as (supplier row position, good position); while it is
     * unset, long presses are still consumed but do nothing.
     */
    public void setListener(OnItemOnclickListener listener) {
        this.listener = listener;
    }

    public ShoppingTrolleyParentAdapter(Context mContext, @Nullable List<ShoppingTrolleyListBean.ResultBean.ItemsBean> list) {
        super(R.layout.recyle_shopp_trolley_item_layout, list);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, ShoppingTrolleyListBean.ResultBean.ItemsBean itemsBean) {

        RecyclerView recycle_childrenShopping = holder.getView(R.id.recycle_childrenShopping);
        TextView tv_supplerName = holder.getView(R.id.tv_supplerName);
        CircleImageView cir_supplierHead = holder.getView(R.id.cir_supplierHead);
        ImageView iv_parentSelect = holder.getView(R.id.iv_parentSelect);

        ArrayList<ShoppingTrolleyListBean.ResultBean.ItemsBean.GoodsBean> childlist = new ArrayList<>();
        childlist.addAll(itemsBean.getGoods());
        ShoppingTrolleyChildAdapter adapter = new ShoppingTrolleyChildAdapter(mContext, childlist);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycle_childrenShopping.setLayoutManager(manager);
        recycle_childrenShopping.setAdapter(adapter);
        tv_supplerName.setText(itemsBean.getName());

        if (itemsBean.isSelect()) {
            iv_parentSelect.setImageResource(R.mipmap.select);
        } else {
            iv_parentSelect.setImageResource(R.mipmap.unselect);
        }
        // These parent-row ids go to whatever child-click listener is set on this adapter from
        // outside this class.
        holder.addOnClickListener(R.id.iv_parentSelect,R.id.tv_supplerName);
        // Captured at bind time for the listeners below, which need this supplier row's position
        // to refresh it and to report it.
        int curposition = holder.getPosition();
        GlideUtil.loadUrlImg(mContext,itemsBean.getLogo(),cir_supplierHead);

      adapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                if(listener!=null){
                    listener.onClick(curposition,position);
                }

                // Consumed, so letting go does not also open the product page under the dialog.
                return true;
            }
        });

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the good, then counts the selected goods: with three goods and two
                // selected, selecting the third gives num 3 == size 3 and marks the supplier
                // selected; deselecting any one drops num to 2 and clears it.
                if(view.getId() == R.id.iv_childSelect){
                    int size = childlist.size();
                    if(childlist.get(position).isSelect()){
                        childlist.get(position).setSelect(false);
                    }else{
                        childlist.get(position).setSelect(true);
                    }
                    int num = 0;
                    for(int i = 0;i<childlist.size();i++){
                        if(childlist.get(i).isSelect()){
                            num++;
                        }
                    }

                    if(num == size){
                        itemsBean.setSelect(true);
                    }else{
                        itemsBean.setSelect(false);
                    }

                    // Rebinding the parent row runs convert again, which redraws the supplier icon
                    // and builds a new child adapter from the updated beans.
                    notifyItemChanged(curposition);

                    // Also redraws the tapped good's row in the child adapter that is currently
                    // attached.
                    adapter.notifyItemChanged(position);

                }else{
                    // Any other registered child view opens the product page, passing the good's
                    // getOrderFairsShoesId as the "id" extra.
                    Intent intent = new Intent(mContext, OrderMeetProductDetailActivity.class);
                    intent.putExtra("id",childlist.get(position).getOrderFairsShoesId());
                    mContext.startActivity(intent);
                }

            }
        });
    }
}
