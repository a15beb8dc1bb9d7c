package com.brivovo.shortvideo.bean;

/**
 * Answer of the last chunk's upload: the size of the joined video and its path on the server.
 */
public class UploadVideoBean {
    private boolean success;
    private UploadVideoDataBean data;

    public boolean isSuccess() {
        return success;
    }

    public UploadVideoDataBean getData() {
        return data;
    }

    public static class UploadVideoDataBean {
        private long size;
        private String relativePath;

        public long getSize() {
            return size;
        }

        public String getRelativePath() {
            return relativePath;
        }
    }
}
