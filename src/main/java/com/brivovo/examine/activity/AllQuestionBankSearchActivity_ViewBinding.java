/*
 * Binds AllQuestionBankSearchActivity's views to its fields with ButterKnife and sends clicks on
 * the goback, clear_iv and back_tv views to the activity's onViewClicked. Each view is looked up
 * as required in the source view, so a missing id or a view of the wrong type fails when binding.
 * unbind nulls all eight fields, detaches the three click listeners, and throws if it is called a
 * second time.
 */
package com.brivovo.examine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrovik.ldzp.R;

public class AllQuestionBankSearchActivity_ViewBinding implements Unbinder {
  private AllQuestionBankSearchActivity target;

  /**
   * Each of the three view fields keeps one clickable view so unbind can detach its listener.
   */
  private View view7f090451;

  private View view7f090215;

  private View view7f09013e;

  public AllQuestionBankSearchActivity_ViewBinding(AllQuestionBankSearchActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public AllQuestionBankSearchActivity_ViewBinding(final AllQuestionBankSearchActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.goback, "field 'mGoback' and method 'onViewClicked'");
    target.mGoback = Utils.castView(view, R.id.goback, "field 'mGoback'", ImageView.class);
    view7f090451 = view;
    // All three listeners call the same onViewClicked, which branches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The search box, top bar, no-data text and both lists are bound without listeners; the
    // activity sets up their behaviour itself.
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_iv, "field 'mClearIv' and method 'onViewClicked'");
    target.mClearIv = Utils.castView(view, R.id.clear_iv, "field 'mClearIv'", ImageView.class);
    view7f090215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_tv, "field 'mBackTv' and method 'onViewClicked'");
    target.mBackTv = Utils.castView(view, R.id.back_tv, "field 'mBackTv'", TextView.class);
    view7f09013e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTop = Utils.findRequiredViewAsType(source, com.xuexiang.xui.R.id.top, "field 'mTop'", RelativeLayout.class);
    target.mNoDataTv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'mNoDataTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSearchRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'mSearchRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AllQuestionBankSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.mGoback = null;
    target.mSearchEt = null;
    target.mClearIv = null;
    target.mBackTv = null;
    target.mTop = null;
    target.mNoDataTv = null;
    target.mRecyclerView = null;
    target.mSearchRv = null;

    // Removing the listeners drops their references to target, and the view fields are then
    // nulled.
    view7f090451.setOnClickListener(null);
    view7f090451 = null;
    view7f090215.setOnClickListener(null);
    view7f090215 = null;
    view7f09013e.setOnClickListener(null);
    view7f09013e = null;
  }
}
