/*
 * Binds a row for a parameter that is not yet chosen, showing its name and icon. The add icon is
 * registered for child clicks, so the adapter's item-child click listener receives taps on it
 * along with the row position.
 */
package com.zenvivio.electric.adapter;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvivio.electric.R;
import com.zenvivio.electric.bean.HomeParameterBean;

/**
 *
 * @ClassName: ParamNotSelectAdapter
 * @Package com.zenvivio.electric.adapter
 **/
public class ParamNotSelectAdapter extends BaseQuickAdapter<HomeParameterBean.DataBean,BaseViewHolder> {

    public ParamNotSelectAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, HomeParameterBean.DataBean dataBean) {
        // The layout given to the constructor must contain iv_param_add, tv_param_title and
        // iv_param_select.
        baseViewHolder.addOnClickListener(R.id.iv_param_add);
        baseViewHolder.setText(R.id.tv_param_title,dataBean.getName());
        baseViewHolder.setText(R.id.tv_param_title,dataBean.getName());
        ImageView imageView = baseViewHolder.getView(R.id.iv_param_select);
        Glide.with(mContext).load(dataBean.getIcon()).into(imageView);
    }
}
