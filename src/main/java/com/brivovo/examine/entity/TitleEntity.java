package com.brivovo.examine.entity;

import java.util.List;

/**
 * One question-bank type of examtraining_queTypeAllList with its subtypes (childQuetypeList_).
 * select marks the type chosen in the tab strip.
 */
public class TitleEntity {
    private String id;
    private String name;
    private List<ChildQuetypeListBean> childQuetypeList_;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ChildQuetypeListBean> getChildQuetypeList_() {
        return childQuetypeList_;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * A subtype; select marks the one chosen in the left list.
     */
    public static class ChildQuetypeListBean {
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
