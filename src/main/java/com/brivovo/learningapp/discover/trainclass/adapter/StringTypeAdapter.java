/*
 * Supplies Spinitem entries to a wheel picker, showing each entry by its name, and treats a null
 * list as empty.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import com.contrarywind.adapter.WheelAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.Spinitem;

import java.util.List;

public class StringTypeAdapter implements WheelAdapter {
    private List<Spinitem> list;
    public StringTypeAdapter(List<Spinitem> list){
        this.list=list;
    }
    @Override
    public int getItemsCount() {
        if (list==null){
            return 0;
        }
        return list.size();
    }

    @Override
    public String getItem(int index) {
        // A null element inside a non-null list throws NullPointerException when its name is read.
        if (list!=null) {
            return list.get(index).getName();
        }
        return null;
    }

    @Override
    public int indexOf(Object o) {
        return 0;
    }



    public void setList(List<Spinitem> list){
        this.list=list;
    }



}
