/*
 * Answer sheet for a training assessment. onCreate reads the assessment's id, name, type, finished
 * flag and question list from the intent. It flattens group questions into a single list for the
 * adapter and hides submit when the assessment is finished or has no questions. Submitting passes
 * the original, unflattened list to AssessSaveService, and saveAssessSubject is called only if
 * checkAssessSubject returns true.
 */
package com.brivovo.learningapp.activity.assess;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.adapter.assess.AssessMulSubjectAdapter;
import com.brivovo.learningapp.bean.assess.AssessSubject;
import com.brivovo.learningapp.httpservice.assess.AssessSaveService;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训评估答题：显示评估的全部试题（类型5的题组显示其子题），未完成的评估全部作答后可以提交。
 */
public class AssessSubjectActivity extends Activity implements View.OnClickListener {

    private String assess_train_id;
    private String assess_name;
    private String assess_type;
    /**
     * Kept unflattened. The adapter receives the same sub-question objects that sit inside each
     * group's subList, so the list that is submitted is the one that holds them.
     */
    private List<AssessSubject> subjectList;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.assess_subject);
        assess_train_id = getIntent().getStringExtra("assess_train_id");
        assess_name = getIntent().getStringExtra("assess_name");
        assess_type = getIntent().getStringExtra("assess_type");
        String is_finish = getIntent().getStringExtra("is_finish");
        // A missing extra becomes an empty list, which hides submit and shows the empty hint.
        subjectList = (List<AssessSubject>) getIntent().getSerializableExtra("subjectList");
        if (subjectList == null) {
            subjectList = new ArrayList<AssessSubject>();
        }

        ((ImageView) findViewById(R.id.assess_subject_goback)).setOnClickListener(this);
        ((TextView) findViewById(R.id.assess_subject_title)).setText(StringHelper.toTrim(assess_name));
        Button submit = (Button) findViewById(R.id.assess_subject_submit);
        submit.setOnClickListener(this);
        // 已完成的评估只查看，不再提交
        submit.setVisibility("1".equals(StringHelper.toTrim(is_finish)) || subjectList.size() == 0 ? View.GONE : View.VISIBLE);
        TextView emptyView = (TextView) findViewById(R.id.assess_subject_empty);
        emptyView.setVisibility(subjectList.size() == 0 ? View.VISIBLE : View.GONE);

        List<AssessSubject> shown = new ArrayList<AssessSubject>();
        for (AssessSubject subject : subjectList) {
            // A type-5 group whose subList is null is shown as itself instead of being dropped.
            if (StringHelper.toTrim(subject.getType()).equals("5") && subject.getSubList() != null) {
                shown.addAll(subject.getSubList());
            } else {
                shown.add(subject);
            }
        }
        ListView listView = (ListView) findViewById(R.id.assess_subject_list);
        listView.setAdapter(new AssessMulSubjectAdapter(this, R.layout.assess_subject_item,
                new int[]{R.id.assess_subject_item_num, R.id.assess_subject_item_content, R.id.assess_subject_item_answers},
                shown));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.assess_subject_goback:
                finish();
                break;
            case R.id.assess_subject_submit:
                // The service gets null as its second argument and the full question list, not the
                // flattened one.
                AssessSaveService saveService = new AssessSaveService(this, null, assess_train_id, assess_type, assess_name, subjectList);
                // 全部作答后才提交
                if (saveService.checkAssessSubject()) {
                    saveService.saveAssessSubject();
                } else {
                    // When the check fails, the screen stays open with a toast and nothing is
                    // sent.
                    AbToastUtil.showToast(this, "请完成全部评估题目后再提交");
                }
                break;
            default:
                break;
        }
    }
}
