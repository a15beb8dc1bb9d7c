/*
 * Lets the user move home channels between two grids backed by ChannelService lists: type 1
 * (chosen) in a plain GridView and type 0 (the rest) in an OtherGridView. Each adapter wraps the
 * very list that clicks edit, so a move is a list edit plus a notify on both adapters. The back
 * arrow, the back key and the base class's swipe all end in backIndexMain, which numbers and
 * stores both lists and finishes with RESULT_OK; nothing is stored before that.
 */
package com.brivovo.learningapp.index.channel.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.learningapp.dao.channel.service.ChannelService;
import com.brivovo.learningapp.index.channel.bean.ChannelItem;
import com.brivovo.learningapp.index.channel.view.OtherGridView;
import com.brivovo.learningapp.index.listener.GestureDetectorActivity;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;

import java.util.List;

/**
 * The home's channel manager: the chosen channels (selected 1) above the others (selected 0).
 * A tap moves a channel to the other grid; the fixed channels "0" (best) and "1" (newest) stay.
 * Leaving stores both lists in their new order and returns RESULT_OK, and the home reloads its
 * tabs.
 */
public class ChannelManagerActivity extends GestureDetectorActivity implements AdapterView.OnItemClickListener {

    private ChannelService channelService;
    private List<ChannelItem> userChannelList;
    private List<ChannelItem> otherChannelList;
    private GridView userGridView;
    private OtherGridView otherGridView;
    private ChannelAdapter userAdapter;
    private ChannelAdapter otherAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_index_a_channel_manager);
        channelService = new ChannelService(this);
        ((TextView) findViewById(R.id.top_center_txt)).setText(getResources().getString(R.string.channel_manager));
        ((ImageView) findViewById(R.id.goback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backIndexMain();
            }
        });
        userGridView = (GridView) findViewById(R.id.userGridView);
        otherGridView = (OtherGridView) findViewById(R.id.otherGridView);

        // These lists are handed to the adapters as they are, so edits to them show after
        // notifyDataSetChanged.
        userChannelList = channelService.getChannelListByType(1);
        otherChannelList = channelService.getChannelListByType(0);
        userAdapter = new ChannelAdapter(userChannelList);
        otherAdapter = new ChannelAdapter(otherChannelList);
        userGridView.setAdapter(userAdapter);
        otherGridView.setAdapter(otherAdapter);
        userGridView.setOnItemClickListener(this);
        otherGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on a chosen channel moves it to the end of the other grid, except for the fixed
        // ids "0" and "1", which ignore taps.
        if (parent == userGridView) {
            ChannelItem item = userChannelList.get(position);
            if (isFixed(item)) {
                return;
            }
            userChannelList.remove(position);
            otherChannelList.add(item);
        } else {
            // Any channel in the other grid can be chosen; it is appended after the chosen ones.
            ChannelItem item = otherChannelList.remove(position);
            userChannelList.add(item);
        }
        // Both grids change on every move, so both adapters are refreshed.
        userAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
    }

    private boolean isFixed(ChannelItem item) {
        String itemId = StringHelper.toTrim(item.getId());
        return itemId.equals("0") || itemId.equals("1");
    }

    /**
     * orderId follows the on-screen order, the other channels continuing after the chosen ones:
     * with 3 chosen and 2 others the ids are 0, 1, 2 and then 3, 4.
     */
    private void saveChannels() {
        for (int i = 0; i < userChannelList.size(); i++) {
            userChannelList.get(i).setOrderId(i);
        }
        for (int i = 0; i < otherChannelList.size(); i++) {
            otherChannelList.get(i).setOrderId(userChannelList.size() + i);
        }
        channelService.insertSelectedChannelList(userChannelList);
        channelService.insertNoselectChannelList(otherChannelList);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The base class's left-to-right swipe also arrives here as a back key, so both routes
        // save.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backIndexMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saving comes before finish so the caller, seeing RESULT_OK, reads the new order.
     */
    private void backIndexMain() {
        saveChannels();
        setResult(RESULT_OK);
        finish();
    }

    private class ChannelAdapter extends ArrayAdapter<ChannelItem> {

        ChannelAdapter(List<ChannelItem> items) {
            super(ChannelManagerActivity.this, R.layout.activity_index_a_channel_item, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.activity_index_a_channel_item, parent, false);
            }
            ChannelItem item = getItem(position);
            TextView text = (TextView) view.findViewById(R.id.text_item);
            text.setText(StringHelper.toTrim(item.getName()));
            // The selected state styles the fixed channels apart from the movable ones.
            text.setSelected(isFixed(item));
            return view;
        }
    }
}
