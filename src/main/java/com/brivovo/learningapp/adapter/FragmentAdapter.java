package com.brivovo.learningapp.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of fragments. setFragments swaps in a new list: the old fragments are
 * removed from the FragmentManager first, because the pager otherwise keeps showing the cached
 * fragment of each position.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private FragmentManager fm;
    private List<Fragment> fragments;
    /**
     * The fragments of the last list handed in, copied, so they can still be removed when a
     * caller refills the same list object.
     */
    private List<Fragment> oldFragments;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fm = fm;
        this.fragments = fragments;
        this.oldFragments = copy(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * Every page is reported as changed, so notifyDataSetChanged rebuilds all pages from the
     * current list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Takes a new fragment list; the caller then calls notifyDataSetChanged. Old fragments that are
     * not in the new list are removed from the FragmentManager, so each position is built again
     * from the new list.
     */
    public void setFragments(List<Fragment> fragments) {
        boolean removed = false;
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : oldFragments) {
            if (f.isAdded() && (fragments == null || !fragments.contains(f))) {
                ft.remove(f);
                removed = true;
            }
        }
        if (removed) {
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        this.fragments = fragments;
        this.oldFragments = copy(fragments);
    }

    private static List<Fragment> copy(List<Fragment> fragments) {
        List<Fragment> list = new ArrayList<Fragment>();
        if (fragments != null) {
            list.addAll(fragments);
        }
        return list;
    }
}
