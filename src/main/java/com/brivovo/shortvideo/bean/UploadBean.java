package com.brivovo.shortvideo.bean;

/**
 * Answer of findChunkFileExists: whether the server already holds the chunk.
 */
public class UploadBean {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean exists;

        public boolean isExists() {
            return exists;
        }
    }
}
