package com.brivovo.learningapp.bean.share;

import java.util.List;

/**
 * The praises of a share as the server returns them after a change.
 */
public class ShareBeanReply {
    private List<ShareRepBean> rows;

    public List<ShareRepBean> getRows() {
        return rows;
    }
}
