/*
 * Parses a sample address reply with GsonUtils and passes its data list to SpinnerComAdapter. It
 * checks that the company wheel has one entry per company, labelled by name and in the reply's
 * order.
 */
package com.brivovo.learningapp.activity.mypage.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivovo.learningapp.activity.mypage.bean.AdressBean;
import com.velrovik.ldzp.utils.GsonUtils;

import org.junit.Test;

public class SpinnerComAdapterTest {

    /** The "address" extra RegisterActivity hands on: the reply of regist/valiateCellCode. */
    private static final String ADDRESS = "{\"success\":true,\"error\":null,\"data\":["
            + "{\"id\":\"c1\",\"name\":\"City Power Supply\"},"
            + "{\"id\":\"c2\",\"name\":\"County Branch\"}]}";

    @Test
    public void companyWheelShowsTheCompaniesOfTheAddressReplyInOrder() {
        AdressBean bean = GsonUtils.fromJson(ADDRESS, AdressBean.class);
        assertTrue(bean.isSuccess());

        SpinnerComAdapter adapter = new SpinnerComAdapter(bean.getData());

        assertEquals(2, adapter.getItemsCount());
        assertEquals("City Power Supply", adapter.getItem(0));
        assertEquals("County Branch", adapter.getItem(1));
        // Wheel labels carry only the name, so the id is read from the parsed bean instead, here
        // from the second entry.
        assertEquals("c2", bean.getData().get(1).getId());
    }
}
