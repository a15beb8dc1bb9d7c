package com.brivovo.learningapp.discover.trainclass.manger;

import com.brivovo.learningapp.activity.dingxi.activity.DxTrainClassMangerActivity;

/**
 * The list of the classes the user manages, opening TrainClassMangerDetailActivity: the same screen
 * as DxTrainClassMangerActivity.
 */
public class TrainClassMangerActivity extends DxTrainClassMangerActivity {
}
