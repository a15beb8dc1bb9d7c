/*
 * A FrameLayout that inflates the catalog list layout into itself and shows lessons in its
 * ListView through a CatalogAdapter. Both constructors keep the context and build the views, but
 * the list stays empty until initAdapter supplies the lessons; getListView exposes the list so
 * callers can attach their own listeners.
 */
package com.brivovo.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.brivovo.learningapp.bean.Lesson;
import com.velrovik.ldzp.R;

import java.util.List;

/**
 * 课程目录视图
 */
public class CatalogView extends FrameLayout {

    private Context mContext;

    private View catalogView;

    private ListView listView;

    private CatalogAdapter adapter;

    public CatalogView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CatalogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // Because this view is passed as the root, the layout is attached to this FrameLayout and
        // inflate returns this view itself, so catalogView and this are the same object.
        catalogView = LayoutInflater.from(mContext).inflate(R.layout.catalog_listview,this);
        listView = (ListView)catalogView.findViewById(R.id.listview);
        adapter = new CatalogAdapter(mContext);
    }

    public void initAdapter(List<Lesson> list) {
        // The adapter is attached to the list only here, so before the first call the ListView has
        // no adapter at all.
        adapter.setmList(list);
        listView.setAdapter(adapter);
    }

    public ListView getListView() {return listView; }
}
