package com.brivovo.learningapp.discover.trainclass.bean;

import java.util.List;

/**
 * Reply of the live list of a training class.
 */
public class LiveingDataBean extends TrainResponse<List<LivingItemBean>> {
}
