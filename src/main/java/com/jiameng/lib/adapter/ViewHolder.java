/*
 * Wraps one row view and tags the view with itself so CommonAdapter can recover it; setText
 * requires the id to belong to a TextView.
 */
package com.jiameng.lib.adapter;

import android.view.View;
import android.widget.TextView;

public class ViewHolder {
    final View itemView;

    ViewHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }

    public void setText(int id, String text) {
        ((TextView) itemView.findViewById(id)).setText(text);
    }
}
