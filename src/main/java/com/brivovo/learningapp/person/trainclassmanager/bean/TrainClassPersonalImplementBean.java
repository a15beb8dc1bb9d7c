/*
 * The outer class has no fields or methods of its own. It only nests ImplementBean, a plain holder
 * of one material's id, name, uploader, time, type, path and picture count.
 */
package com.brivovo.learningapp.person.trainclassmanager.bean;

/**
 * Holder of the study material rows of a class (see ResultLessonBean).
 */
public class TrainClassPersonalImplementBean {

    /**
     * One study material; image_num pictures sit under the material's folder.
     */
    public static class ImplementBean {
        private String id;
        private String name;
        private String username;
        /**
         * Kept as the text received; this class does no date parsing.
         */
        private String create_time;
        /**
         * A boxed Double, so it is null when no type is set and must be checked before unboxing or
         * comparing it as a number.
         */
        private Double type;
        private String path;
        /**
         * Defaults to 0 when not set, which reads the same as a material with no pictures.
         */
        private int image_num;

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

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public Double getType() {
            return type;
        }

        public void setType(Double type) {
            this.type = type;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getImage_num() {
            return image_num;
        }

        public void setImage_num(int image_num) {
            this.image_num = image_num;
        }

    }

}
