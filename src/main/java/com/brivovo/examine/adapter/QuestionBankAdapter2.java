package com.brivovo.examine.adapter;

import com.brivovo.learningapp.activity.base.ContentView;
import com.brivovo.learningapp.activity.dingxi.adapter.DxQuestionBankAdapter;
import com.velrovik.ldzp.R;

/**
 * The question-bank rows of the search screen: the same rows as DxQuestionBankAdapter (start or
 * continue begin_test_tv, collect_tv). The layout is named again because ContentView is not
 * inherited.
 */
@ContentView(R.layout.question_bank_item)
public class QuestionBankAdapter2 extends DxQuestionBankAdapter {
}
