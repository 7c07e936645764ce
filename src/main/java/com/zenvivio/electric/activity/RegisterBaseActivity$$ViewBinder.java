/*
 * Connects the register screen's views to the activity's fields. bind looks up ten required views
 * by layout id and casts each one to its field's declared type, and unbind sets the same ten
 * fields back to null. The two methods must cover the same fields, so that nothing bound stays
 * referenced after unbinding.
 */
package com.zenvivio.electric.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvivio.electric.R;

public class RegisterBaseActivity$$ViewBinder<T extends com.zenvivio.electric.activity.RegisterBaseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view with the given id in source. If the layout lacks it,
   * the lookup fails and the quoted field name appears in the error. The view is then cast to the
   * target field's type, such as TextView for title_title or Button for btn_login, so a type
   * mismatch also fails here at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_title, "field 'title_title'");
    target.title_title = finder.castView(view, R.id.title_title, "field 'title_title'");
    view = finder.findRequiredView(source, R.id.title_back, "field 'title_back'");
    target.title_back = finder.castView(view, R.id.title_back, "field 'title_back'");
    view = finder.findRequiredView(source, R.id.title_setting, "field 'title_setting'");
    target.title_setting = finder.castView(view, R.id.title_setting, "field 'title_setting'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
    view = finder.findRequiredView(source, R.id.edit_username, "field 'edit_username'");
    target.edit_username = finder.castView(view, R.id.edit_username, "field 'edit_username'");
    view = finder.findRequiredView(source, R.id.edit_userpassword, "field 'edit_userpassword'");
    target.edit_userpassword = finder.castView(view, R.id.edit_userpassword, "field 'edit_userpassword'");
    view = finder.findRequiredView(source, R.id.edit_recommender, "field 'edit_recommender'");
    target.edit_recommender = finder.castView(view, R.id.edit_recommender, "field 'edit_recommender'");
    view = finder.findRequiredView(source, R.id.edit_code, "field 'edit_code'");
    target.edit_code = finder.castView(view, R.id.edit_code, "field 'edit_code'");
    view = finder.findRequiredView(source, R.id.txt_code, "field 'txt_code'");
    target.txt_code = finder.castView(view, R.id.txt_code, "field 'txt_code'");
    // The id is edit_rePassword, but the field, and the name in the failure text, is
    // editRePassword.
    view = finder.findRequiredView(source, R.id.edit_rePassword, "field 'editRePassword'");
    target.editRePassword = finder.castView(view, R.id.edit_rePassword, "field 'editRePassword'");
  }

  /**
   * Clears the fields in the same order bind filled them. Any code that reads them afterwards gets
   * null.
   */
  @Override public void unbind(T target) {
    target.title_title = null;
    target.title_back = null;
    target.title_setting = null;
    target.btn_login = null;
    target.edit_username = null;
    target.edit_userpassword = null;
    target.edit_recommender = null;
    target.edit_code = null;
    target.txt_code = null;
    target.editRePassword = null;
  }
}
