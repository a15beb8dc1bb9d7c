// The media framework's retriever as the launcher plays it: before it opens a file or Uri it reads the videos the
// app wrote (MediaFiles.describeWritten), as a device's retriever reads any file it is handed, also one written
// a moment before on another thread (a trimmed copy that the app then compresses). Named in robolectric.properties.
package com.velrovik.ldzp.launch;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@Implements(MediaMetadataRetriever.class)
public class ShadowFileMediaRetriever extends ShadowMediaMetadataRetriever {

    /** the media store of the running app (AppDriver sets it) */
    static volatile MediaFiles files;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        describeWritten();
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) {
        describeWritten();
        super.setDataSource(context, uri);
    }

    private static void describeWritten() {
        try {
            if (files != null) {
                files.describeWritten();
            }
        } catch (IOException e) {
            System.out.println("  ! videos not readable: " + e);
        }
    }
}
