package com.brivovo.learningapp.activity.dingxi.bean;

import com.brivovo.exam.bean.QuestionBank;

import java.util.List;

/**
 * Reply of homePage/postQuestion (and of the search and collection lists): one page of question
 * banks and the number of pages.
 */
public class DxQuestionBank {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private int pages;
        private List<QuestionBank> records;

        public int getPages() {
            return pages;
        }

        public List<QuestionBank> getRecords() {
            return records;
        }
    }
}
