/*
 * Lets the user pick a picture from the device's albums. onCreate reads every image row of the
 * media store once into folder groups and shows them as a list. Tapping a folder either hands its
 * pictures to ImageHeadActivity (imageType "personal") or swaps the list for a grid of that folder
 * in place. Tapping a grid picture appends its path to the shared Bimp.drr and returns RESULT_OK.
 * The back button and the hardware back key share goBack, which steps from the grid to the list
 * before it closes the screen.
 */
package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovo.learningapp.activity.usersetting.ImageHeadActivity;
import com.brivovo.learningapp.adapter.ImageHeadAdapter;
import com.brivovo.learningapp.bean.ImageItem;
import com.brivovo.learningapp.view.Bimp;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.BitmapCache;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册列表：the device's picture folders. imageType "personal" opens a folder in ImageHeadActivity
 * (pick a new avatar); any other type ("share", "release") shows the folder's pictures here, and a
 * tapped picture is added to Bimp.drr (at most 9), the chosen pictures of the share and
 * implementation screens, before going back to them.
 */
public class ImageBucketActivity extends Activity {

    /**
     * Caps the size of Bimp.drr, which is shared, so pictures picked on earlier visits count
     * toward the limit.
     */
    private static final int MAX_IMAGES = 9;

    private String imageType;
    private ListView bucketList;
    private GridView imageGrid;
    private TextView titleView;
    /**
     * A LinkedHashMap keeps the folders in the order they are first met, so the folder holding the
     * newest picture comes first.
     */
    private final Map<String, List<ImageItem>> buckets = new LinkedHashMap<String, List<ImageItem>>();
    /**
     * Folder names in display order, so an adapter position maps to a key of buckets.
     */
    private final List<String> bucketNames = new ArrayList<String>();
    /**
     * Null until a folder is opened in grid mode; grid taps index into it.
     */
    private List<ImageItem> shownImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_bucket);
        // Trimmed so that a padded "personal" still matches in openBucket.
        imageType = StringHelper.toTrim(getIntent().getStringExtra("imageType"));

        titleView = (TextView) findViewById(R.id.image_bucket_title);
        bucketList = (ListView) findViewById(R.id.image_bucket_list);
        imageGrid = (GridView) findViewById(R.id.image_bucket_grid);
        findViewById(R.id.image_bucket_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Must run before the adapter is set, because BucketAdapter reads bucketNames and buckets
        // directly.
        loadBuckets();
        bucketList.setAdapter(new BucketAdapter());
        bucketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openBucket(bucketNames.get(position));
            }
        });
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pickImage(shownImages.get(position).imagePath);
            }
        });
    }

    /**
     * Reads every picture of the media store and groups it by its folder, newest first.
     */
    private void loadBuckets() {
        // The column order matters: getString(0) reads the file path and getString(1) reads the
        // folder name.
        String[] columns = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A null cursor leaves both collections empty, and the screen shows an empty list.
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String name = StringHelper.toTrim(cursor.getString(1));
                // Rows without a file path are skipped and never create a folder, so every stored
                // folder has at least one item.
                if (path == null) {
                    continue;
                }
                List<ImageItem> list = buckets.get(name);
                if (list == null) {
                    list = new ArrayList<ImageItem>();
                    buckets.put(name, list);
                    bucketNames.add(name);
                }
                ImageItem item = new ImageItem();
                item.imagePath = path;
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void openBucket(String name) {
        List<ImageItem> images = buckets.get(name);
        // In avatar mode the folder's items are copied into an ArrayList for the extra. This
        // screen then finishes, so going back from ImageHeadActivity skips the album list.
        if ("personal".equals(imageType)) {
            Intent intent = new Intent(this, ImageHeadActivity.class);
            intent.putExtra(ImageHeadActivity.EXTRA_IMAGE_LIST, new ArrayList<ImageItem>(images));
            intent.putExtra("imageType", imageType);
            startActivity(intent);
            finish();
        } else {
            shownImages = images;
            titleView.setText(name);
            imageGrid.setAdapter(new ImageHeadAdapter(this, images));
            // The list and the grid share one screen; which of them is visible tells goBack what
            // level the user is at.
            bucketList.setVisibility(View.GONE);
            imageGrid.setVisibility(View.VISIBLE);
        }
    }

    private void pickImage(String path) {
        // For example, with 9 paths already in Bimp.drr a tap shows a toast and nothing is added.
        if (Bimp.drr.size() >= MAX_IMAGES) {
            Toast.makeText(this, "最多选择9张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // One picture is chosen per visit: the path is appended and the screen closes right away
        // with RESULT_OK.
        Bimp.drr.add(path);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * From a folder's pictures back to the folder list; from the list back to the caller.
     */
    private void goBack() {
        // The grid being visible means a folder is open, so back returns to the folder list and
        // restores the 相册 title.
        if (imageGrid.getVisibility() == View.VISIBLE) {
            imageGrid.setVisibility(View.GONE);
            bucketList.setVisibility(View.VISIBLE);
            titleView.setText("相册");
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so that it follows the same two-step path as the on-screen
        // back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class BucketAdapter extends BaseAdapter {
        /**
         * One cache per adapter, used to load folder cover thumbnails.
         */
        private final BitmapCache cache = new BitmapCache();

        @Override
        public int getCount() {
            return bucketNames.size();
        }

        @Override
        public Object getItem(int position) {
            return bucketNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(ImageBucketActivity.this, R.layout.select_album_item, null);
            }
            String name = bucketNames.get(position);
            List<ImageItem> images = buckets.get(name);
            ((TextView) convertView.findViewById(R.id.bucket_name)).setText(name);
            ((TextView) convertView.findViewById(R.id.bucket_count)).setText(images.size() + "");
            // The selection marker in the shared item layout is not used on this list.
            convertView.findViewById(R.id.bucket_isselected).setVisibility(View.GONE);
            ImageView cover = (ImageView) convertView.findViewById(R.id.bucket_image);
            // The cover is the first item, which is the folder's newest picture; the list is never
            // empty, as no folder is stored without an item.
            String coverPath = images.get(0).imagePath;
            cache.displayBmp(cover, null, coverPath, new BitmapCache.ImageCallback() {
                @Override
                public void imageLoad(ImageView imageView, android.graphics.Bitmap bitmap, Object... params) {
                    // The bitmap is set only when the first parameter equals the view's current
                    // tag, so a bitmap that arrives for another tag does not replace the image of
                    // a reused row.
                    if (imageView != null && bitmap != null && params.length > 0
                            && params[0] != null && params[0].equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
            return convertView;
        }
    }
}
