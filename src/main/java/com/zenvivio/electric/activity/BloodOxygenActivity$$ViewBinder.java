/*
 * Binds the three @Bind fields of BloodOxygenActivity for ButterKnife. bind looks up each view by
 * id in the source, casts it to the field's type and stores it on the target. unbind sets the same
 * fields back to null. Because it assigns the fields directly, they must stay non-private.
 */
package com.zenvivio.electric.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvivio.electric.R;

public class BloodOxygenActivity$$ViewBinder<T extends com.zenvivio.electric.activity.BloodOxygenActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field instead of returning null when
    // the view is absent.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = (ImageView) finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tv_commit'");
    target.tv_commit = (TextView) finder.castView(view, R.id.tv_commit, "field 'tv_commit'");
  }

  @Override
  public void unbind(T target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.tv_commit = null;
  }
}
