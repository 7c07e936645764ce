/*
 * Binds the heart-rate screen's views to fields of the activity and sends clicks on three of them
 * to its onViewClicked method. bind looks up each view by id, requiring it to be present, then
 * casts and stores four text views and gives the commit, back and start views debouncing click
 * listeners. unbind clears the four stored fields again.
 */
package com.zenvivio.electric.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvivio.electric.R;

public class HeartRateActivity$$ViewBinder<T extends HeartRateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The commit view is used twice: it is stored as a field, and it gets a click listener that
    // passes the clicked view on, so onViewClicked can switch on its id.
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tv_commit' and method 'onViewClicked'");
    target.tv_commit = finder.castView(view, R.id.tv_commit, "field 'tv_commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvHeartRate, "field 'tvHeartRate'");
    target.tvHeartRate = finder.castView(view, R.id.tvHeartRate, "field 'tvHeartRate'");
    view = finder.findRequiredView(source, R.id.tvLastRecord, "field 'tvLastRecord'");
    target.tvLastRecord = finder.castView(view, R.id.tvLastRecord, "field 'tvLastRecord'");
    // The back and start views are looked up only to attach listeners. No field keeps them, which
    // is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvStart, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the four fields assigned in bind are cleared. The listeners stay on the views
    // themselves.
    target.tvTitle = null;
    target.tv_commit = null;
    target.tvHeartRate = null;
    target.tvLastRecord = null;
  }
}
