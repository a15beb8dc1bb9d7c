package com.velrovik.ldzp.db.bean.user;

/**
 * Login reply {status, message, data}, read by Gson from the decrypted body. status is the
 * result code as text ("200", "510", "511", "512"); data holds the logged-in user and is null
 * when the login failed.
 */
public class UserReturn {

    private String status;
    private String message;
    private User data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public User getData() {
        return data;
    }

}
