/*
 * Binds the search screen's views into DxAllQuestionBankSearchActivity's fields and wires the back
 * icon, clear icon and back text to its onViewClicked. Each view is found under the root and cast
 * to its field type. The three clickable views are also kept here, so unbind can remove their
 * listeners after setting every field to null. unbind may run only once.
 */
package com.brivovo.learningapp.activity.dingxi.activity;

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

public class DxAllQuestionBankSearchActivity_ViewBinding implements Unbinder {
  private DxAllQuestionBankSearchActivity target;

  private View view7f090451;

  private View view7f090215;

  private View view7f09013e;

  public DxAllQuestionBankSearchActivity_ViewBinding(DxAllQuestionBankSearchActivity target) {
    // The decor view is the lookup root, so the content layout must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public DxAllQuestionBankSearchActivity_ViewBinding(final DxAllQuestionBankSearchActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw, and the quoted text names what was being bound.
    view = Utils.findRequiredView(source, R.id.goback, "field 'mGoback' and method 'onViewClicked'");
    target.mGoback = Utils.castView(view, R.id.goback, "field 'mGoback'", ImageView.class);
    view7f090451 = view;
    // Each debounced listener forwards its click to the single onViewClicked, which switches on
    // the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    // The top id comes from the xuexiang.xui R class rather than from the app's own R.
    target.mTop = Utils.findRequiredViewAsType(source, com.xuexiang.xui.R.id.top, "field 'mTop'", RelativeLayout.class);
    target.mNoDataTv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'mNoDataTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSearchRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'mSearchRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DxAllQuestionBankSearchActivity target = this.target;
    // Because target is cleared first, any second call fails here instead of touching fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoback = null;
    target.mSearchEt = null;
    target.mClearIv = null;
    target.mBackTv = null;
    target.mTop = null;
    target.mNoDataTv = null;
    target.mRecyclerView = null;
    target.mSearchRv = null;

    // Detaching the listeners removes the anonymous classes' hold on the activity.
    view7f090451.setOnClickListener(null);
    view7f090451 = null;
    view7f090215.setOnClickListener(null);
    view7f090215 = null;
    view7f09013e.setOnClickListener(null);
    view7f09013e = null;
  }
}
