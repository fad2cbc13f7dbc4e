package com.garlatro.xwt.adapter.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garlatro.xwt.R;

import java.util.ArrayList;

/**
 * Horizontal strip of order-fair cards on the profile tab, one image address per item; the placeholder
 * shows until an image loads. The design and fashion strips are the same with their own item size.
 */
public class MyOrderMeetAdapter extends RecyclerView.Adapter<MyOrderMeetAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<String> list;
    private int layoutId;

    public MyOrderMeetAdapter(Context mContext, ArrayList<String> list) {
        this(mContext, list, R.layout.my_order_meet_item_layout);
    }

    MyOrderMeetAdapter(Context mContext, ArrayList<String> list, int layoutId) {
        this.mContext = mContext;
        this.list = list;
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(mContext).load(list.get(position)).placeholder(R.drawable.placeholder).into(holder.iv_img);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;

        ViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
        }
    }
}
