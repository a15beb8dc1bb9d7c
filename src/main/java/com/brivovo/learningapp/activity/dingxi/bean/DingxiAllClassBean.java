package com.brivovo.learningapp.activity.dingxi.bean;

import com.brivovo.learningapp.bean.commonBean.Learn;

import java.util.List;

/**
 * Reply of learn/getAllLearn: the categories below the requested pid and the first page of
 * learns in them.
 */
public class DingxiAllClassBean {
    private boolean success;
    private String error;
    private DataDTO data;

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<TittleListDTO> tittleList;
        private LearnListDTO learnList;

        public List<TittleListDTO> getTittleList() {
            return tittleList;
        }

        public LearnListDTO getLearnList() {
            return learnList;
        }

        /**
         * One category. state 0 has subcategories, any other value is a last level. flag marks
         * the entry drawn as selected; the server does not send it.
         */
        public static class TittleListDTO {
            private String id;
            private String name;
            private int state;
            private boolean flag;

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

            public int getState() {
                return state;
            }

            public boolean isFlag() {
                return flag;
            }

            public void setFlag(boolean flag) {
                this.flag = flag;
            }
        }

        /**
         * One page of learns and the number of pages.
         */
        public static class LearnListDTO {
            private Integer pages;
            private List<Learn> records;

            public Integer getPages() {
                return pages;
            }

            public List<Learn> getRecords() {
                return records;
            }
        }
    }
}
