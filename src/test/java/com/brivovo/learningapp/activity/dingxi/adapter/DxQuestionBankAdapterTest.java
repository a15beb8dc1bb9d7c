/*
 * Builds DxQuestionBankAdapter inside a real RecyclerView in a bare Activity, feeds it two
 * question banks parsed from JSON and lays the list out. It then checks each row's texts and views
 * for its practice and collect state. Finally it clicks a row's collect button and checks that the
 * adapter's item listener receives the view id and row position.
 */
package com.brivovo.learningapp.activity.dingxi.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivovo.exam.bean.QuestionBank;
import com.brivovo.learningapp.activity.base.FastBaseAdapter;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DxQuestionBankAdapterTest {

    @Test
    public void rowsShowPracticeStateAndCollectStateAndReportTheirButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<QuestionBank> banks = new ArrayList<QuestionBank>();
        // First bank: practice state 0 and not collected, which should give a fresh row.
        banks.add(GsonUtils.fromJson("{\"id\":\"t1\",\"name\":\"配电安全\",\"_statuts\":0,\"docollect_\":false}",
                QuestionBank.class));
        // Second bank: practice state 1 and collected, which should give the continue and
        // uncollect labels.
        banks.add(GsonUtils.fromJson("{\"id\":\"t2\",\"name\":\"营销基础\",\"_statuts\":1,\"docollect_\":true}",
                QuestionBank.class));
        DxQuestionBankAdapter adapter = new DxQuestionBankAdapter();
        // Holds the view id and position reported by the listener, with -1 meaning it was never
        // called; an array is used because the anonymous class can only write through a final
        // reference.
        final int[] clicked = {-1, -1};
        adapter.setOnFastItemClickListener(new FastBaseAdapter.onFastItemClickListener() {
            @Override
            public void onItemClick(int viewId, int position) {
                clicked[0] = viewId;
                clicked[1] = position;
            }
        });
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(adapter);
        // Data is given after the adapter is attached, so the list takes it on the layout that
        // follows.
        adapter.setDataFirst(banks);
        activity.setContentView(recycler);
        // An exact 480 by 800 measure and layout make the RecyclerView create its rows without a
        // real window; both rows fit, so children 0 and 1 are positions 0 and 1.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);

        View fresh = recycler.getChildAt(0);
        assertEquals("配电安全", ((TextView) fresh.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("开始刷题", ((TextView) fresh.findViewById(R.id.begin_test_tv)).getText().toString());
        assertEquals("收藏", ((TextView) fresh.findViewById(R.id.collect_tv)).getText().toString());
        assertEquals(View.GONE, fresh.findViewById(R.id.collection_iv).getVisibility());

        View started = recycler.getChildAt(1);
        assertEquals("继续刷题", ((TextView) started.findViewById(R.id.begin_test_tv)).getText().toString());
        assertEquals("取消收藏", ((TextView) started.findViewById(R.id.collect_tv)).getText().toString());
        assertEquals(View.VISIBLE, started.findViewById(R.id.collection_iv).getVisibility());

        // The click reaches the listener at once, so the values can be checked right after.
        started.findViewById(R.id.collect_tv).performClick();
        assertEquals(R.id.collect_tv, clicked[0]);
        assertEquals(1, clicked[1]);
    }
}
