/*
 * Parses a sample project reply with GsonUtils into TrainClassPerjectBean and feeds its class list
 * to TrainPerjectAdapter. It checks each row's title and date range, and it checks that tapping a
 * row starts TrainClassInfoActivity with the class id. The second row reuses the first row's view,
 * which tests that rebinding replaces both the text and the click target.
 */
package com.brivovo.learningapp.person.trainclassplan.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivovo.learningapp.person.trainclassplan.TrainClassInfoActivity;
import com.brivovo.learningapp.person.trainclassplan.bean.TrainClassPerjectBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrainPerjectAdapterTest {

    /** A reply of trainclassSta/getTrainProject: the project and its classes. */
    private static final String PROJECT = "{\"success\":true,\"data\":{"
            + "\"project\":{\"id\":\"p1\",\"name\":\"安全生产\",\"code\":\"XM01\",\"total_periods\":10,\"complete_periods\":4,"
            + "\"num\":120,\"total_days\":300,\"complete_days\":96},"
            + "\"trainclassList\":["
            + "{\"id\":\"c1\",\"name\":\"第一期\",\"starttime\":\"2023-05-01\",\"endtime\":\"2023-05-03\"},"
            + "{\"id\":\"c2\",\"name\":\"第二期\",\"starttime\":\"2023-06-01\",\"endtime\":\"2023-06-05\"}]}}";

    /**
     * Casts the found view to TextView, so the id must belong to a TextView in the row layout.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheClassesOfTheProjectAndOpenTheClassInfo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TrainClassPerjectBean bean = GsonUtils.fromJson(PROJECT, TrainClassPerjectBean.class);
        // Confirms that the JSON keys reach the bean before the adapter is involved.
        assertEquals("XM01", bean.getData().getProject().getCode());
        assertEquals(4, bean.getData().getProject().getComplete_periods());

        TrainPerjectAdapter adapter = new TrainPerjectAdapter(activity, R.layout.trainclass_perject_item,
                bean.getData().getTrainclassList(), new int[]{R.id.trainclass_title, R.id.tv_name, R.id.iv_pic, R.id.rl_item});
        FrameLayout parent = new FrameLayout(activity);

        // A null convertView makes the adapter inflate a new row.
        View first = adapter.getView(0, null, parent);
        assertEquals("第一期", text(first, R.id.trainclass_title));
        // The date range is starttime, two spaces, a tilde, two spaces, then endtime.
        assertEquals("2023-05-01  ~  2023-05-03", text(first, R.id.tv_name));

        // Passing the first row as convertView reuses it, so its title and its click action must
        // be rebound for class c2.
        View second = adapter.getView(1, first, parent);
        assertEquals("第二期", text(second, R.id.trainclass_title));
        second.findViewById(R.id.rl_item).performClick();

        // Robolectric records the started intent instead of opening the activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainClassInfoActivity.class.getName(), started.getComponent().getClassName());
        // The extra is keyed "name" but carries the class id c2, not the class name.
        assertEquals("c2", started.getStringExtra("name"));
    }
}
