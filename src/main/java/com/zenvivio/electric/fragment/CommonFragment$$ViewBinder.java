/*
 * Copies two views from the inflated layout into CommonFragment's mWebView and rlFail fields in
 * bind, and nulls both fields again in unbind.
 */
package com.zenvivio.electric.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zenvivio.electric.R;

public class CommonFragment$$ViewBinder<T extends CommonFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent, so the field is
    // never silently left null.
    view = finder.findRequiredView(source, R.id.mWebView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.mWebView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.rl_fail, "field 'rlFail'");
    target.rlFail = finder.castView(view, R.id.rl_fail, "field 'rlFail'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.rlFail = null;
  }
}
