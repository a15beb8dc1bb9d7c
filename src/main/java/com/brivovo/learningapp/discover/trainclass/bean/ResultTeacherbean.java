package com.brivovo.learningapp.discover.trainclass.bean;

import java.util.List;

/**
 * Reply of the teachers of a training class.
 */
public class ResultTeacherbean extends TrainResponse<List<Teacher>> {
}
