/*
 * Renders only a title bar for the oil order screen: it inflates the shared title-only layout,
 * sets the centre text and reveals the back area, which finishes the host activity.
 */
package com.landalix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jiameng.R;

public class FgtAddOilOrder extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_title_only, container, false);
        ((TextView) view.findViewById(R.id.centerText)).setText("加油订单");
        View back = view.findViewById(R.id.backLayout);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> getActivity().finish());
        return view;
    }
}
