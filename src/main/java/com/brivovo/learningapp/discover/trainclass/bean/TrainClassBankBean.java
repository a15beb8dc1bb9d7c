package com.brivovo.learningapp.discover.trainclass.bean;

import com.brivovo.exam.bean.QuestionBank;

/**
 * Reply of the question banks of a training class, one page.
 */
public class TrainClassBankBean extends TrainResponse<TrainPage<QuestionBank>> {
}
