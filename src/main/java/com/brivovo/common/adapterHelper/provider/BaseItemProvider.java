package com.brivovo.common.adapterHelper.provider;

import android.content.Context;

import com.brivovo.common.adapterHelper.BaseViewHolder;

import java.util.List;

/**
 * item provider：每个 provider 负责一种 type 的布局、数据绑定和点击处理。
 */

public abstract class BaseItemProvider<T,V extends BaseViewHolder> {
    public Context mContext;
    public List<T> mData;
    /**
     * @return item view type
     */
    public abstract int viewType();

    /** 获取ViewHolder layout的id*/
    public abstract int layout();

    /** android view click的事件处理逻辑*/
    public void onClick(V helper,T data,int position){
    }

    /** android view long click 事件处理逻辑和返回标志*/
    public boolean onLongClick(V helper,T data,int position){
        return false;
    }

    /**convert 设置viewHolder的数据在此方法中　*/
    public abstract void convert(V helper,T data,int position);

    /**
     * Does nothing by default. Override it to apply partial updates from payloads instead of a
     * full convert().
     */
    public void convertPayloads(V helper,T data,int position,List<Object> payloads){}
}
