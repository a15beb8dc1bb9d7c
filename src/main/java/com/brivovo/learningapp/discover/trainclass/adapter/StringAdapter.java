/*
 * Supplies a list of strings to a wheel picker and treats a null list as empty.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

public class StringAdapter implements WheelAdapter {
    private List<String> list;
    public StringAdapter(List<String> list){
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
        if (list!=null) {
            return list.get(index);
        }
        return null;
    }

    @Override
    public int indexOf(Object o) {
        return 0;
    }

    public void setList(List<String> list){
        this.list=list;
    }



}
