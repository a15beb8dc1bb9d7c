/*
 * A list adapter for a lesson catalogue that marks each lesson as playing, unplayed, partly played
 * or finished. initCatalogList looks up every lesson's play history and stores a status on each
 * Lesson. getView then picks a status icon from that status, and setStartSort chooses which
 * position shows the "now playing" icon. Callers should run initCatalogList before the list is
 * drawn so the icons reflect history, and refresh the list after changing the playing position.
 */
package com.brivovo.learningapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.dao.common.PlayHistoryService;
import com.brivovo.learningapp.table.playHistory.PlayHistoryTable;
import com.velrovik.ldzp.R;

import java.util.List;

/**
 * 课程目录适配器
 */
public class VideoLessonAdapter extends ArrayAdapter<Lesson> {
    /**
     * Status codes written by initCatalogList and read by getView: 1 unplayed, 2 partly played, 3
     * finished.
     */
    private static final int LOOK_NOT = 1;
    private static final int LOOK_RED = 2;
    private static final int LOOK_END = 3;

    /**
     * Position of the playing lesson. It starts at 0, so the first row is marked playing until
     * setStartSort is called.
     */
    private int startSort;

    private int mResource;
    private int[] mTo;
    private List<Lesson> mData;

    private LayoutInflater mInflater;
    private Context mContext;

    private PlayHistoryService historyService;

    public VideoLessonAdapter(Context context, List<Lesson> listData,
                              int resource, int[] to) {
        super(context, resource, listData);

        mContext = context;
        mResource = resource;
        mData = listData;
        mTo = to;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        historyService = new PlayHistoryService(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v;

        if (convertView == null) {
            v = mInflater.inflate(mResource, parent, false);
        } else {
            v = convertView;
        }

        Lesson item = mData.get(position);

        ImageView item_status = (ImageView) AbViewHolder.get(v, mTo[0]);
        TextView item_title = (TextView) AbViewHolder.get(v, mTo[1]);
        TextView item_see = (TextView) AbViewHolder.get(v, mTo[2]);

        item_title.setText(item.getName());

        // The playing row skips the title colour reset, so it keeps whatever colour the reused
        // view already had.
        if (startSort == (position)) {
            item_status.setImageResource(R.drawable.item_listening);//正在播放
            item_see.setText("");
        } else {
            // A status other than 1, 2 or 3 sets no icon, so a recycled view keeps the icon it
            // showed before.
            if (item.getPlay_status() == LOOK_NOT) {
                item_status.setImageResource(R.drawable.item_blank);//未播放
            } else if (item.getPlay_status() == LOOK_RED) {
                item_status.setImageResource(R.drawable.item_half);//已经播放
            } else if (item.getPlay_status() == LOOK_END) {
                item_status.setImageResource(R.drawable.item_over);  //已经播完
            }

            item_title.setTextColor(getContext().getResources().getColor(R.color.black));
        }
        return v;
    }


    /***
     *  设置正在播放标识
     *  @param pos
     */
    public void setStartSort(int pos) {
        startSort = pos;
    }



    /**
     * Does one history lookup per lesson. A record with is_finish equal to 1 gives finished, any
     * other record gives partly played, and no record gives unplayed. It only updates the Lesson
     * objects and does not refresh the list.
     */
    public void initCatalogList() {

        for (Lesson item : mData) {
            PlayHistoryTable playLeesonBean = historyService.getPlayLeesonBean(item.getId());
            if (playLeesonBean != null) {
                if (playLeesonBean.getIs_finish() == 1) {
                    item.setPlay_status(LOOK_END);
                } else {
                    item.setPlay_status(LOOK_RED);
                }
            } else {
                item.setPlay_status(LOOK_NOT);
            }
        }
    }
}
