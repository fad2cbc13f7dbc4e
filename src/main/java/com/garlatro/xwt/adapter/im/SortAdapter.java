/*
 * Plain RecyclerView adapter for a contact list grouped by letter. Each row shows the contact's
 * name and avatar, plus a letter header only when the row is the first one whose section matches.
 * A row's section is the character code of the first char of getLetters, and getPositionForSection
 * scans from the top for the first row whose uppercased first char equals it. Taps and long
 * presses are forwarded with the bound position to the listener set through
 * setOnItemClickListener, which must be set before rows can be tapped. updateList swaps in a new
 * list and rebinds every row.
 */
package com.garlatro.xwt.adapter.im;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.im.ImInitBean;
import com.garlatro.xwt.utils.GlideUtil;
import com.garlatro.xwt.widgt.CircleImageView;

import java.util.List;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Held by reference; updateList replaces it rather than copying into it.
     */
    private List<ImInitBean.DataBean.ListBeanX.ListBean> mData;
    private View.OnClickListener onClickListener;
    private RequestOptions headRequestOptions;
    private Context mContext;

    /**
     * Views are found once in onCreateViewHolder and kept in these fields, so binding does no
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTag; //分类的标题
        TextView tv_conactName; //联系人的名字
        CircleImageView cir_conactHead;
        RelativeLayout rll_friendInfo; //每个联系人的条目信息


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    //构造方法
    public SortAdapter(Context context, List<ImInitBean.DataBean.ListBeanX.ListBean> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        headRequestOptions = new RequestOptions()
                .error(R.drawable.default_head)
                .placeholder(R.drawable.default_head)
                .dontAnimate();
        mContext = context;
    }

    //加载布局和初始化入口
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recycle_conact_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.cir_conactHead = view.findViewById(R.id.cir_conactHead);
        holder.tv_conactName = view.findViewById(R.id.tv_conactName);
        holder.tvTag = view.findViewById(R.id.tv_tag);

        holder.rll_friendInfo = view.findViewById(R.id.rll_friendInfo);
        return holder;
    }

    //把数据配置到布局上
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Example with letters "A", "A", "B": index 1 has section 65 ('A'), whose first row is
        // index 0, so its header is hidden; index 2 is the first 'B' and shows "B".
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.tvTag.setText(mData.get(position).getLetters());
        } else {
            holder.tvTag.setVisibility(View.GONE);
        }
        holder.tv_conactName.setText(mData.get(position).getUsername());
        // Same "https" test as the other adapters: matching strings load straight through Glide,
        // and others go through GlideUtil.
        if(mData.get(position).getAvatar().contains("https")) {
            Glide.with(mContext)
                    .load(mData.get(position).getAvatar())
                    .apply(headRequestOptions)
                    .into(holder.cir_conactHead);
        }else{
            GlideUtil.loadUrlImg(mContext,mData.get(position).getAvatar(),headRequestOptions,holder.cir_conactHead);
        }


        // Listeners are replaced on every bind and capture the position at bind time.
        // notifyDataSetChanged in updateList rebinds, so positions are refreshed.
        holder.rll_friendInfo.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View view) {
                                                         mOnItemClickListener.onItemClick(view, position);
                                                     }
                                                 }
        );

        holder.rll_friendInfo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mOnItemClickListener.onItemLongClick(view, position);
                // Returning true consumes the long press, so no click fires after it.
                return true;
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    //获取首字母的ASCll值
    public int getSectionForPosition(int position) {
        // Returns the first char's code as it stands, with no case change.
        return mData.get(position).getLetters().charAt(0);
    }

    //刷新数据列表更新
    public void updateList(List<ImInitBean.DataBean.ListBeanX.ListBean> list) {
        mData = list;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // A linear scan from the top on every call, so each bind costs up to one pass over the
        // list. It returns the first matching index, or -1 when no row matches.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mData.get(i).getLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
