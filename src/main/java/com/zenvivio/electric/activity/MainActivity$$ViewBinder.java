/*
 * Binds eighteen views from MainActivity's layout to the activity's fields and later clears them,
 * in the form ButterKnife expects of a view binder. bind finds each view by id through the Finder
 * and casts it into its field. unbind sets the same fields back to null, so the activity stops
 * holding the views once its layout is gone.
 */
package com.zenvivio.electric.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvivio.electric.R;

/**
 * The type bound T extends MainActivity, so every field written here must stay visible to this
 * class and keep a type that the view under its id can be cast to.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object that holds the views, usually the activity itself; the finder hides how
   * the lookup is done, and this method only pairs ids with fields.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, and the quoted field name goes
    // into that error message; castView then casts to the type of the field being assigned, so a
    // layout widget of another type fails here at bind time.
    view = finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
    target.llContainer = finder.castView(view, R.id.ll_container, "field 'llContainer'");
    view = finder.findRequiredView(source, R.id.ib_home, "field 'ibHome'");
    target.ibHome = finder.castView(view, R.id.ib_home, "field 'ibHome'");
    view = finder.findRequiredView(source, R.id.tv_home, "field 'tvHome'");
    target.tvHome = finder.castView(view, R.id.tv_home, "field 'tvHome'");
    view = finder.findRequiredView(source, R.id.rbtn_home, "field 'rbtnHome'");
    target.rbtnHome = finder.castView(view, R.id.rbtn_home, "field 'rbtnHome'");
    view = finder.findRequiredView(source, R.id.rbtn_home_par, "field 'rbtnHomePar'");
    target.rbtnHomePar = finder.castView(view, R.id.rbtn_home_par, "field 'rbtnHomePar'");
    view = finder.findRequiredView(source, R.id.ib_shebei, "field 'ibShebei'");
    target.ibShebei = finder.castView(view, R.id.ib_shebei, "field 'ibShebei'");
    view = finder.findRequiredView(source, R.id.tv_shebei, "field 'tvShebei'");
    target.tvShebei = finder.castView(view, R.id.tv_shebei, "field 'tvShebei'");
    view = finder.findRequiredView(source, R.id.rbtn_system, "field 'rbtnSystem'");
    target.rbtnSystem = finder.castView(view, R.id.rbtn_system, "field 'rbtnSystem'");
    view = finder.findRequiredView(source, R.id.rbtn_system_par, "field 'rbtnSystemPar'");
    target.rbtnSystemPar = finder.castView(view, R.id.rbtn_system_par, "field 'rbtnSystemPar'");
    view = finder.findRequiredView(source, R.id.ib_tongji, "field 'ibTongji'");
    target.ibTongji = finder.castView(view, R.id.ib_tongji, "field 'ibTongji'");
    view = finder.findRequiredView(source, R.id.tv_tongji, "field 'tvTongji'");
    target.tvTongji = finder.castView(view, R.id.tv_tongji, "field 'tvTongji'");
    view = finder.findRequiredView(source, R.id.rbtn_common, "field 'rbtnCommon'");
    target.rbtnCommon = finder.castView(view, R.id.rbtn_common, "field 'rbtnCommon'");
    view = finder.findRequiredView(source, R.id.rbtn_common_par, "field 'rbtnCommonPar'");
    target.rbtnCommonPar = finder.castView(view, R.id.rbtn_common_par, "field 'rbtnCommonPar'");
    view = finder.findRequiredView(source, R.id.ib_me, "field 'ibMe'");
    target.ibMe = finder.castView(view, R.id.ib_me, "field 'ibMe'");
    view = finder.findRequiredView(source, R.id.tv_me, "field 'tvMe'");
    target.tvMe = finder.castView(view, R.id.tv_me, "field 'tvMe'");
    view = finder.findRequiredView(source, R.id.rbtn_mine, "field 'rbtnMine'");
    target.rbtnMine = finder.castView(view, R.id.rbtn_mine, "field 'rbtnMine'");
    view = finder.findRequiredView(source, R.id.rbtn_mine_par, "field 'rbtnMinePar'");
    target.rbtnMinePar = finder.castView(view, R.id.rbtn_mine_par, "field 'rbtnMinePar'");
    view = finder.findRequiredView(source, R.id.ll_main_container, "field 'llMainContainer'");
    target.llMainContainer = finder.castView(view, R.id.ll_main_container, "field 'llMainContainer'");
  }

  /**
   * Mirrors bind field for field; a field added to bind and left out here keeps its view after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.llContainer = null;
    target.ibHome = null;
    target.tvHome = null;
    target.rbtnHome = null;
    target.rbtnHomePar = null;
    target.ibShebei = null;
    target.tvShebei = null;
    target.rbtnSystem = null;
    target.rbtnSystemPar = null;
    target.ibTongji = null;
    target.tvTongji = null;
    target.rbtnCommon = null;
    target.rbtnCommonPar = null;
    target.ibMe = null;
    target.tvMe = null;
    target.rbtnMine = null;
    target.rbtnMinePar = null;
    target.llMainContainer = null;
  }
}
