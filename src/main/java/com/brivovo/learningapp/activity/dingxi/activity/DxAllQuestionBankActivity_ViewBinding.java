/*
 * Binds the question-bank screen's views into the activity's fields and sends clicks on the back
 * icon and the search area to its onViewClicked. The constructor finds each view by id under a
 * root view, casts it and stores it in the target. It keeps the two clickable views in fields so
 * that unbind can later detach their listeners and clear every reference. unbind may run only
 * once.
 */
package com.brivovo.learningapp.activity.dingxi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ab.view.pullview.AbPullToRefreshView;
import com.velrovik.ldzp.R;

public class DxAllQuestionBankActivity_ViewBinding implements Unbinder {
  private DxAllQuestionBankActivity target;

  private View view7f090451;

  private View view7f0908be;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content layout must already
   * be set when this runs.
   */
  public DxAllQuestionBankActivity_ViewBinding(DxAllQuestionBankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DxAllQuestionBankActivity_ViewBinding(final DxAllQuestionBankActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted description names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.goback, "field 'mGoback' and method 'onViewClicked'");
    target.mGoback = Utils.castView(view, R.id.goback, "field 'mGoback'", ImageView.class);
    view7f090451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTextView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'mTextView1'", TextView.class);
    // The top id is taken from the xuexiang.xui R class, not from the app's own R.
    target.mTop = Utils.findRequiredViewAsType(source, com.xuexiang.xui.R.id.top, "field 'mTop'", RelativeLayout.class);
    target.mTabRv = Utils.findRequiredViewAsType(source, R.id.tab_rv, "field 'mTabRv'", RecyclerView.class);
    target.mLeftRv = Utils.findRequiredViewAsType(source, R.id.left_rv, "field 'mLeftRv'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mAbPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.exam_list_score_id, "field 'mAbPullToRefreshView'", AbPullToRefreshView.class);
    target.mNoDataTv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'mNoDataTv'", TextView.class);
    target.list_loading = Utils.findRequiredViewAsType(source, R.id.list_loading, "field 'list_loading'", TextView.class);
    // The search area gets a click listener but no field; its view is kept only so unbind can
    // remove that listener.
    view = Utils.findRequiredView(source, R.id.search_ll, "method 'onViewClicked'");
    view7f0908be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DxAllQuestionBankActivity target = this.target;
    // The first call clears target, so a second unbind fails here instead of touching fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoback = null;
    target.mTextView1 = null;
    target.mTop = null;
    target.mTabRv = null;
    target.mLeftRv = null;
    target.mRecyclerView = null;
    target.mAbPullToRefreshView = null;
    target.mNoDataTv = null;
    target.list_loading = null;

    view7f090451.setOnClickListener(null);
    view7f090451 = null;
    view7f0908be.setOnClickListener(null);
    view7f0908be = null;
  }
}
