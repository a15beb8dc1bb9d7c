package com.brivovo.learningapp.discover.trainclass.bean;

import com.brivovo.learningapp.person.trainclassmanager.bean.TrainClassPersonalImplementBean;
import java.util.List;

/**
 * Reply of the study materials of a training class.
 */
public class ResultLessonBean extends TrainResponse<List<TrainClassPersonalImplementBean.ImplementBean>> {
}
