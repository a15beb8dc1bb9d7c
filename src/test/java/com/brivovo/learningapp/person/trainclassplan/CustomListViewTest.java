/*
 * Checks that a CustomListView inside a ScrollView creates and lays out all 20 adapter rows,
 * rather than only those that fit the 300 px viewport, and that it is tall enough to hold them.
 */
package com.brivovo.learningapp.person.trainclassplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomListViewTest {

    @Test
    public void listInsideScrollPageLaysOutEveryRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> people = new ArrayList<String>();
        // Twenty rows are far more than a 300 px viewport can show, so clipping would leave fewer
        // children.
        for (int i = 0; i < 20; i++) {
            people.add("学员" + i);
        }
        CustomListView list = new CustomListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, people));
        ScrollView page = new ScrollView(activity);
        // WRAP_CONTENT height leaves the list's own measuring to decide how tall it is inside the
        // scroll view.
        page.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(page);
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 300);

        // A ListView keeps child views only for the rows it has laid out, so 20 children means the
        // list measured itself to its full height.
        assertEquals(20, list.getChildCount());
        // The list's height must cover at least 20 times the height of the first row.
        assertTrue(list.getHeight() >= 20 * list.getChildAt(0).getHeight());
    }
}
