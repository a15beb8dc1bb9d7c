package com.brivovo.learningapp.activity.dingxi.bean;

import com.brivovo.examine.entity.TitleEntity;

import java.util.List;

/**
 * Reply of questionbank/collectionQueTypeList: the question bank types the user has collected
 * banks of. select marks the shown type; the server does not send it.
 */
public class DxTitlescEntity {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<QueListDTO> queList;

        public List<QueListDTO> getQueList() {
            return queList;
        }

        public static class QueListDTO extends TitleEntity.ChildQuetypeListBean {
        }
    }
}
