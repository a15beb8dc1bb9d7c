package com.brivovo.learningapp.discover.trainclass.activity;

/**
 * The details of a class (extra "trainclass_id"): the same screen as TrainClassTypeActivity.
 */
public class TrainClassDetailActivity extends TrainClassTypeActivity {
}
