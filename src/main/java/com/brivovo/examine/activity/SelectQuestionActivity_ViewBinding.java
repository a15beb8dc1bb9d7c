/*
 * Binds the views of SelectQuestionActivity by id and routes taps on the back and save views to
 * onViewClicked; unbind undoes both. Every lookup is a required find, so a missing id makes
 * binding fail at once. The two clickable views are kept in fields so that unbind can detach their
 * listeners.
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

public class SelectQuestionActivity_ViewBinding implements Unbinder {
  private SelectQuestionActivity target;

  private View view2131297361;

  private View view2131298431;

  /**
   * Searches the window's decor view, so the activity's layout must already be set when this runs.
   */
  public SelectQuestionActivity_ViewBinding(SelectQuestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectQuestionActivity_ViewBinding(final SelectQuestionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.goback, "field 'mGoback' and method 'onViewClicked'");
    target.mGoback = Utils.castView(view, R.id.goback, "field 'mGoback'", ImageView.class);
    view2131297361 = view;
    // The debounced listener turns a burst of rapid taps into a single onViewClicked call.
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
    // The save view is not stored in any activity field; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.save_tv, "method 'onViewClicked'");
    view2131298431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectQuestionActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of running twice.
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

    // Detaching the listeners means the views can no longer call back into the cleared activity.
    view2131297361.setOnClickListener(null);
    view2131297361 = null;
    view2131298431.setOnClickListener(null);
    view2131298431 = null;
  }
}
