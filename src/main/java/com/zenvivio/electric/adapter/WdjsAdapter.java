/*
 * Binds relationship rows with avatar, name and phone taken from RelationShipBean, and registers
 * the edit button for child clicks.
 */
package com.zenvivio.electric.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvivio.electric.R;
import com.zenvivio.electric.bean.RelationShipBean;
import com.zenvivio.electric.views.CircleImageView;

public class WdjsAdapter extends BaseQuickAdapter<RelationShipBean,BaseViewHolder> {

    private Context context;

    public WdjsAdapter(Context context) {
        super(R.layout.item_wdjs_view,null);
        this.context=context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RelationShipBean item) {
        CircleImageView iv_js_header = holder.getView(R.id.iv_js_header);
        // When the avatar URL fails to load, icon_default_head is shown instead. dontAnimate skips
        // Glide's transition, so the result is set directly into the CircleImageView.
        Glide.with(context).load(item.getIconUrl()).error(R.drawable.icon_default_head).dontAnimate().into(iv_js_header);
        holder.setText(R.id.tv_js_name,item.getName());
        holder.setText(R.id.tv_js_phone,item.getPhone());
        holder.addOnClickListener(R.id.tv_wdjs_edit);
    }
}
