package com.zenvivio.electric.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout named by getLayout() and binds its @Bind views before
 * the subclass' own onCreate code runs. Subclasses register with EventBus themselves.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Context mContext;

    /**
     * 页面布局
     */
    public abstract int getLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayout());
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
