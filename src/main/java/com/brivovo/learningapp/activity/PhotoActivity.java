package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.brivovo.learningapp.view.Bimp;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.FileUtils;

/**
 * 预览已选图片：shows the chosen picture at position "ID" of Bimp.drr; "删除" takes it out of the
 * chosen pictures, and the share screen refreshes its grid on return.
 */
public class PhotoActivity extends Activity implements View.OnClickListener {

    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.photo_preview);
        position = getIntent().getIntExtra("ID", 0);

        ImageView imageView = (ImageView) findViewById(R.id.photo_preview_image);
        if (position >= 0 && position < Bimp.drr.size()) {
            Bitmap bitmap = FileUtils.getSmallBitmap(Bimp.drr.get(position));
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
        findViewById(R.id.photo_preview_goback).setOnClickListener(this);
        findViewById(R.id.photo_preview_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_preview_goback:
                finish();
                break;
            case R.id.photo_preview_delete:
                if (position >= 0 && position < Bimp.drr.size()) {
                    Bimp.drr.remove(position);
                    // Bimp.max counts the pictures already scaled, which are the first ones.
                    if (position < Bimp.max) {
                        Bimp.max--;
                    }
                }
                finish();
                break;
        }
    }
}
