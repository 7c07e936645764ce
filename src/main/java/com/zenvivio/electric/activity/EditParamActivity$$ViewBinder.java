/*
 * Generated view binding for EditParamActivity: bind looks up the two RecyclerViews and the back
 * ImageView by id in the source and stores them in the target's fields, and unbind clears those
 * same three fields.
 */
package com.zenvivio.electric.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zenvivio.electric.R;

public class EditParamActivity$$ViewBinder<T extends com.zenvivio.electric.activity.EditParamActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field description when the id is absent, so the layout
    // must contain all three ids before bind runs.
    view = (View) finder.findRequiredView(source, R.id.rv_param_selected, "field 'rvParamSelected'");
    target.rvParamSelected = (RecyclerView) finder.castView(view, R.id.rv_param_selected, "field 'rvParamSelected'");
    view = (View) finder.findRequiredView(source, R.id.rv_param_notselecct, "field 'rvParamNotselecct'");
    target.rvParamNotselecct = (RecyclerView) finder.castView(view, R.id.rv_param_notselecct, "field 'rvParamNotselecct'");
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the target's view references once it is unbound.
    target.rvParamSelected = null;
    target.rvParamNotselecct = null;
    target.iv_back = null;
  }
}
