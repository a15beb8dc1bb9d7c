package com.brivovo.learningapp.activity;

import com.brivovo.learningapp.discover.trainclass.activity.TrainDocImageActivity;

/**
 * PDF、PPT 资料课件（图片逐页显示）：与培训班内课件相同的翻页阅读（doc_param 传入课件参数）。
 */
public class DocImageActivity extends TrainDocImageActivity {
}
