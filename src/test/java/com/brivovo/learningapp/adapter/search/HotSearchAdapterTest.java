/*
 * Renders rows of HotSearchAdapter into a ListView from five beans that have only titles. The rank
 * label shows the position plus one, in salmon for the top three and grey below that. The int
 * array gives the rank and title view ids that the adapter fills for each row.
 */
package com.brivovo.learningapp.adapter.search;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovo.learningapp.bean.search.SearchHotBean;
import com.velrovik.ldzp.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotSearchAdapterTest {

    private HotSearchAdapter adapter;
    private ListView list;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListView(activity);
        List<SearchHotBean> hot = new ArrayList<SearchHotBean>();
        for (int i = 0; i < 5; i++) {
            SearchHotBean bean = new SearchHotBean();
            bean.setTitle("热词" + i);
            hot.add(bean);
        }
        adapter = new HotSearchAdapter(activity, hot, R.layout.search_rank_item,
                new int[]{R.id.search_rank_id, R.id.search_rank_title});
    }

    @Test
    public void hotSearchRowShowsOneBasedRankAndTitleTopRanksInSalmon() {
        // Position 2 is the third row, so the rank reads 3 and still falls within the highlighted
        // top three.
        View row = adapter.getView(2, null, list);

        TextView rank = (TextView) row.findViewById(R.id.search_rank_id);
        assertEquals("3", rank.getText().toString());
        assertEquals(Color.parseColor("#FFFA8072"), rank.getCurrentTextColor());
        assertEquals("热词2", ((TextView) row.findViewById(R.id.search_rank_title)).getText().toString());
    }

    @Test
    public void rankBelowTopThreeKeepsPlainColour() {
        // Position 3 gives rank 4, the first rank outside the top three, so it keeps the grey
        // colour.
        TextView rank = (TextView) adapter.getView(3, null, list).findViewById(R.id.search_rank_id);

        assertEquals("4", rank.getText().toString());
        assertEquals(Color.parseColor("#FF999999"), rank.getCurrentTextColor());
    }
}
