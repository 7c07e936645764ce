/*
 * Connects a HomeFragmentV2 to its layout: bind finds eight views by resource id in the source and
 * stores each one, cast to the field's type, in the matching target field. unbind sets those same
 * eight fields back to null, so they hold views only between the two calls.
 */
package com.zenvivio.electric.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvivio.electric.R;

public class HomeFragmentV2$$ViewBinder<T extends HomeFragmentV2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids makes binding fail rather than
    // leave a null field. The quoted text names the field in that failure message.
    view = finder.findRequiredView(source, R.id.img_scan, "field 'imgScan'");
    target.imgScan = finder.castView(view, R.id.img_scan, "field 'imgScan'");
    view = finder.findRequiredView(source, R.id.rv_param, "field 'rv_param'");
    target.rv_param = finder.castView(view, R.id.rv_param, "field 'rv_param'");
    view = finder.findRequiredView(source, R.id.rv_article, "field 'rv_article'");
    target.rv_article = finder.castView(view, R.id.rv_article, "field 'rv_article'");
    view = finder.findRequiredView(source, R.id.sr_manage, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.sr_manage, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tv_edit'");
    target.tv_edit = finder.castView(view, R.id.tv_edit, "field 'tv_edit'");
    view = finder.findRequiredView(source, R.id.remain_content, "field 'remainContent'");
    target.remainContent = finder.castView(view, R.id.remain_content, "field 'remainContent'");
    view = finder.findRequiredView(source, R.id.tv_alarm_Tip, "field 'tv_alarm_Tip'");
    target.tv_alarm_Tip = finder.castView(view, R.id.tv_alarm_Tip, "field 'tv_alarm_Tip'");
    view = finder.findRequiredView(source, R.id.tv_jktx, "field 'tvJktx'");
    target.tvJktx = finder.castView(view, R.id.tv_jktx, "field 'tvJktx'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every reference lets the old views be released, and code that runs later, such as a
    // late network callback, finds these fields null.
    target.imgScan = null;
    target.rv_param = null;
    target.rv_article = null;
    target.mSwipeLayout = null;
    target.tv_edit = null;
    target.remainContent = null;
    target.tv_alarm_Tip = null;
    target.tvJktx = null;
  }
}
