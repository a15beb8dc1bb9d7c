package com.brivovo.learningapp.discover.trainclass.activity;

/**
 * The class search the training-centre home opens: the same screen as TrainClassSearchActivity.
 */
public class TrainClassSearch1Activity extends TrainClassSearchActivity {
}
