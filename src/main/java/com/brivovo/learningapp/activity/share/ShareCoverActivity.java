/*
 * Shows every cover in Constant.shareCoverMap in a grid and saves the tapped one as the user's
 * cover number. Map keys are cover numbers starting at 1, so grid position i maps to key i+1 in
 * both the adapter and the click handler. A UserSettingSaver subclass does the saving: apply
 * writes the number into the User, and saved reports success, sets RESULT_OK and closes the
 * screen.
 */
package com.brivovo.learningapp.activity.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.activity.usersetting.UserSettingSaver;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.global.GlobalApplication;

/**
 * 更换好享封面：从 Constant.shareCoverMap 的封面中选一张，保存为用户的 share_cover_img（封面编号）。
 */
public class ShareCoverActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_cover);
        ImageView goback = (ImageView) findViewById(R.id.share_cover_goback);
        goback.setOnClickListener(this);
        GridView coverGrid = (GridView) findViewById(R.id.share_cover_grid);
        coverGrid.setAdapter(new CoverAdapter());
        coverGrid.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_cover_goback) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 封面编号从1开始
        saveCover(String.valueOf(position + 1));
    }

    private void saveCover(final String coverId) {
        final User userBean = ((GlobalApplication) getApplication()).getUserBean();
        // With no logged-in user nothing is sent and the screen stays open.
        if (userBean == null) {
            return;
        }
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", userBean.getId());
        params.put("share_cover_img", coverId);
        // coverId is final so that both overridden hooks can read it.
        new UserSettingSaver(this, userBean) {
            @Override
            protected void apply(User user) {
                user.setShare_cover_img(coverId);
            }

            @Override
            protected void saved() {
                AbToastUtil.showToast(ShareCoverActivity.this, "封面已更换");
                // RESULT_OK tells the screen that started this one that the cover changed. Leaving
                // by the back button sets no result.
                setResult(RESULT_OK);
                finish();
            }
        }.post("https://www.learning.example:10060/V2/user/user_toSetUserConfig", params);
    }

    /**
     * 封面网格：第 i 格是编号 i+1 的封面
     */
    private class CoverAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count is the map size, so the keys must run from 1 to size with no gaps, or
            // getItem returns null for some position.
            return Constant.shareCoverMap.size();
        }

        @Override
        public Integer getItem(int position) {
            // The value is unboxed for setImageResource, so it must be a drawable resource id. A
            // missing key gives null, and unboxing it throws.
            return Constant.shareCoverMap.get(position + 1);
        }

        @Override
        public long getItemId(int position) {
            // The id equals the cover number, the same key getItem looks up.
            return position + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, and only the image is reset for each position.
            if (convertView == null) {
                convertView = LayoutInflater.from(ShareCoverActivity.this).inflate(R.layout.share_cover_item, parent, false);
            }
            ImageView coverImg = (ImageView) convertView.findViewById(R.id.share_cover_item_img);
            coverImg.setImageResource(getItem(position));
            return convertView;
        }
    }
}
