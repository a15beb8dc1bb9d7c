package com.brivovo.learningapp.person.trainarchives.activity;

import com.brivovo.learningapp.discover.trainclass.activity.TrainClassArchivesActivity;

/**
 * The training archives opened from the personal page: the same tabs (classes, exams, learning) as
 * TrainClassArchivesActivity.
 */
public class TrainArchivesActivity extends TrainClassArchivesActivity {
}
