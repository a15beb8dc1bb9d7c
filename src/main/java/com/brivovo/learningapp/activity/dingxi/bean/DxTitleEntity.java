package com.brivovo.learningapp.activity.dingxi.bean;

import java.util.List;

/**
 * Reply of homePage/queTypeList: the question bank types (tabs) with their child types (left
 * list). select marks the shown selection; the server does not send it.
 */
public class DxTitleEntity {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String id;
        private String name;
        private List<ChildQuetypeListDTO> childQuetypeList_;
        private boolean select;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ChildQuetypeListDTO> getChildQuetypeList_() {
            return childQuetypeList_;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public static class ChildQuetypeListDTO {
            private String id;
            private String name;
            private boolean select;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
