/*
 * Binds the views of AllQuestionBankActivity's layout to its fields with ButterKnife and sends
 * clicks on the goback image and the search_ll view to the activity's onViewClicked. The
 * constructor looks up each view as required in the source view, so a missing id or a view of the
 * wrong type fails at bind time. unbind reverses this by nulling the seven fields and detaching
 * both click listeners, and it can run only once.
 */
package com.brivovo.examine.activity;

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

public class AllQuestionBankActivity_ViewBinding implements Unbinder {
  private AllQuestionBankActivity target;

  /**
   * Keeps the goback view so unbind can remove its click listener.
   */
  private View view7f090451;

  private View view7f0908be;

  public AllQuestionBankActivity_ViewBinding(AllQuestionBankActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public AllQuestionBankActivity_ViewBinding(final AllQuestionBankActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.goback, "field 'mGoback' and method 'onViewClicked'");
    target.mGoback = Utils.castView(view, R.id.goback, "field 'mGoback'", ImageView.class);
    view7f090451 = view;
    // Both click targets call the same onViewClicked, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTextView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'mTextView1'", TextView.class);
    target.mTop = Utils.findRequiredViewAsType(source, com.xuexiang.xui.R.id.top, "field 'mTop'", RelativeLayout.class);
    target.mTabRv = Utils.findRequiredViewAsType(source, R.id.tab_rv, "field 'mTabRv'", RecyclerView.class);
    target.mLeftRv = Utils.findRequiredViewAsType(source, R.id.left_rv, "field 'mLeftRv'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mAbPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.exam_list_score_id, "field 'mAbPullToRefreshView'", AbPullToRefreshView.class);
    target.mNoDataTv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'mNoDataTv'", TextView.class);
    // search_ll gets a click listener but no field, so only its listener is kept.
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
    AllQuestionBankActivity target = this.target;
    // Clearing target first makes any later unbind call throw.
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

    // Detaching the listeners drops their references to target.
    view7f090451.setOnClickListener(null);
    view7f090451 = null;
    view7f0908be.setOnClickListener(null);
    view7f0908be = null;
  }
}
