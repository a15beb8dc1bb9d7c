package com.brivovo.learningapp.discover.trainclass.bean;

/**
 * Success flag of a plain reply.
 */
public class PhoneCodeMsg extends TrainResponse<Object> {
}
