/*
 * Stand-in for EpMedia's OnEditorListener (jitpack com.github.yangjie10930:EpMedia, not served by
 * any registry).
 */
package VideoHandle;

public interface OnEditorListener {

    void onSuccess();

    void onFailure();

    /** progress runs from 0 to 1. */
    void onProgress(float progress);
}
