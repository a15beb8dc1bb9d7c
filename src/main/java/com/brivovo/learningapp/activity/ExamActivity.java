package com.brivovo.learningapp.activity;

import com.brivovo.learningapp.fragment.AnswerFragment;

/**
 * 答题页：the exam tab of MainContentFragment (a Fragment, named like the other tab pages such as
 * PersonalActivity). It is the same page as the answer tab of OutMainActivity: question-bank
 * practice, question-bank search and the online exams.
 */
public class ExamActivity extends AnswerFragment {
}
