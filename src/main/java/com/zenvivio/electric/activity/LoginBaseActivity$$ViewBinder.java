/*
 * Binds the LoginBaseActivity view fields to their views by id and clears them again. bind looks
 * up each of the eight views with findRequiredView, whose error names the field when an id is
 * missing, then casts the view to the field's type. unbind nulls the same eight fields, so the
 * target must not use them after unbinding.
 */
package com.zenvivio.electric.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvivio.electric.R;

public class LoginBaseActivity$$ViewBinder<T extends com.zenvivio.electric.activity.LoginBaseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views; the fields are assigned directly, so they cannot be
   * private.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup reuses the one view variable; order does not matter because every pair handles a
    // different field.
    view = finder.findRequiredView(source, R.id.title_back, "field 'title_back'");
    target.title_back = finder.castView(view, R.id.title_back, "field 'title_back'");
    view = finder.findRequiredView(source, R.id.title_title, "field 'title_title'");
    target.title_title = finder.castView(view, R.id.title_title, "field 'title_title'");
    view = finder.findRequiredView(source, R.id.title_setting, "field 'title_setting'");
    target.title_setting = finder.castView(view, R.id.title_setting, "field 'title_setting'");
    view = finder.findRequiredView(source, R.id.edit_username, "field 'edit_username'");
    target.edit_username = finder.castView(view, R.id.edit_username, "field 'edit_username'");
    view = finder.findRequiredView(source, R.id.edit_userpassword, "field 'edit_userpassword'");
    target.edit_userpassword = finder.castView(view, R.id.edit_userpassword, "field 'edit_userpassword'");
    view = finder.findRequiredView(source, R.id.btn_password, "field 'btn_password'");
    target.btn_password = finder.castView(view, R.id.btn_password, "field 'btn_password'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
    view = finder.findRequiredView(source, R.id.tv_zhuce, "field 'tv_zhuce'");
    target.tv_zhuce = finder.castView(view, R.id.tv_zhuce, "field 'tv_zhuce'");
  }

  /**
   * Nulls exactly the fields that bind set.
   */
  @Override public void unbind(T target) {
    target.title_back = null;
    target.title_title = null;
    target.title_setting = null;
    target.edit_username = null;
    target.edit_userpassword = null;
    target.btn_password = null;
    target.btn_login = null;
    target.tv_zhuce = null;
  }
}
