package com.brivovo.learningapp.person.trainclassplan.bean;

import com.brivovo.learningapp.discover.trainclass.bean.TrainResponse;
import java.util.List;

/**
 * Reply of getTrainStatistics: the training projects of the plan, each with its planned and completed periods and person-days.
 */
public class TrainClassPlanBean extends TrainResponse<List<TrainPerjectBean.PerjectBean>> {
}
