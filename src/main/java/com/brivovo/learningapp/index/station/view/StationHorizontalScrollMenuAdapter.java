package com.brivovo.learningapp.index.station.view;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Supplies the pages of a {@link StationHorizontalScrollMenu} and hears when its tabs change the
 * page.
 */
public abstract class StationHorizontalScrollMenuAdapter {

    private StationHorizontalScrollMenu horizontalScrollMenu;

    /** One page per station, in menu order. */
    public abstract List<Fragment> getContentViews();

    /**
     * A tab was checked.
     *
     * @param position index of the page
     * @param visitStatus whether the page was shown before since the menu was built
     */
    public abstract void onPageChanged(int position, boolean visitStatus);

    public void setHorizontalScrollMenu(StationHorizontalScrollMenu horizontalScrollMenu) {
        this.horizontalScrollMenu = horizontalScrollMenu;
    }
}
