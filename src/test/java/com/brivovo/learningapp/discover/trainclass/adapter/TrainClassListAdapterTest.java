/*
 * Checks that TrainClassListAdapter binds a class page parsed by GsonUtils into archive rows:
 * name, start and end dates, place, code, and a status text whose visibility depends on the
 * adapter's type.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivovo.learningapp.discover.trainclass.bean.TrainClassListBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrainClassListAdapterTest {

    /**
     * Ids of the row's text views handed to the adapter; the row layout must contain each of them.
     */
    private static final int[] IDS = new int[]{R.id.trainclass_title, R.id.trainclass_status, R.id.trainclass_starttime,
            R.id.trainclass_startadress, R.id.trainclass_time, R.id.trainclass_code};

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsOfAClassListPageShowNameDatesPlaceCodeAndState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second record has no address, which leads to the online-class placeholder checked
        // below.
        TrainClassListBean page = GsonUtils.fromJson("{\"success\":true,\"data\":{\"pages\":3,\"records\":["
                + "{\"id\":\"c1\",\"name\":\"安全培训班\",\"classCode\":\"A01\",\"address\":\"兰州\",\"actualStart\":\"2023-05-01\",\"actualEnd\":\"2023-05-03\",\"status\":2},"
                + "{\"id\":\"c2\",\"name\":\"线上班\",\"classCode\":\"B02\",\"actualStart\":\"2023-06-01\",\"actualEnd\":\"2023-06-02\",\"status\":1}]}}",
                TrainClassListBean.class);
        assertEquals(3, page.getData().getPages());
        TrainClassListAdapter adapter = new TrainClassListAdapter(activity, page.getData().getRecords(),
                R.layout.trainclass_archives_item, IDS);
        FrameLayout parent = new FrameLayout(activity);

        View first = adapter.getView(0, null, parent);
        assertEquals("安全培训班", text(first, R.id.trainclass_title));
        assertEquals("开班时间：2023-05-01", text(first, R.id.trainclass_starttime));
        assertEquals("结班时间：2023-05-03", text(first, R.id.trainclass_time));
        assertEquals("培训地点：兰州", text(first, R.id.trainclass_startadress));
        assertEquals("[班级编号:A01]", text(first, R.id.trainclass_code));
        // Status 2 maps to the pxb_kbz string, and with the default type the status view is
        // visible.
        assertEquals(activity.getString(R.string.pxb_kbz), text(first, R.id.trainclass_status));
        assertEquals(View.VISIBLE, first.findViewById(R.id.trainclass_status).getVisibility());

        // Type 1 hides the status view but still sets its text, as the next row shows.
        adapter.setType(1);
        // Passing the first row as the convert view checks that a reused row has every field
        // rewritten: the missing address shows the online placeholder, not the previous place.
        View second = adapter.getView(1, first, parent);
        assertEquals("线上班", text(second, R.id.trainclass_title));
        assertEquals("线上培训", text(second, R.id.trainclass_startadress));
        assertEquals(activity.getString(R.string.pxb_ddkb), text(second, R.id.trainclass_status));
        assertEquals(View.GONE, second.findViewById(R.id.trainclass_status).getVisibility());
    }
}
