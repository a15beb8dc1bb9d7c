/*
 * Connects DxIndependentExamineActivity's annotated fields and click handler to the views in its
 * layout, and later undoes that. The constructor looks up each view by id in the given root (the
 * window's decor view by default), casts it and stores it in the activity's field. Four of those
 * views also get a click listener that forwards to onViewClicked. Those four are kept here so
 * unbind can detach their listeners. The constructor must run before any bound field is read, and
 * unbind may be called only once.
 */
package com.brivovo.learningapp.activity.dingxi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ab.view.pullview.AbPullToRefreshView;
import com.velrovik.ldzp.R;

public class DxIndependentExamineActivity_ViewBinding implements Unbinder {
    private DxIndependentExamineActivity target;

    /**
     * Views that carry a click listener, kept so unbind can remove it.
     */
    private View viewCreateExamTv;
    private View viewQcTestTv;
    private View viewGoback;
    private View viewExaminationRecord;

    public DxIndependentExamineActivity_ViewBinding(DxIndependentExamineActivity target) {
        // Without an explicit root, views are searched for in the whole window.
        this(target, target.getWindow().getDecorView());
    }

    public DxIndependentExamineActivity_ViewBinding(final DxIndependentExamineActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the id is missing from the layout; the quoted description names
        // the field, and the method where there is one, in that error.
        target.mSm = Utils.findRequiredViewAsType(source, R.id.sm, "field 'mSm'", TextView.class);
        view = Utils.findRequiredView(source, R.id.create_exam_tv, "field 'mCreateExamTv' and method 'onViewClicked'");
        target.mCreateExamTv = Utils.castView(view, R.id.create_exam_tv, "field 'mCreateExamTv'", TextView.class);
        viewCreateExamTv = view;
        // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick;
        // every clickable view forwards to the same onViewClicked, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.tv_zwsj = Utils.findRequiredViewAsType(source, R.id.tv_zwsj, "field 'tv_zwsj'", TextView.class);
        view = Utils.findRequiredView(source, R.id.qc_test_tv, "field 'mQcTestTv' and method 'onViewClicked'");
        target.mQcTestTv = Utils.castView(view, R.id.qc_test_tv, "field 'mQcTestTv'", TextView.class);
        viewQcTestTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.goback, "field 'mGoback' and method 'onViewClicked'");
        target.mGoback = Utils.castView(view, R.id.goback, "field 'mGoback'", ImageView.class);
        viewGoback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.e_examination_record, "field 'mEExaminationRecord' and method 'onViewClicked'");
        target.mEExaminationRecord = Utils.castView(view, R.id.e_examination_record, "field 'mEExaminationRecord'", TextView.class);
        viewExaminationRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // mSm, mRecyclerView, tv_zwsj and the pull view are bound without a click listener.
        target.mAbPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.exam_list_score_id, "field 'mAbPullToRefreshView'", AbPullToRefreshView.class);
    }

    @Override
    public void unbind() {
        DxIndependentExamineActivity target = this.target;
        // A second unbind finds target null and throws, so binding and unbinding must pair one to
        // one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the activity's view fields so it no longer holds these views after unbind.
        target.mSm = null;
        target.mCreateExamTv = null;
        target.mRecyclerView = null;
        target.tv_zwsj = null;
        target.mQcTestTv = null;
        target.mGoback = null;
        target.mEExaminationRecord = null;
        target.mAbPullToRefreshView = null;

        // Detaches each click listener, which holds a reference to the activity, before dropping
        // the view.
        viewCreateExamTv.setOnClickListener(null);
        viewCreateExamTv = null;
        viewQcTestTv.setOnClickListener(null);
        viewQcTestTv = null;
        viewGoback.setOnClickListener(null);
        viewGoback = null;
        viewExaminationRecord.setOnClickListener(null);
        viewExaminationRecord = null;
    }
}
