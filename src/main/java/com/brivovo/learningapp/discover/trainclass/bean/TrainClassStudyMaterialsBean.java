/*
 * Types the reply of a material page as TrainResponse around a TrainPage of StudyMaterialsBean, so
 * a caller reads getData().getRecords() to get the materials of the current page.
 * StudyMaterialsBean only stores fields; the meaning of type is read by callers, not here.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

/**
 * Reply of the study materials of a class, one page.
 */
public class TrainClassStudyMaterialsBean extends TrainResponse<TrainPage<TrainClassStudyMaterialsBean.StudyMaterialsBean>> {

    /**
     * type: 1 document, 2 picture set (imgcount pictures under path + imgPrefix), 3 video, 4 audio.
     */
    public static class StudyMaterialsBean {
        private String id;
        private String name;
        /**
         * An int code; a value outside 1 to 4, or 0 when a Gson-read reply omits it, matches no
         * listed kind, and nothing here rejects it.
         */
        private int type;
        private String path;
        private String imgPrefix;
        /**
         * A plain count with no checks: with imgcount 3 the set has three pictures, 0 means none,
         * and nothing here limits the value.
         */
        private int imgcount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getImgPrefix() {
            return imgPrefix;
        }

        public void setImgPrefix(String imgPrefix) {
            this.imgPrefix = imgPrefix;
        }

        public int getImgcount() {
            return imgcount;
        }

        public void setImgcount(int imgcount) {
            this.imgcount = imgcount;
        }
    }
}
