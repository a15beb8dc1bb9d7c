/*
 * Drives KnowledgeAdapter.getView on a GridView to check how the category grid folds. A list
 * longer than Constant.showSize gets a trailing toggle cell, which is collapsed or expanded
 * through setIsMore. The selected position is drawn in white on a background. Text and colour are
 * read from the video_classify_name view of each inflated cell.
 */
package com.brivovo.learningapp.adapter.LearnAdpter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.TextView;

import com.brivovo.learningapp.bean.commonBean.Knowledge;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.Constant;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeAdapterTest {

    /**
     * Expected text colour of the toggle cell in both its collapsed and expanded forms.
     */
    private static final int SALMON = Color.parseColor("#FFFA8072");

    private Activity activity;
    private GridView grid;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new GridView(activity);
        // Every count below assumes a fold size of 8: seven categories plus the toggle cell when
        // collapsed.
        assertEquals(8, Constant.showSize);
    }

    /**
     * Names end in the item's index, so a cell's text shows which list position it was built from.
     */
    private KnowledgeAdapter adapterWith(int size) {
        List<Knowledge> list = new ArrayList<Knowledge>();
        for (int i = 0; i < size; i++) {
            Knowledge k = new Knowledge();
            k.setId("k" + i);
            k.setName("分类" + i);
            list.add(k);
        }
        return new KnowledgeAdapter(activity, R.layout.classify_select, list);
    }

    private TextView cell(KnowledgeAdapter adapter, int position) {
        TextView name = (TextView) adapter.getView(position, null, grid).findViewById(R.id.video_classify_name);
        assertNotNull(name);
        return name;
    }

    @Test
    public void longCategoryListCollapsesWithMoreCellLast() {
        KnowledgeAdapter adapter = adapterWith(12);

        // Twelve items collapse to 8 cells. Positions 0 to 6 show categories 0 to 6, and position
        // 7 is the more cell, which hides category 7 onward.
        assertEquals(8, adapter.getCount());
        assertTrue(adapter.isIsShowMore());
        assertEquals("分类6", cell(adapter, 6).getText().toString());
        TextView more = cell(adapter, 7);
        assertEquals("更多", more.getText().toString());
        assertEquals(SALMON, more.getCurrentTextColor());
    }

    @Test
    public void expandedCategoryListShowsEveryItemThenShrinkUpCell() {
        KnowledgeAdapter adapter = adapterWith(12);
        adapter.setIsMore(false);

        // When expanded, 12 items plus the shrink cell make 13, with the toggle at index 12 just
        // past the last category.
        assertEquals(13, adapter.getCount());
        assertEquals("分类7", cell(adapter, 7).getText().toString());
        assertEquals("分类11", cell(adapter, 11).getText().toString());
        TextView shrink = cell(adapter, 12);
        assertEquals("收起", shrink.getText().toString());
        assertEquals(SALMON, shrink.getCurrentTextColor());
    }

    @Test
    public void shortCategoryListHasNoToggleCell() {
        KnowledgeAdapter adapter = adapterWith(3);

        // Three items fit within the fold size, so the count equals the list size and isIsShowMore
        // is false.
        assertEquals(3, adapter.getCount());
        assertFalse(adapter.isIsShowMore());
        assertEquals("分类2", cell(adapter, 2).getText().toString());
    }

    @Test
    public void selectedCategoryIsWhiteOnHighlightAndOthersAreNot() {
        KnowledgeAdapter adapter = adapterWith(3);
        adapter.setmPosition(1);

        TextView selected = cell(adapter, 1);
        assertEquals(Color.WHITE, selected.getCurrentTextColor());
        assertNotNull(selected.getBackground());
        TextView other = cell(adapter, 0);
        assertEquals(Color.BLACK, other.getCurrentTextColor());
        // An unselected cell keeps black text and has no background drawable.
        assertEquals(null, other.getBackground());
    }
}
