package com.brivovo.learningapp.activity.dingxi;

/**
 * One category chip of DingXiAllClassSecondAdapter: its name and whether it is the selected one.
 */
public class TestBean {
    private String name;
    private boolean flag;

    public String getName() {
        return name;
    }

    public boolean isFlag() {
        return flag;
    }
}
