/*
 * Inflates each row from getLayoutViewId and attaches one click listener per holder when it is
 * created. Rows are bound by handing the item at each position to convert. The caller's list is
 * held by reference, so changes to it must be followed by the adapter's notify calls.
 */
package com.garlatro.xwt.adapter.homeadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list: subclasses name the row layout and bind each row; a tap on a
 * row goes to the item click listener.
 */
public abstract class CommonRecyclerViewAdapter<T> extends RecyclerView.Adapter<CommonRecyclerViewHolder> {
    protected Context mContext;
    protected List<T> mData;
    /**
     * Read at tap time, so a listener set after rows exist still gets their taps; while it is
     * null, taps are ignored.
     */
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public CommonRecyclerViewAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public abstract void convert(CommonRecyclerViewHolder holder, T item, int position);

    public abstract int getLayoutViewId(int viewType);

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        onRecyclerViewItemClickListener = listener;
    }

    @NonNull
    @Override
    public CommonRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getLayoutViewId(viewType), parent, false);
        final CommonRecyclerViewHolder holder = new CommonRecyclerViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at tap time because the holder is reused for other
                // rows. NO_POSITION, as during a pending removal, is skipped.
                int position = holder.getAdapterPosition();
                if (onRecyclerViewItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onRecyclerViewItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonRecyclerViewHolder holder, int position) {
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
