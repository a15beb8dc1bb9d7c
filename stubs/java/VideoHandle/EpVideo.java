/*
 * Stand-in for EpMedia's EpVideo (jitpack com.github.yangjie10930:EpMedia, not served by any
 * registry): a video file and the edits to apply to it.
 */
package VideoHandle;

public class EpVideo {

    private final String videoPath;
    private boolean crop;
    private float cropWidth, cropHeight, cropX, cropY;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /** Keeps the width x height area whose top-left corner is at (x, y). */
    public EpVideo crop(float width, float height, float x, float y) {
        crop = true;
        cropWidth = width;
        cropHeight = height;
        cropX = x;
        cropY = y;
        return this;
    }

    String describeEdits() {
        return crop ? "crop=" + cropWidth + ":" + cropHeight + ":" + cropX + ":" + cropY : "none";
    }
}
