package com.brivovo.learningapp.discover.trainclass.bean;

/**
 * The reply of the training-class server: success, the error text when it failed, and data.
 */
public class TrainResponse<T> {
    private boolean success;
    private String error;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
