/*
 * Reads the prefix and page count from the intent and fills a ListView through an inline
 * BaseAdapter. The adapter builds each page address from the prefix and the row index and loads it
 * into an ImageView.
 */
package com.brivovo.learningapp.person.trainclassmanager.utilsclass;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.velrovik.ldzp.R;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;

/**
 * Shows the pictures of a document or picture material one under the other. Extras: "name" = the
 * address prefix of the pages, "num" = how many pages; pages are numbered from 0 like the other
 * courseware viewers (prefix + index + ".jpg").
 */
public class DocImageSimpleActivity extends Activity {

    private String prefix;
    private int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.doc_image_simple);
        prefix = getIntent().getStringExtra("name");
        // A missing extra gives 0, and the list is then empty.
        num = getIntent().getIntExtra("num", 0);
        findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.doc_image_list);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // No prefix means no rows even if num is set; otherwise there are num rows, e.g.
                // num 3 gives positions 0, 1 and 2.
                return prefix == null ? 0 : num;
            }

            @Override
            public String getItem(int position) {
                // Plain concatenation, so the prefix must already end with whatever separator the
                // addresses need.
                return prefix + position + ".jpg";
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                // Scaling is set only on a new view. A recycled view keeps it and only gets the
                // next page loaded.
                if (imageView == null) {
                    imageView = new ImageView(DocImageSimpleActivity.this);
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                // Loaded on every bind, so a recycled view switches to the page of its new
                // position.
                FibrlinkImageLoaderUtils.getImageLoaderUtils(DocImageSimpleActivity.this)
                        .loadImageByresource(imageView, getItem(position));
                return imageView;
            }
        });
    }
}
