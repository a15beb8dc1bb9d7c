package com.brivovo.learningapp.discover.trainclass.bean;

/**
 * Reply of live/liveInfo. data goes to the live screen as the "info" extra, so it is
 * Serializable (through LivingItemBean).
 */
public class LiveInfoBean extends TrainResponse<LiveInfoBean.LiveInfo> {
    /**
     * One live as live/liveInfo gives it: the list item's fields and livestatus, 0 while the
     * stream is up. status: 1 live, 2 not started.
     */
    public static class LiveInfo extends LivingItemBean {
        private int livestatus;

        public int getLivestatus() {
            return livestatus;
        }

        public void setLivestatus(int livestatus) {
            this.livestatus = livestatus;
        }
    }
}
