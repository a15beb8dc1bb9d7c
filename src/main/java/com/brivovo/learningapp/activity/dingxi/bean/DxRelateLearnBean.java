package com.brivovo.learningapp.activity.dingxi.bean;

import com.brivovo.learningapp.bean.commonBean.Knowledge;
import com.brivovo.learningapp.bean.commonBean.Learn;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of homePage/getLearnBykngId and queryLearnListBySecond: one page of learns of a knowledge
 * point, its second-level points and the page count under data.pages.pages. Handed on in a
 * Bundle, so it is Serializable.
 */
public class DxRelateLearnBean implements Serializable {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        private List<Learn> learnList;
        private List<Knowledge> knowledgeList;
        private PagesDTO pages;

        public List<Learn> getLearnList() {
            return learnList;
        }

        public List<Knowledge> getKnowledgeList() {
            return knowledgeList;
        }

        public PagesDTO getPages() {
            return pages;
        }

        public static class PagesDTO implements Serializable {
            private int pages;

            public int getPages() {
                return pages;
            }
        }
    }
}
