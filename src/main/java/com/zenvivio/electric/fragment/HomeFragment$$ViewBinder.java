/*
 * Binds eight views of a HomeFragment layout to its package-visible fields and clears them again.
 * bind looks each view up in source by resource id, casts it to the field's type and stores it;
 * unbind sets the same eight fields to null, so bind must run before the fragment reads them.
 */
package com.zenvivio.electric.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvivio.electric.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from source; the third argument names the field
   * in that error. The view local is reused for each lookup and only carries a view from its find
   * to its cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.tv_blood_pressure, "field 'tvBloodPressure'");
    target.tvBloodPressure = finder.castView(view, R.id.tv_blood_pressure, "field 'tvBloodPressure'");
    view = finder.findRequiredView(source, R.id.tv_heart_rate, "field 'tvHeartRate'");
    target.tvHeartRate = finder.castView(view, R.id.tv_heart_rate, "field 'tvHeartRate'");
  }

  /**
   * Runs when HomeFragment calls ButterKnife.unbind in onDestroyView. After it, every bound field
   * is null until the next bind.
   */
  @Override public void unbind(T target) {
    target.imgScan = null;
    target.rv_param = null;
    target.rv_article = null;
    target.mSwipeLayout = null;
    target.tv_edit = null;
    target.remainContent = null;
    target.tvBloodPressure = null;
    target.tvHeartRate = null;
  }
}
