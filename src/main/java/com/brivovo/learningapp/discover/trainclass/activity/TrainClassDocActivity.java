package com.brivovo.learningapp.discover.trainclass.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivovo.learningapp.bean.doc.DocParamBean;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassLessonBean;
import com.velrovik.tools.StringHelper;

/**
 * A document course of a class (extras "learnId", "trainclassId"): its introduction and lessons
 * (getLearnLessonList); a lesson opens in TrainDocImageActivity at the page where it was left
 * (the lesson's pages sit under its enterUrl on the media host). The screen is TrainClassAudioActivity's.
 */
public class TrainClassDocActivity extends TrainClassAudioActivity {

    @Override
    protected String getCourseTitle() {
        return "文档课程";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TrainClassLessonBean.TrainClassLessonItemBean item = lessonBean.getData().getRecords().get(position);
        DocParamBean param = new DocParamBean();
        param.setPlay_url("http://media.train-api.example:10100" + StringHelper.toTrim(item.getEnterUrl()));
        param.setPic_count((int) item.getLessonCount());
        param.setPic_num((long) item.getPosition());
        param.setLearn_id(learnId);
        param.setLearn_name(lessonBean.getData().getLearnName());
        param.setLesson_id(item.getLessonId());
        param.setLesson_name(item.getName());
        // lesson_sort is 1-based
        param.setLesson_sort(position + 1);
        Intent intent = new Intent(this, TrainDocImageActivity.class);
        intent.putExtra("doc_param", param);
        startActivity(intent);
    }
}
