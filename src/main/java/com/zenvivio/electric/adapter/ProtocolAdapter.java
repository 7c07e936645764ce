/*
 * Lists protocols by name, one item_protocol row per ProtocolBean.DataBean.
 */
package com.zenvivio.electric.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvivio.electric.R;
import com.zenvivio.electric.bean.ProtocolBean;

/**
 *
 * @ClassName: ProtocolAdapter
 * @Package com.zenvivio.electric.adapter
 **/
public class ProtocolAdapter extends BaseQuickAdapter<ProtocolBean.DataBean, BaseViewHolder> {

    private Context context;
    public ProtocolAdapter(Context context) {
        super(R.layout.item_protocol,null);
        this.context=context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ProtocolBean.DataBean bean) {
        // The name is the format argument of the Protocol_Name string resource, so the resource
        // decides the surrounding text; the Context from the constructor does the lookup.
        holder.setText(R.id.tv_name,context.getResources().getString(R.string.Protocol_Name,bean.getName()));
    }
}
