/*
 * Connects PressureActivity's layout to its fields and clicks. bind looks up each view by id
 * through ButterKnife's Finder and casts it into the matching field. Three views also get a
 * DebouncingOnClickListener that forwards to the activity's single onViewClicked handler, which
 * tells them apart by view id. unbind clears the four fields but leaves the listeners in place.
 */
package com.zenvivio.electric.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvivio.electric.R;

public class PressureActivity$$ViewBinder<T extends com.zenvivio.electric.activity.PressureActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // tv_commit is both stored in a field and given a click listener, so the view found here is
    // used for both.
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tv_commit' and method 'onViewClicked'");
    target.tv_commit = finder.castView(view, R.id.tv_commit, "field 'tv_commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvPressure, "field 'tvPressure'");
    target.tvPressure = finder.castView(view, R.id.tvPressure, "field 'tvPressure'");
    view = finder.findRequiredView(source, R.id.tvLastRecord, "field 'tvLastRecord'");
    target.tvLastRecord = finder.castView(view, R.id.tvLastRecord, "field 'tvLastRecord'");
    // The back image only gets a click listener and is never stored, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvStart, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tv_commit = null;
    target.tvPressure = null;
    target.tvLastRecord = null;
  }
}
