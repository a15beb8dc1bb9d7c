// The device's media store (authority "media") as the launcher plays it: it holds copies of the files the pick
// step handed over, in the external storage's camera folder (as a device's gallery holds its pictures and
// videos), and the rows the app or its libraries insert (a camera's output), with the columns the app's queries
// read; it tells the media framework (retriever, player) the size, length and frames of a picked video, and of
// a video the app wrote (describeWritten), as a device reads them from the file.
package com.velrovik.ldzp.launch;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.imageio.ImageIO;

import androidx.core.content.FileProvider;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public final class MediaFiles extends ContentProvider {

    private static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};

    /** rows newest first, each in the order of COLUMNS */
    private final List<Object[]> rows = new ArrayList<>();

    /** the id the last added row got */
    private long lastId;

    /** the video files (path, time and length) the media framework has been told of */
    private final Set<String> described = new HashSet<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Adds a copy of a file where a device's gallery keeps it (the camera folder of the external storage);
     *  returns its content Uri. */
    public Uri add(File picked) throws IOException {
        File file = new File(cameraFolder(), picked.getName());
        Files.copy(picked.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        String mime = mimeType(file.getName());
        long width = 0;
        long height = 0;
        long duration = 0;
        if (mime.startsWith("image/")) {
            BufferedImage image = ImageIO.read(file);
            if (image != null) {
                width = image.getWidth();
                height = image.getHeight();
            }
        } else if (mime.startsWith("video/")) {
            long[] video = describe(file);
            width = video[0];
            height = video[1];
            duration = video[2];
        }
        return insertRow(file, mime, width, height, duration);
    }

    /** Tells the media framework of the videos the app wrote in the external storage since the last call (a
     *  cropped or trimmed copy, say), as a device's framework reads any video file it is handed. */
    public synchronized void describeWritten() throws IOException {
        List<File> videos = new ArrayList<>();
        collectVideos(Environment.getExternalStorageDirectory(), videos);
        for (File file : videos) {
            if (described.add(file.getAbsolutePath() + ":" + file.lastModified() + ":" + file.length())) {
                describe(file);
            }
        }
    }

    private static void collectVideos(File folder, List<File> videos) {
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                collectVideos(file, videos);
            } else if (mimeType(file.getName()).startsWith("video/")) {
                videos.add(file);
            }
        }
    }

    /** What the media framework (retriever, player) reads of a video file, under its path and under its Uri of
     *  the app's file provider: its size, rotation, length, bit rate and frames; returns width, height, length
     *  and rotation. */
    private synchronized long[] describe(File file) throws IOException {
        described.add(file.getAbsolutePath() + ":" + file.lastModified() + ":" + file.length());
        long[] video = videoHeader(Files.readAllBytes(file.toPath()));
        long width = video[0];
        long height = video[1];
        long duration = video[2];
        List<DataSource> sources = new ArrayList<>(List.of(DataSource.toDataSource(file.getAbsolutePath())));
        try {
            sources.add(DataSource.toDataSource(getContext(), FileProvider.getUriForFile(getContext(),
                    getContext().getPackageName() + ".provider", file)));
        } catch (IllegalArgumentException outsideTheProvidersFolders) {
            // the app's file provider does not serve it
        }
        // a frame (one plain picture of the video's shape) at each whole millisecond, as a retriever decodes one
        Bitmap frame = Bitmap.createBitmap((int) Math.max(1, width / 10), (int) Math.max(1, height / 10),
                Bitmap.Config.ARGB_8888);
        for (DataSource source : sources) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width + "");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height + "");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, video[3] + "");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, duration + "");
            // bits per second over the whole file, as a retriever reports it
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_BITRATE,
                    (duration == 0 ? 0 : file.length() * 8 * 1000 / duration) + "");
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((int) duration, 0));
            for (long ms = 0; ms <= duration; ms++) {
                ShadowMediaMetadataRetriever.addFrame(source, ms * 1000, frame);
            }
        }
        return video;
    }

    private Uri insertRow(File file, String mime, long width, long height, long duration) {
        long id = ++lastId;
        File folder = file.getAbsoluteFile().getParentFile();
        rows.add(0, new Object[] {id, file.getAbsolutePath(), file.getName(), mime, file.length(), duration,
                folder.getAbsolutePath().hashCode(), folder.getName(), System.currentTimeMillis() / 1000, width, height});
        String kind = mime.startsWith("video/") ? "video" : mime.startsWith("image/") ? "images" : "file";
        return ContentUris.withAppendedId(Uri.parse("content://" + MediaStore.AUTHORITY + "/external/" + kind
                + (kind.equals("file") ? "" : "/media")), id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows(uri)) {
            refresh(row);
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                int at = List.of(COLUMNS).indexOf(columns[i]);
                values[i] = at < 0 ? null : row[at];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** Reads a row's size (and a video's size and length) again from its file once the file has changed. */
    private void refresh(Object[] row) {
        File file = new File((String) row[1]);
        if (file.length() == (Long) row[4]) {
            return;
        }
        row[4] = file.length();
        if (((String) row[3]).startsWith("video/")) {
            try {
                long[] video = describe(file);
                row[9] = video[0];
                row[10] = video[1];
                row[5] = video[2];
            } catch (IOException unreadable) {
                // the file cannot be read; its length stays as it was
            }
        }
    }

    /** The rows a Uri names: one row by its id, or all of the kind (images, video) it asks for. */
    private List<Object[]> rows(Uri uri) {
        List<Object[]> found = new ArrayList<>();
        List<String> segments = uri.getPathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        for (Object[] row : rows) {
            String mime = (String) row[3];
            if (last.matches("\\d+") ? row[0].toString().equals(last)
                    : segments.contains("images") ? mime.startsWith("image/")
                    : !segments.contains("video") || mime.startsWith("video/")) {
                found.add(row);
            }
        }
        return found;
    }

    /** A row for a file that the app (or a camera) then writes through openFile. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String name = values == null ? null : values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        String mime = values == null ? null : values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
        File file = new File(cameraFolder(), name == null ? System.currentTimeMillis() + "" : name);
        return insertRow(file, mime == null ? mimeType(file.getName()) : mime, 0, 0, 0);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        for (Object[] row : rows(uri)) {
            return ParcelFileDescriptor.open(new File((String) row[1]), ParcelFileDescriptor.parseMode(mode));
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public String getType(Uri uri) {
        List<Object[]> found = rows(uri);
        return found.isEmpty() ? null : (String) found.get(0)[3];
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<Object[]> found = rows(uri);
        rows.removeAll(found);
        return found.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private static File cameraFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        folder.mkdirs();
        return folder;
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".gif") ? "image/gif"
                : lower.endsWith(".mp4") ? "video/mp4"
                : lower.endsWith(".3gp") ? "video/3gpp"
                : lower.endsWith(".mp3") ? "audio/mpeg"
                : lower.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
    }

    /** An MP4 file's width, height, rotation (its first video track's header) and length in ms (the movie
     *  header), as the media framework reads them; zeros where the file has none. */
    private static long[] videoHeader(byte[] bytes) {
        long[] video = new long[4];
        readBoxes(ByteBuffer.wrap(bytes), video);
        return video;
    }

    private static void readBoxes(ByteBuffer buffer, long[] video) {
        while (buffer.remaining() >= 8) {
            int start = buffer.position();
            int size = buffer.getInt();
            String type = new String(new byte[] {buffer.get(), buffer.get(), buffer.get(), buffer.get()});
            if (size < 8 || start + size > buffer.limit()) {
                return;
            }
            ByteBuffer box = buffer.duplicate();
            box.limit(start + size);
            if (type.equals("moov") || type.equals("trak")) {
                readBoxes(box.slice(), video);
            } else if (type.equals("mvhd") && box.get(start + 8) == 0) {
                long timescale = box.getInt(start + 20);
                video[2] = timescale == 0 ? 0 : box.getInt(start + 24) * 1000L / timescale;
            } else if (type.equals("tkhd") && box.get(start + 8) == 0 && video[0] == 0) {
                int a = box.getInt(start + 48);
                int b = box.getInt(start + 52);
                video[0] = box.getInt(start + 84) >>> 16;
                video[1] = box.getInt(start + 88) >>> 16;
                video[3] = a == 0 && b == 0x10000 ? 90 : a == 0 && b == -0x10000 ? 270 : a == -0x10000 ? 180 : 0;
            }
            buffer.position(start + size);
        }
    }
}
