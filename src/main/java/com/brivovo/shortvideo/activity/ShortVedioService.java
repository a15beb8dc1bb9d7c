/*
 * Stores lists of VideoModel as JSON strings in a private SharedPreferences file chosen by name,
 * one entry per tag; setDataList writes a list and getDataList reads it back. One editor is
 * created in the constructor and reused for every write.
 */
package com.brivovo.shortvideo.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ShortVedioService {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public ShortVedioService(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public <VideoModel> void setDataList(String tag, List<com.brivovo.shortvideo.bean.VideoModel> list) {
        // A null or empty list leaves any stored entry untouched, so this cannot clear a tag.
        if (null == list || list.size() <= 0)
            return;
        Gson gson = new Gson();//把list转换成json的工具
        //转换成json
        String strList = gson.toJson(list);
        // Only the entry for tag is replaced; other keys are kept. commit() writes
        // synchronously.
        editor.remove(tag);
        editor.putString(tag, strList);
        editor.commit();

    }

    public <VideoModel> List<com.brivovo.shortvideo.bean.VideoModel> getDataList(String tag) {
        List<com.brivovo.shortvideo.bean.VideoModel> datalist = new ArrayList<com.brivovo.shortvideo.bean.VideoModel>();
        Gson gson = new Gson();
        String strJson = preferences.getString(tag, null);
        if (null == strJson) {
            return datalist;
        }
        //转成list
        datalist = gson.fromJson(strJson, new TypeToken<List<com.brivovo.shortvideo.bean.VideoModel>>() {
        }.getType());
        return datalist;
    }

}
