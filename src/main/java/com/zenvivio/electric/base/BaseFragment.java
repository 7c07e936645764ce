package com.zenvivio.electric.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the main tabs: inflates getLayoutId() into mView, binds its @Bind views and then runs
 * initData(). Subclasses call super.onCreateView first and return mView.
 */
public abstract class BaseFragment extends Fragment {
    protected View mView;
    protected Context mContext;

    /**
     * 页面布局
     */
    public abstract int getLayoutId();

    /**
     * 初始数据，视图绑定之后调用
     */
    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, mView);
        initData();
        return mView;
    }
}
