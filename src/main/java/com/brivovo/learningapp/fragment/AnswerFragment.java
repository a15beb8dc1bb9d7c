/*
 * Inflates the answer page and sends each of its three buttons to its own screen: question bank
 * practice, question bank search and online exam. Each click starts its activity with no extras,
 * and the fragment keeps no state.
 */
package com.brivovo.learningapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brivovo.exam.activity.QuestionBankActivity;
import com.brivovo.examine.activity.AllQuestionBankSearchActivity;
import com.brivovo.learningapp.activity.dingxi.activity.DxExamExaminationActivity;
import com.velrovik.ldzp.R;

/**
 * 外部学员主页（OutMainActivity）的答题页：进入题库练习、题库搜索和在线考试。
 */
public class AnswerFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answer, container, false);
        // The fragment itself listens on all three buttons, and onClick tells them apart by view
        // id.
        view.findViewById(R.id.answer_question_bank).setOnClickListener(this);
        view.findViewById(R.id.answer_question_search).setOnClickListener(this);
        view.findViewById(R.id.answer_exam).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.answer_question_bank://题库练习
                startActivity(new Intent(getActivity(), QuestionBankActivity.class));
                break;
            case R.id.answer_question_search://题库搜索
                startActivity(new Intent(getActivity(), AllQuestionBankSearchActivity.class));
                break;
            case R.id.answer_exam://在线考试
                startActivity(new Intent(getActivity(), DxExamExaminationActivity.class));
                break;
            default:
                break;
        }
    }
}
