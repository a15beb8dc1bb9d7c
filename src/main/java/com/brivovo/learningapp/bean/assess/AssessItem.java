package com.brivovo.learningapp.bean.assess;

import java.io.Serializable;

/**
 * One option of an assessment question. Travels inside AssessSubject in an Intent, so it is
 * Serializable.
 */
public class AssessItem implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
