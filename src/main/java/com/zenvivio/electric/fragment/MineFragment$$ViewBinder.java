/*
 * Connects MineFragment's annotated fields to the views in its inflated layout and wires eleven
 * row views to the fragment's single onClick handler. bind looks up each id in source through the
 * Finder, casts the view to the field's type and stores it on the target. unbind clears the same
 * sixteen fields, so it belongs after bind for the same target. What a tap does is decided in
 * MineFragment.onClick, which switches on the tapped view's id.
 */
package com.zenvivio.electric.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvivio.electric.R;
import com.zenvivio.electric.views.CircleImageView;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a missing id stops binding with an error whose message
   * carries the quoted field description. Fields assigned before that failure stay set. The view
   * local is reused for every id, so each listener is attached to the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The first five lookups only fill fields: the scan image, edit text, avatar, name and phone
    // views get no click listener here.
    view = finder.findRequiredView(source, R.id.img_scan, "field 'imgScan'");
    target.imgScan = finder.castView(view, R.id.img_scan, "field 'imgScan'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'");
    target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
    view = finder.findRequiredView(source, R.id.iv_mine_header, "field 'ivMineHeader'");
    target.ivMineHeader = finder.castView(view, R.id.iv_mine_header, "field 'ivMineHeader'");
    view = finder.findRequiredView(source, R.id.tv_mine_name, "field 'tvMineName'");
    target.tvMineName = finder.castView(view, R.id.tv_mine_name, "field 'tvMineName'");
    view = finder.findRequiredView(source, R.id.tv_mine_phone, "field 'tvMinePhone'");
    target.tvMinePhone = finder.castView(view, R.id.tv_mine_phone, "field 'tvMinePhone'");
    // From here on each id both fills a field and gets a listener, which is why the description
    // names both the field and method 'onClick'.
    view = finder.findRequiredView(source, R.id.rl_mine_title, "field 'rlMineTitle' and method 'onClick'");
    target.rlMineTitle = finder.castView(view, R.id.rl_mine_title, "field 'rlMineTitle'");
    // The debouncing wrapper drops a further click that arrives before clicks are re-enabled on
    // the main thread, so a fast double tap starts one screen rather than two. Every row passes
    // the tapped view on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine_jkpg, "field 'rlMineJkpg' and method 'onClick'");
    target.rlMineJkpg = finder.castView(view, R.id.rl_mine_jkpg, "field 'rlMineJkpg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine_jkda, "field 'rlMineJkda' and method 'onClick'");
    target.rlMineJkda = finder.castView(view, R.id.rl_mine_jkda, "field 'rlMineJkda'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine_wdjs, "field 'rlMineWdjs' and method 'onClick'");
    target.rlMineWdjs = finder.castView(view, R.id.rl_mine_wdjs, "field 'rlMineWdjs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine_jktx, "field 'rlMineJktx' and method 'onClick'");
    target.rlMineJktx = finder.castView(view, R.id.rl_mine_jktx, "field 'rlMineJktx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine_wddd, "field 'rlMineWddd' and method 'onClick'");
    target.rlMineWddd = finder.castView(view, R.id.rl_mine_wddd, "field 'rlMineWddd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine_wddz, "field 'rlMineWddz' and method 'onClick'");
    target.rlMineWddz = finder.castView(view, R.id.rl_mine_wddz, "field 'rlMineWddz'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine_lxkf, "field 'rlMineLxkf' and method 'onClick'");
    target.rlMineLxkf = finder.castView(view, R.id.rl_mine_lxkf, "field 'rlMineLxkf'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine_yjfk, "field 'rlMineYjfk' and method 'onClick'");
    target.rlMineYjfk = finder.castView(view, R.id.rl_mine_yjfk, "field 'rlMineYjfk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine_gywm, "field 'rlMineGywm' and method 'onClick'");
    target.rlMineGywm = finder.castView(view, R.id.rl_mine_gywm, "field 'rlMineGywm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // castView follows the field's declared type, so this id is stored as the TextView the
    // fragment declares, not as a RelativeLayout like the other rows.
    view = finder.findRequiredView(source, R.id.rl_mine_exit, "field 'rlMineExit' and method 'onClick'");
    target.rlMineExit = finder.castView(view, R.id.rl_mine_exit, "field 'rlMineExit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the sixteen field references are cleared, which lets the fragment drop its hold on the
   * views; the listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.imgScan = null;
    target.tvEdit = null;
    target.ivMineHeader = null;
    target.tvMineName = null;
    target.tvMinePhone = null;
    target.rlMineTitle = null;
    target.rlMineJkpg = null;
    target.rlMineJkda = null;
    target.rlMineWdjs = null;
    target.rlMineJktx = null;
    target.rlMineWddd = null;
    target.rlMineWddz = null;
    target.rlMineLxkf = null;
    target.rlMineYjfk = null;
    target.rlMineGywm = null;
    target.rlMineExit = null;
  }
}
