package com.brivovo.learningapp.discover.trainclass.bean;

/**
 * Reply of the messages of the user's classes, one page.
 */
public class TrainClassNewsBean extends TrainResponse<TrainPage<NewsItem>> {
}
