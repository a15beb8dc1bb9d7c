package com.brivovo.learningapp.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter whose pages are plain views built by getView, in the manner of a list adapter.
 * Views of destroyed pages are kept and handed back to getView as convertView, so a looping pager
 * with Integer.MAX_VALUE pages only ever builds the few views it shows at once.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final List<View> scrapViews = new ArrayList<View>();

    /**
     * Returns the page view itself, already added to the container.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = null;
        if (!scrapViews.isEmpty()) {
            convertView = scrapViews.remove(scrapViews.size() - 1);
        }
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        scrapViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Builds or rebinds the view of one page. convertView is a view of an earlier page, or null.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);
}
