package com.brivovo.learningapp.discover.trainclass.activity;

/**
 * "Mine" of the training centre: the same page as TrainClassMyActivity.
 */
public class MyPageActivity extends TrainClassMyActivity {
}
