package com.brivovo.learningapp.activity.dingxi.bean;

import com.brivovo.examine.entity.TitleEntity;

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

    /** A type: id, name and select as TitleEntity's subtypes have them, and its child types. */
    public static class DataDTO extends TitleEntity.ChildQuetypeListBean {
        private List<ChildQuetypeListDTO> childQuetypeList_;

        public List<ChildQuetypeListDTO> getChildQuetypeList_() {
            return childQuetypeList_;
        }

        public static class ChildQuetypeListDTO extends TitleEntity.ChildQuetypeListBean {
        }
    }
}
