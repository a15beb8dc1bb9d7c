/*
 * Plain stand-in for org.webrtc.sdk.SophonSurfaceView, the video surface of Aliyun's RTC SDK
 * (a renderer; not served by any registry). Here it is an ordinary SurfaceView that renders
 * nothing by itself; the app only holds it in fields.
 */
package org.webrtc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SophonSurfaceView extends SurfaceView {

    public SophonSurfaceView(Context context) {
        super(context);
    }

    public SophonSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SophonSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
