/*
 * Binds rows of the chosen parameter list in a drag-capable adapter, showing each
 * ItemParamDataBean's name and icon. The delete and add icons are registered for child clicks, and
 * isSelect decides which of the two controls a row shows.
 */
package com.zenvivio.electric.adapter;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvivio.electric.R;
import com.zenvivio.electric.bean.ItemParamDataBean;

import java.util.List;

/**
 *
 * @ClassName: ParamSelectAdapter
 * @Package com.zenvivio.electric.adapter
 **/
public class ParamSelectAdapter extends BaseItemDraggableAdapter<ItemParamDataBean, BaseViewHolder> {
    public ParamSelectAdapter(int layoutResId, List<ItemParamDataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ItemParamDataBean dataBean) {
        holder.addOnClickListener(R.id.iv_param_delete);
        holder.addOnClickListener(R.id.iv_param_add);

        holder.setText(R.id.tv_param_title,dataBean.getName());
        ImageView imageView = holder.getView(R.id.iv_param_select);
        Glide.with(mContext).load(dataBean.getIcon()).into(imageView);
        // Both branches set both views, so a recycled row never keeps the controls of its previous
        // bean. Selected rows show ll_select and hide the add icon; other rows show the reverse.
        if(dataBean.isSelect()){
            holder. setVisible(R.id.ll_select,true);
            holder. setVisible(R.id.iv_param_add,false);
        }else {
            holder. setVisible(R.id.ll_select,false);
            holder. setVisible(R.id.iv_param_add,true);
        }

    }
}
