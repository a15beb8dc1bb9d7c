/*
 * Adapts a list of company items to a wheel picker. Each row's label is the item's name, and a
 * null list is treated as having no rows.
 */
package com.brivovo.learningapp.activity.mypage.adapter;

import com.brivovo.learningapp.activity.mypage.bean.AdressBean;
import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

/**
 * Company wheel of RegisterInfoActivity: one row per company, shown and picked by its name.
 */
public class SpinnerComAdapter implements WheelAdapter {
    private List<AdressBean.AddressItem> list;

    public SpinnerComAdapter(List<AdressBean.AddressItem> list) {
        this.list = list;
    }

    @Override
    public int getItemsCount() {
        // With a null list the wheel shows zero rows instead of failing when it asks for the size.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public String getItem(int index) {
        if (list != null) {
            // index must lie between 0 and getItemsCount() - 1, otherwise get throws.
            return list.get(index).getName();
        }
        return null;
    }

    @Override
    public int indexOf(Object o) {
        return 0;
    }
}
