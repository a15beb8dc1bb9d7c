/*
 * Shows a single share by its id. onCreate builds a ShareBeanAdapter over a one-element list, and
 * loadDetail fetches the share, after which showShare puts the adapter's row view into
 * contentLayout. The adapter reports back in two ways: itemChanged redraws the row or deletes the
 * share, and the handler opens the reply box (what 0) or drops one reply (what 1). Replies are
 * sent through ShareHttpUtils at list position 0. A successful delete also clears the local copy
 * and closes the screen.
 */
package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.activity.share.ShareHttpUtils;
import com.brivovo.learningapp.adapter.share.ShareBeanAdapter;
import com.brivovo.learningapp.bean.share.ShareBean;
import com.brivovo.learningapp.dao.share.service.ShareService;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享详情：按 shareBeanId 查询一条分享，显示内容、点赞和全部回复，可回复、删除自己的回复和分享。
 */
public class ShareDetailActivity extends Activity implements View.OnClickListener {

    private FrameLayout contentLayout;
    private TextView loadingTextView;
    private LinearLayout replyLayout;
    private EditText replyInput;

    private ShareBeanAdapter shareAdapter;
    /**
     * Holds at most the one loaded share. Each load clears it, and the handler and reply send read
     * element 0.
     */
    private final List<ShareBean> shareList = new ArrayList<ShareBean>();
    private String shareBeanId;
    private User userInfo;
    private AbHttpUtil httpUtil;

    /**
     * This is the target of the reply being typed, filled in by handler message 0. replying is
     * true only between that message and hideReply, and the send button posts only while it is
     * true.
     */
    private String replyUserId;
    private String replyUserName;
    private boolean replying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_detail);
        shareBeanId = getIntent().getStringExtra("shareBeanId");
        userInfo = ((GlobalApplication) getApplication()).getUserBean();
        // The image loader is a process-wide singleton and must be initialised only once. Either
        // share screen may be the first to initialise it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
        }
        ImageView goback = (ImageView) findViewById(R.id.share_detail_goback);
        goback.setOnClickListener(this);
        contentLayout = (FrameLayout) findViewById(R.id.share_detail_content);
        loadingTextView = (TextView) findViewById(R.id.share_detail_loading);
        replyLayout = (LinearLayout) findViewById(R.id.share_detail_reply_layout);
        replyInput = (EditText) findViewById(R.id.share_detail_reply_input);
        Button replySend = (Button) findViewById(R.id.share_detail_reply_send);
        replySend.setOnClickListener(this);

        // Reuses the list row layout and the index screen's id table, so the single share is drawn
        // exactly like a row of the list.
        shareAdapter = new ShareBeanAdapter(this, R.layout.share_index_list_item,
                ShareIndexActivity.listItemIds(), shareList, ImageLoader.getInstance(), handler);
        shareAdapter.setListItemChanged(itemChanged);
        loadDetail();
    }

    /**
     * 重建分享这一行（适配器第0行是封面行，分享在第1行）
     */
    private void showShare() {
        // Removing first keeps only one row in the frame. The null convert view makes the adapter
        // build a fresh row view on every redraw.
        contentLayout.removeAllViews();
        if (shareList.size() > 0) {
            contentLayout.addView(shareAdapter.getView(1, null, contentLayout));
        }
    }

    private final ShareIndexActivity.ShareListItemChanged itemChanged = new ShareIndexActivity.ShareListItemChanged() {
        @Override
        public void notifyChanged() {
            showShare();
        }

        @Override
        public void removeItem(ShareBean shareBean, int position) {
            deleteShare(shareBean);
        }
    };

    /**
     * ShareBeanAdapter 发来的消息：0 回复，1 删除自己的回复。
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            if (msg.what == 0) {
                replyUserId = data.getString("userId");
                replyUserName = data.getString("username");
                // The text is cleared so an unsent draft meant for an earlier target is not sent
                // to the new one.
                replyInput.setHint("回复" + StringHelper.toTrim(replyUserName) + "：");
                replyInput.setText("");
                replyLayout.setVisibility(View.VISIBLE);
                replyInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is shown only after the box is visible and focused, so it attaches
                // to the reply input.
                imm.showSoftInput(replyInput, 0);
                replying = true;
            } else if (msg.what == 1) {
                // The reply is removed locally first so the row redraws at once. The server delete
                // below is sent even when the position is out of range and nothing was removed
                // locally.
                int position = data.getInt("position");
                if (shareList.size() > 0 && shareList.get(0).getReplys_() != null
                        && position < shareList.get(0).getReplys_().size()) {
                    shareList.get(0).getReplys_().remove(position);
                    showShare();
                }
                ShareHttpUtils.getInstance(ShareDetailActivity.this).delReply(data.getString("shareReplyId"));
            }
        }
    };

    private void loadDetail() {
        if (httpUtil == null) {
            httpUtil = AbHttpUtil.getInstance(this);
        }
        // The timeout of 20000 ms is 20 seconds.
        httpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("shareBeanId", shareBeanId);
        params.put("userId", userInfo.getId());
        httpUtil.get("https://share-server.example:10060/V2/share/share_queryShareById", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                        loadingTextView.setVisibility(View.VISIBLE);
                        loadingTextView.setText("正在努力加载中，请稍后");
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        loadingTextView.setVisibility(View.GONE);
                        ShareBean shareBean = null;
                        // A failed result check leaves shareBean null. That case, like a share
                        // with no id, ends in the deleted-share message below.
                        if (OnSucessParamTool.onSucessResult(ShareDetailActivity.this, content)) {
                            shareBean = GsonUtils.fromJson(content, ShareBean.class);
                        }
                        // Clearing before adding keeps the list at no more than one share, even if
                        // it is loaded again.
                        shareList.clear();
                        if (shareBean != null && shareBean.getId() != null) {
                            shareList.add(shareBean);
                            showShare();
                        } else {
                            loadingTextView.setText("该分享已被删除");
                            loadingTextView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        // On failure the loading text is hidden and only the error message is
                        // toasted, so the frame stays empty.
                        loadingTextView.setVisibility(View.GONE);
                        AbToastUtil.showToast(ShareDetailActivity.this, error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Uses the httpUtil that loadDetail created in onCreate. On server success the share is also
     * removed from the local ShareService cache, and the screen closes because nothing is left to
     * show.
     */
    private void deleteShare(final ShareBean shareBean) {
        AbRequestParams params = new AbRequestParams();
        params.put("shareBeanId", shareBean.getId());
        params.put("userId", userInfo.getId());
        httpUtil.get("https://share-server.example:10060/V2/share/share_delShareBean", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // On a failed result check nothing is removed, and the screen stays open.
                        if (OnSucessParamTool.onSucessResult(ShareDetailActivity.this, content)) {
                            new ShareService(ShareDetailActivity.this).deleteShareById(shareBean.getId());
                            AbToastUtil.showToast(ShareDetailActivity.this, "删除成功");
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        AbToastUtil.showToast(ShareDetailActivity.this, error.getMessage());
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Hides the keyboard before the box, using the input's window token. Clearing replying stops a
     * later send from posting.
     */
    private void hideReply() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
        replyLayout.setVisibility(View.GONE);
        replying = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_detail_goback:
                finish();
                break;
            case R.id.share_detail_reply_send:
                // saveReplyContent receives the list, position 0 and the adapter so it can attach
                // the reply to the share, and showShare then rebuilds the row. The box closes
                // whether or not anything was sent.
                if (replying && shareList.size() > 0) {
                    ShareHttpUtils.getInstance(this).saveReplyContent(replyInput.getText().toString(),
                            shareList.get(0).getId(), replyUserId, replyUserName, userInfo, shareList, 0, shareAdapter);
                    showShare();
                }
                hideReply();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the reply box is open, Back only closes it and the screen stays.
        if (replyLayout.getVisibility() == View.VISIBLE) {
            hideReply();
        } else {
            super.onBackPressed();
        }
    }
}
