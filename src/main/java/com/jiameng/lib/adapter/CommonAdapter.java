/*
 * Generic BaseAdapter over a list passed in by the caller. Each new row inflates layoutId, keeps a
 * ViewHolder in the view's tag, and hands that holder and the item to convert. The list is stored,
 * not copied, so callers change it and then call notifyDataSetChanged.
 */
package com.jiameng.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> dataList;
    private final int layoutId;
    private final boolean withPosition;

    public CommonAdapter(Context context, List<T> dataList, int layoutId) {
        this(context, dataList, layoutId, false);
    }

    public CommonAdapter(Context context, List<T> dataList, int layoutId, boolean withPosition) {
        this.context = context;
        this.dataList = dataList;
        this.layoutId = layoutId;
        this.withPosition = withPosition;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder as a tag, set by the ViewHolder constructor,
        // so inflation happens only for new rows.
        ViewHolder holder = convertView == null
                ? new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
                : (ViewHolder) convertView.getTag();
        // withPosition selects the three-argument convert, whose default does nothing, so
        // subclasses that pass true must override it.
        if (withPosition) {
            convert(holder, getItem(position), position);
        } else {
            convert(holder, getItem(position));
        }
        return holder.itemView;
    }

    public abstract void convert(ViewHolder holder, T item);

    public void convert(ViewHolder holder, T item, int position) {
    }
}
