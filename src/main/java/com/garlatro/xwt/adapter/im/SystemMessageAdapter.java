/*
 * Binds each system message with its time and its content rendered from HTML. The open messages
 * are kept as a set of message ids rather than positions, so that state stays with the message
 * when the list shifts. A tap flips the message's id in the set, has the row rebound and reports
 * the position to the listener.
 */
package com.garlatro.xwt.adapter.im;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.SystemMessageBean;
import com.garlatro.xwt.view.onitemClickListner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * System messages, folded to three lines. Tapping a row reports it (to mark it read) and expands
 * or folds its text.
 */
public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.ViewHolder> {

    private static final int FOLDED_LINES = 3;
    private final ArrayList<SystemMessageBean.ResultBean.ItemsBean> list;
    private final Context mContext;
    /**
     * Ids of expanded messages; a tap adds an id and the next tap on that message removes it.
     */
    private final Set<Integer> expanded = new HashSet<>();
    private onitemClickListner clickListner;

    public SystemMessageAdapter(ArrayList<SystemMessageBean.ResultBean.ItemsBean> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    public void setClickListner(onitemClickListner clickListner) {
        this.clickListner = clickListner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycle_system_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final SystemMessageBean.ResultBean.ItemsBean item = list.get(position);
        final boolean open = expanded.contains(item.getId());
        holder.tv_systemTime.setText(item.getPushTime());
        holder.tv_systemContent.setText(Html.fromHtml(item.getContent()));
        // Integer.MAX_VALUE lifts the line limit for an open message.
        holder.tv_systemContent.setMaxLines(open ? Integer.MAX_VALUE : FOLDED_LINES);
        holder.expandOrFold.setText(open ? R.string.fold : R.string.expand);
        // Hidden first because the line count is only known after layout; otherwise a recycled row
        // would keep the toggle visibility of its last message.
        holder.expandOrFold.setVisibility(View.GONE);
        // Posting makes the check run after the text view has been laid out with the new content.
        holder.tv_systemContent.post(new Runnable() {
            @Override
            public void run() {
                if (holder.tv_systemContent.getLineCount() > FOLDED_LINES) {
                    holder.expandOrFold.setVisibility(View.VISIBLE);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken at tap time, since the position from binding may be stale after list
                // changes.
                int position = holder.getAdapterPosition();
                // open was captured at bind time and stays correct because notifyItemChanged
                // rebinds the row with the new state. Example: tapping a folded message adds its
                // id, the rebind sees open as true, and the next tap removes the id.
                if (open) {
                    expanded.remove(item.getId());
                } else {
                    expanded.add(item.getId());
                }
                notifyItemChanged(position);
                // The listener must be set before the first tap, as it is called without a null
                // check.
                clickListner.onclick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_systemTime;
        TextView tv_systemContent;
        TextView expandOrFold;

        ViewHolder(View itemView) {
            super(itemView);
            tv_systemTime = itemView.findViewById(R.id.tv_systemTime);
            tv_systemContent = itemView.findViewById(R.id.tv_systemContent);
            expandOrFold = itemView.findViewById(R.id.expandOrFold);
        }
    }
}
