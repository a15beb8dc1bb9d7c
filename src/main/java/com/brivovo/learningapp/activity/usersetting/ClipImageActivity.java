/*
 * Builds the cropped avatar in two steps. onCreate loads the picture at the path extra, corrects
 * it by the degree read from that file, and keeps it in source. A tap on confirm turns source into
 * a fixed-size JPEG and starts the preview with it. The static helper is the entry point, so the
 * path arrives under the same key that onCreate reads.
 */
package com.brivovo.learningapp.activity.usersetting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivovo.learningapp.activity.shop.ActivityCollector;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.FileUtils;

import java.io.ByteArrayOutputStream;

/**
 * 裁剪头像：shows the chosen picture and, on confirm, cuts the centred square out of it and hands
 * it to ModifyHeadPreviewActivity as the "bitmap" bytes. It joins the avatar screens that the
 * preview closes together once the new avatar is saved.
 */
public class ClipImageActivity extends Activity implements View.OnClickListener {

    private static final String EXTRA_PATH = "path";
    /** Side of the avatar handed to the preview, in pixels. */
    private static final int HEAD_SIZE = 300;

    /**
     * Stays null when the path is missing or the file cannot be read; onClick then only shows a
     * toast.
     */
    private Bitmap source;

    public static void startActivity(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so the preview can close this screen together with the other avatar
        // screens.
        ActivityCollector.addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.clip_image);

        String path = getIntent().getStringExtra(EXTRA_PATH);
        if (path != null) {
            Bitmap picture = FileUtils.getSmallBitmap(path);
            if (picture != null) {
                // The degree read from the same path is applied to the loaded bitmap, so the
                // square is cut from the corrected picture.
                source = FileUtils.rotaingImageView(FileUtils.readPictureDegree(path), picture);
            }
        }
        ImageView imageView = (ImageView) findViewById(R.id.clip_image);
        if (source != null) {
            imageView.setImageBitmap(source);
        }
        findViewById(R.id.clip_image_goback).setOnClickListener(this);
        findViewById(R.id.clip_image_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clip_image_goback:
                finish();
                break;
            case R.id.clip_image_ok:
                if (source == null) {
                    Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Worked example: for 800x600, side is 600, the x offset is (800-600)/2 = 100 and
                // the y offset is 0. With an odd difference, integer division puts the extra pixel
                // on the right or bottom.
                int side = Math.min(source.getWidth(), source.getHeight());
                Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                        (source.getHeight() - side) / 2, side, side);
                // Filtering is on; a square smaller than 300 px is scaled up to 300.
                Bitmap head = Bitmap.createScaledBitmap(square, HEAD_SIZE, HEAD_SIZE, true);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // JPEG at quality 90. The fixed 300 px size bounds the byte array carried in the
                // Intent.
                head.compress(Bitmap.CompressFormat.JPEG, 90, out);
                Intent intent = new Intent(this, ModifyHeadPreviewActivity.class);
                intent.putExtra("bitmap", out.toByteArray());
                // A plain start: this screen stays on the stack until the preview closes it.
                startActivity(intent);
                break;
        }
    }
}
