package com.brivovo.learningapp.discover.trainclass.bean;

import com.brivovo.learningapp.discover.trainclass.entity.TrainClassRenewalsIndex;

/**
 * Reply of the meal renewal data of a class.
 */
public class TrainClassRenewalsBean extends TrainResponse<TrainClassRenewalsIndex> {
}
