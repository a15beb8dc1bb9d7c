/*
 * Builds an assessment form at runtime from the question list in the intent, then posts the
 * answers back. onCreate reads the extras, decides read-only mode from is_finish, and walks the
 * questions with addSubject. addSubject recurses into groups and records, for each answerable
 * question, the view that will hold its answer in answerViews. On submit, collectAnswers reads
 * those views in insertion order into id/answer pairs, which submit sends as one JSON string. A
 * successful answer closes the screen.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.discover.trainclass.bean.Train1Assess;
import com.brivovo.learningapp.discover.trainclass.bean.TrainAssessItem;
import com.google.gson.Gson;
import com.velrovik.ldzp.R;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 培训评估答题 of a class assessment: the questions ("subjectList", Train1Assess; a question with a
 * targetList is a group of sub-questions) with their options to pick one of, or a box to write in
 * when a question has no options. Extras: "assess_train_id" (the assessment), "assess_teacher_id",
 * "assess_name", "assess_type" and "is_finish" (the row status: "3" submitted and "4" ended only
 * show the questions). Submitting posts the answers to saveClassAssessResult and closes.
 */
public class TrainClassEvaluationInfoActivity extends Activity implements View.OnClickListener {

    /**
     * These three values are sent with the result as classassessid, teacherId and assessType.
     */
    private String assess_train_id;
    private String assess_teacher_id;
    private String assess_type;
    /**
     * True for an is_finish of "3" or "4". In that mode every answer view is disabled and the
     * submit button is hidden.
     */
    private boolean readOnly;
    /** question id -> the view holding its answer (a RadioGroup or an EditText) */
    private Map<String, View> answerViews = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trainclass_evaluation_info);
        assess_train_id = getIntent().getStringExtra("assess_train_id");
        assess_teacher_id = getIntent().getStringExtra("assess_teacher_id");
        assess_type = getIntent().getStringExtra("assess_type");
        String is_finish = StringHelper.toTrim(getIntent().getStringExtra("is_finish"));
        readOnly = is_finish.equals("3") || is_finish.equals("4");
        // A missing list becomes an empty one, so the loop below adds nothing and the empty hint
        // is shown.
        List<Train1Assess> subjectList = getIntent().getParcelableArrayListExtra("subjectList");
        if (subjectList == null) {
            subjectList = new ArrayList<>();
        }

        findViewById(R.id.goback).setOnClickListener(this);
        ((TextView) findViewById(R.id.top_center_txt)).setText(StringHelper.toTrim(getIntent().getStringExtra("assess_name")));
        Button submit = (Button) findViewById(R.id.evaluation_info_submit);
        submit.setOnClickListener(this);
        // Submit is shown only when answers can be edited and there is at least one question.
        submit.setVisibility(readOnly || subjectList.isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.evaluation_info_empty).setVisibility(subjectList.isEmpty() ? View.VISIBLE : View.GONE);

        LinearLayout container = (LinearLayout) findViewById(R.id.evaluation_info_subjects);
        // A one-element array lets the recursive addSubject calls share and advance the same
        // question counter.
        int[] number = {0};
        for (Train1Assess subject : subjectList) {
            addSubject(container, subject, number);
        }
    }

    private void addSubject(LinearLayout container, Train1Assess subject, int[] number) {
        TextView title = new TextView(this);
        title.setPadding(24, 24, 24, 8);
        // A non-empty targetList turns the entry into a heading. Its name is shown without a
        // number, and only its children get numbers and answer views. For example, a group with
        // two children followed by a plain question gives the heading, then 1., 2. and 3.
        if (subject.getTargetList() != null && !subject.getTargetList().isEmpty()) {
            // a group: its name, then its sub-questions
            title.setText(StringHelper.toTrim(subject.getName()));
            container.addView(title);
            for (Train1Assess child : subject.getTargetList()) {
                addSubject(container, child, number);
            }
            return;
        }
        number[0]++;
        title.setText(number[0] + ". " + StringHelper.toTrim(subject.getName()));
        container.addView(title);
        // The saved answer pre-fills the view: an option id for choice questions, free text
        // otherwise.
        String answer = StringHelper.toTrim(subject.getAnswer());
        View answerView;
        // Options present means a single-choice RadioGroup; no options means a free-text box.
        if (subject.getItemList() != null && !subject.getItemList().isEmpty()) {
            RadioGroup group = new RadioGroup(this);
            group.setPadding(48, 0, 24, 0);
            for (TrainAssessItem item : subject.getItemList()) {
                RadioButton button = new RadioButton(this);
                // RadioGroup.check works by view id, so each button created in code needs its own
                // unique id.
                button.setId(View.generateViewId());
                button.setText(StringHelper.toTrim(item.getName()));
                // The tag carries the option id that collectAnswers reads back and sends.
                button.setTag(StringHelper.toTrim(item.getId()));
                button.setEnabled(!readOnly);
                group.addView(button);
                // An empty saved answer never checks a button, even if an option's id is empty.
                if (!answer.equals("") && answer.equals(StringHelper.toTrim(item.getId()))) {
                    group.check(button.getId());
                }
            }
            answerView = group;
        } else {
            EditText edit = new EditText(this);
            edit.setText(answer);
            edit.setEnabled(!readOnly);
            edit.setHint("请输入您的意见");
            answerView = edit;
        }
        container.addView(answerView);
        // Keyed by the trimmed question id. A later question with the same id replaces the earlier
        // view, so only one answer per id is sent.
        answerViews.put(StringHelper.toTrim(subject.getId()), answerView);
    }

    /** The answer of each question: the picked option's id or the text written, "" when none. */
    private List<Map<String, String>> collectAnswers() {
        List<Map<String, String>> answers = new ArrayList<>();
        for (Map.Entry<String, View> entry : answerViews.entrySet()) {
            String value = "";
            View view = entry.getValue();
            if (view instanceof RadioGroup) {
                RadioGroup group = (RadioGroup) view;
                // With nothing checked, getCheckedRadioButtonId returns -1 (no id), findViewById
                // finds no view, and the answer stays "".
                View checked = group.findViewById(group.getCheckedRadioButtonId());
                if (checked != null) {
                    value = String.valueOf(checked.getTag());
                }
            } else if (view instanceof EditText) {
                value = ((EditText) view).getText().toString();
            }
            // Each pair becomes one JSON object, for example {"id":"q1","answer":"a2"}, in the
            // order the questions were added.
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("id", entry.getKey());
            answer.put("answer", value);
            answers.add(answer);
        }
        return answers;
    }

    private void submit() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        // Submitting uses a 20-second timeout, longer than the 10 seconds used for list loads
        // elsewhere.
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("classassessid", StringHelper.toTrim(assess_train_id));
        params.put("assessType", StringHelper.toTrim(assess_type));
        params.put("teacherId", StringHelper.toTrim(assess_teacher_id));
        // The whole answer list is sent as a single JSON array string in the result field.
        params.put("result", new Gson().toJson(collectAnswers()));
        mAbHttpUtil.post("https://api.example:10090/gansuTrainApiV2/classAssessInfo/saveClassAssessResult", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The toast and close happen only when the body is accepted; otherwise the form
                // stays filled for another try.
                if (OnSucessParamTool.onSucessResult(TrainClassEvaluationInfoActivity.this, content)) {
                    AbToastUtil.showToast(TrainClassEvaluationInfoActivity.this, "提交成功");
                    finish();
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(TrainClassEvaluationInfoActivity.this, error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.goback) {
            finish();
        } else if (id == R.id.evaluation_info_submit) {
            submit();
        }
    }
}
