// Stand-in for the WheelView library's adapter (com.contrarywind:wheelview is not served by any
// registry): the items a WheelView offers.
package com.contrarywind.adapter;

public interface WheelAdapter {

    int getItemsCount();

    Object getItem(int index);

    int indexOf(Object o);
}
