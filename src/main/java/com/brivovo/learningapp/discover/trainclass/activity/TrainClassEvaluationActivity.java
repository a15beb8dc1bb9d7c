package com.brivovo.learningapp.discover.trainclass.activity;

/**
 * The assessments of a class (extra "trainclass_id"): the same screen as TrainEvaluationActivity.
 */
public class TrainClassEvaluationActivity extends TrainEvaluationActivity {
}
