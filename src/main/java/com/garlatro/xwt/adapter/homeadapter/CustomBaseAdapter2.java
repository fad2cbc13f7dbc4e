/*
 * Recycles rows in the ListView and GridView way. A new row is inflated and tagged with a
 * ViewHolder, and a reused convertView gives back its tagged holder. bindView then fills the
 * holder with the item at that position, and the holder caches child views by id.
 */
package com.garlatro.xwt.adapter.homeadapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter (for a GridView or ListView) over a list, with one row layout; subclasses bind each
 * row through its ViewHolder.
 */
public abstract class CustomBaseAdapter2<T> extends BaseAdapter {
    private List<T> mData;
    private int layoutRes;

    public CustomBaseAdapter2(List<T> data, int layoutRes) {
        mData = data;
        this.layoutRes = layoutRes;
    }

    public abstract void bindView(ViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the layout params of the row's
            // root.
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Reused rows were created in the branch above, so their tag holds the ViewHolder set
            // there.
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, getItem(position), position);
        return convertView;
    }

    public static class ViewHolder {
        private final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public View getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
