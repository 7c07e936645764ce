/*
 * Connects an XZJSActivity instance to its layout. bind looks up each required view by id in the
 * source, casts it into the matching field of the target, and gives the six clickable ids (back,
 * header, gender, relationship, commit, delete) a listener that forwards to target.onClick. unbind
 * clears the same twelve fields. bind must therefore run after the layout is set, and unbind
 * before the target is discarded.
 */
package com.zenvivio.electric.activity;

import android.view.View;

import com.zenvivio.electric.R;

public class XZJSActivity$$ViewBinder<T extends com.zenvivio.electric.activity.XZJSActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming the field, and the method where there is one, so a
   * missing id fails with a message pointing at what needed it; binding stops at the first absent
   * view.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it holds the last found view only long enough to cast
    // it and attach a listener.
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debouncing listener drops a further click that arrives before the previous one has been
    // released, so a quick double tap reaches onClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_edit_header, "field 'ivEditHeader' and method 'onClick'");
    target.ivEditHeader = finder.castView(view, R.id.iv_edit_header, "field 'ivEditHeader'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // Views bound only as fields get no listener; edt_name is read when the form is submitted, not
    // clicked.
    view = finder.findRequiredView(source, R.id.edt_name, "field 'edtName'");
    target.edtName = finder.castView(view, R.id.edt_name, "field 'edtName'");
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tvGender' and method 'onClick'");
    target.tvGender = finder.castView(view, R.id.tv_gender, "field 'tvGender'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // rl_gender and rl_jsgx are bound as fields only, with no click handling attached.
    view = finder.findRequiredView(source, R.id.rl_gender, "field 'rlGender'");
    target.rlGender = finder.castView(view, R.id.rl_gender, "field 'rlGender'");
    view = finder.findRequiredView(source, R.id.tv_relationship, "field 'tvRelationship' and method 'onClick'");
    target.tvRelationship = finder.castView(view, R.id.tv_relationship, "field 'tvRelationship'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_jsgx, "field 'rlJsgx'");
    target.rlJsgx = finder.castView(view, R.id.rl_jsgx, "field 'rlJsgx'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.edt_phone, "field 'edtPhone'");
    view = finder.findRequiredView(source, R.id.rl_jsxx_commit, "field 'rlJsxxCommit' and method 'onClick'");
    target.rlJsxxCommit = finder.castView(view, R.id.rl_jsxx_commit, "field 'rlJsxxCommit'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field set in bind so the activity drops its view references; the listeners
   * installed on the views are left in place.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.ivEditHeader = null;
    target.edtName = null;
    target.tvGender = null;
    target.rlGender = null;
    target.tvRelationship = null;
    target.rlJsgx = null;
    target.tvPhone = null;
    target.edtPhone = null;
    target.rlJsxxCommit = null;
    target.tvTitle = null;
    target.tvDelete = null;
  }
}
