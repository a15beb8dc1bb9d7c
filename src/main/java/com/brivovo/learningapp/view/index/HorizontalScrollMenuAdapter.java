package com.brivovo.learningapp.view.index;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Supplies the pages of a {@link HorizontalScrollMenu} and hears when its tabs change the page.
 */
public abstract class HorizontalScrollMenuAdapter {

    private HorizontalScrollMenu horizontalScrollMenu;

    /** One page per menu item, in menu order. */
    public abstract List<Fragment> getContentViews();

    /**
     * A tab was checked.
     *
     * @param position index of the page
     * @param visitStatus whether the page was shown before since the menu was built
     */
    public abstract void onPageChanged(int position, boolean visitStatus);

    public void setHorizontalScrollMenu(HorizontalScrollMenu horizontalScrollMenu) {
        this.horizontalScrollMenu = horizontalScrollMenu;
    }
}
