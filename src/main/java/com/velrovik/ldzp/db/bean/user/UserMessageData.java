package com.velrovik.ldzp.db.bean.user;

import java.util.List;

/**
 * One page of the user's messages as the server returns it: the page count and the messages of
 * the page. Filled by Gson from the field names.
 */
public class UserMessageData {

    private int pageCount;
    private List<UserMessage> userMessage;

    public int getPageCount() {
        return pageCount;
    }

    public List<UserMessage> getUserMessage() {
        return userMessage;
    }

}
