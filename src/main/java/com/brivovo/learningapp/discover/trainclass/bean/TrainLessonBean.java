/*
 * Types the lesson list reply as TrainResponse around a TrainPage of TrainLessonItemBean, so
 * getData().getRecords() yields the lessons of the page asked for. Each item only stores its
 * fields.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

/**
 * Reply of classLearn/getLearnList: the lessons of a training class, one page.
 */
public class TrainLessonBean extends TrainResponse<TrainPage<TrainLessonBean.TrainLessonItemBean>> {

    /**
     * type: 1 video, 2 audio, 3 document. progress: the percent learned.
     */
    public static class TrainLessonItemBean {
        private String learnId;
        private String name;
        private String img;
        private int type;
        /**
         * Kept as given: nothing here caps it at 100 or keeps it from going negative, and a value
         * missing from a Gson-read reply stays 0.
         */
        private int progress;

        public String getLearnId() {
            return learnId;
        }

        public void setLearnId(String learnId) {
            this.learnId = learnId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }
}
