/*
 * Fragment base that inflates the layout from getResouceLayoutId without attaching it, then calls
 * initView and initData in that order before returning the view. findView searches the stored
 * root, so it works only from onCreateView onward.
 */
package com.jiameng.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getResouceLayoutId(), container, false);
        initView();
        initData();
        return rootView;
    }

    protected <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    public abstract int getResouceLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void onActivityFragmentResult(String data);
}
