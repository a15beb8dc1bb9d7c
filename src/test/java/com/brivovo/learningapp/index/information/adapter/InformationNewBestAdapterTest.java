/*
 * Binds one Information item through InformationNewBestAdapter in a laid-out RecyclerView and
 * checks that the row shows the title without surrounding spaces and only the date part of
 * pub_time.
 */
package com.brivovo.learningapp.index.information.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivovo.learningapp.bean.information.Information;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InformationNewBestAdapterTest {

    @Test
    public void homeNewsRowShowsTrimmedTitleAndPublishDateOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Information> informations = new ArrayList<Information>();
        // The title has leading and trailing spaces, and pub_time carries a time of day. The
        // adapter has to drop both.
        informations.add(GsonUtils.fromJson(
                "{\"id\":\"9\",\"title\":\"  安全生产月通知 \",\"pub_time\":\"2023-06-01 08:30:00\"}",
                Information.class));
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new InformationNewBestAdapter(R.layout.activity_index_a_best_information_item, informations));
        // Attaches the RecyclerView to the activity's window before it is measured.
        activity.setContentView(recycler);
        // A RecyclerView creates and binds its rows only during a layout pass. Without this
        // explicit 480×800 measure and layout, getChildAt(0) would have no row to return.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);

        View row = recycler.getChildAt(0);
        assertEquals("安全生产月通知",
                ((TextView) row.findViewById(R.id.activity_index_a_information_item_content)).getText().toString());
        // Only the first ten characters of "2023-06-01 08:30:00" are expected, so the time of day
        // must not appear.
        assertEquals("2023-06-01",
                ((TextView) row.findViewById(R.id.activity_index_a_information_item_time)).getText().toString());
    }
}
