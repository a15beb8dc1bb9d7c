/*
 * Shows the paged list of shares with pull-to-refresh and load-more, and lets the user publish,
 * reply, delete replies and delete their own shares. loadPage fetches one page, stamped with the
 * time taken at the last first-page load, and either replaces shareList (page 1) or appends to it.
 * ShareBeanAdapter draws that list. The adapter reports back through itemChanged (redraw or delete
 * a share) and through the handler (open the reply box or drop a reply). Publishing goes through
 * ShareTxtActivity, whose result becomes a ShareBean shown at the top at once and uploaded by
 * ShareHttpUtils. Reply state lasts from handler message 0 until hideReply.
 */
package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.activity.share.ShareHttpUtils;
import com.brivovo.learningapp.adapter.share.ShareBeanAdapter;
import com.brivovo.learningapp.bean.share.ShareBean;
import com.brivovo.learningapp.bean.share.ShareImageBean;
import com.brivovo.learningapp.bean.share.SharePageBean;
import com.brivovo.learningapp.dao.share.service.ShareService;
import com.brivovo.learningapp.view.Bimp;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NetUtils;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 好享首页：分享列表（第一行是封面和新消息），发表、回复、删除回复和删除自己的分享。
 */
public class ShareIndexActivity extends Activity implements View.OnClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    /** 发表分享（ShareTxtActivity 返回内容和图片） */
    private static final int REQUEST_SEND = 90001;
    /** 回复消息列表（ShareBeanAdapter 发起） */
    private static final int REQUEST_MESSAGE = 90005;
    /** 更换封面（ShareBeanAdapter 发起） */
    private static final int REQUEST_COVER = 90008;

    private ListView shareListView;
    private AbPullToRefreshView refreshView;
    private TextView loadingTextView;
    private LinearLayout replyLayout;
    private EditText replyInput;

    private ShareBeanAdapter shareAdapter;
    /**
     * The same list object is given to the adapter and to ShareHttpUtils when replying. Page 1
     * clears it and later pages append to it.
     */
    private List<ShareBean> shareList = new ArrayList<ShareBean>();
    private AbHttpUtil httpUtil;
    private ShareService shareService;
    private User userInfo;
    /**
     * pageNow and pageCount take the values from the last page response, and onFooterLoad compares
     * them. Before any response pageCount is 0, so load-more stops at once.
     */
    private int pageNow = 1;
    private int pageCount = 0;
    /**
     * Set at each first-page load and sent unchanged with every later page until the next refresh.
     */
    private String time = "";

    /** 正在回复的分享位置、分享Id和被回复的用户 */
    private int replyPosition = -1;
    /**
     * These are meaningful only while replyPosition is 0 or more. They are filled by handler
     * message 0 and read by sendReply.
     */
    private String replyShareId;
    private String replyUserId;
    private String replyUserName;

    /**
     * 分享列表行的变化回调：刷新列表，或删除自己的一条分享。
     */
    public interface ShareListItemChanged {
        void notifyChanged();

        void removeItem(ShareBean shareBean, int position);
    }

    /**
     * @return 系统版本号，例如 "10"
     */
    public static String getSystemVersion() {
        // Returns the release string of the Android build, not the numeric API level.
        return Build.VERSION.RELEASE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_index);
        userInfo = ((GlobalApplication) getApplication()).getUserBean();
        shareService = new ShareService(this);
        // The image loader is a process-wide singleton, so it is initialised only when no share
        // screen has already done so.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
        }
        // The order matters. initAdapter needs shareListView from initView, and the response that
        // initData starts writes into shareAdapter.
        initView();
        initAdapter();
        initData();
    }

    private void initView() {
        ImageView goback = (ImageView) findViewById(R.id.share_index_goback);
        goback.setOnClickListener(this);
        TextView send = (TextView) findViewById(R.id.share_index_send);
        send.setOnClickListener(this);
        loadingTextView = (TextView) findViewById(R.id.share_index_loading);
        shareListView = (ListView) findViewById(R.id.share_index_list);
        refreshView = (AbPullToRefreshView) findViewById(R.id.share_index_refresh);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        replyLayout = (LinearLayout) findViewById(R.id.share_index_reply_layout);
        replyInput = (EditText) findViewById(R.id.share_index_reply_input);
        Button replySend = (Button) findViewById(R.id.share_index_reply_send);
        replySend.setOnClickListener(this);
    }

    private void initAdapter() {
        shareAdapter = new ShareBeanAdapter(this, R.layout.share_index_list_item, listItemIds(), shareList,
                ImageLoader.getInstance(), handler);
        shareAdapter.setListItemChanged(itemChanged);
        shareListView.setAdapter(shareAdapter);
    }

    /**
     * ShareBeanAdapter 读取的行控件，顺序固定（第20位不使用）。
     */
    static int[] listItemIds() {
        // Index i here is what the adapter looks up. Inserting or reordering ids therefore shifts
        // every later slot, and the 0 placeholder keeps slots 21 onward in place.
        return new int[]{
                R.id.share_index_item_userimg,
                R.id.share_index_item_username,
                R.id.share_index_item_level,
                R.id.share_index_item_content,
                R.id.share_index_item_time,
                R.id.share_index_item_praise_btn,
                R.id.share_index_item_grid_img,
                R.id.share_index_item_imgs_layout,
                R.id.share_index_item_single_img_layout,
                R.id.share_index_item_ex_link_layout,
                R.id.share_index_item_single_img,
                R.id.share_index_item_ex_link_img,
                R.id.share_index_item_ex_link_content,
                R.id.share_index_item_praise_layout,
                R.id.share_index_item_praise_list,
                R.id.share_index_item_reply_layout,
                R.id.share_index_item_reply_list,
                R.id.share_index_item_reply_btn,
                R.id.share_index_item_delete,
                R.id.share_index_item_type,
                0,
                R.id.share_top_cover_linear,
                R.id.share_index_item_linear,
                R.id.share_index_item_line,
                R.id.share_index_message_relative,
                R.id.share_index_message_img,
                R.id.share_index_message_btn,
                R.id.share_cover_img,
                R.id.personal_me,
                R.id.share_index_username,
                R.id.share_index_userimg,
                R.id.share_index_item_reply_praise_layout
        };
    }

    private final ShareListItemChanged itemChanged = new ShareListItemChanged() {
        @Override
        public void notifyChanged() {
            // Redraws the whole list, while removeItem goes to the server before anything leaves
            // the list.
            shareAdapter.notifyDataSetChanged();
        }

        @Override
        public void removeItem(ShareBean shareBean, int position) {
            deleteShare(shareBean, position);
        }
    };

    /**
     * ShareBeanAdapter 发来的消息：0 回复分享或回复，1 删除自己的回复。
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            if (msg.what == 0) {
                // sharePosition is the share's index in shareList. sendReply later passes it on so
                // the reply is attached to that row.
                replyPosition = data.getInt("sharePosition");
                replyShareId = data.getString("shareBeanId");
                replyUserId = data.getString("userId");
                replyUserName = data.getString("username");
                replyInput.setHint("回复" + StringHelper.toTrim(replyUserName) + "：");
                // The text is cleared so an unsent draft for an earlier target is not sent to the
                // new one.
                replyInput.setText("");
                replyLayout.setVisibility(View.VISIBLE);
                replyInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(replyInput, 0);
            } else if (msg.what == 1) {
                int sharePosition = data.getInt("sharePosition");
                int position = data.getInt("position");
                // The reply is removed locally only when the share index is inside shareList and
                // the reply index is below the reply count. The server delete below is sent in
                // every case.
                if (sharePosition >= 0 && sharePosition < shareList.size()
                        && shareList.get(sharePosition).getReplys_() != null
                        && position < shareList.get(sharePosition).getReplys_().size()) {
                    shareList.get(sharePosition).getReplys_().remove(position);
                    shareAdapter.notifyDataSetChanged();
                }
                ShareHttpUtils.getInstance(ShareIndexActivity.this).delReply(data.getString("shareReplyId"));
            }
        }
    };

    private void sendReply() {
        // replyPosition is -1 whenever the box is closed, so a send without an open reply does
        // nothing and leaves the box as it is.
        if (replyPosition < 0) {
            return;
        }
        ShareHttpUtils.getInstance(this).saveReplyContent(replyInput.getText().toString(), replyShareId,
                replyUserId, replyUserName, userInfo, shareList, replyPosition, shareAdapter);
        hideReply();
    }

    private void hideReply() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
        replyLayout.setVisibility(View.GONE);
        // Resetting to -1 marks that there is no reply target, which sendReply checks.
        replyPosition = -1;
    }

    /**
     * 删除自己的分享：服务器删除成功后从列表和本地缓存移除。
     */
    private void deleteShare(final ShareBean shareBean, final int position) {
        // httpUtil is created lazily, because the first list load may not have run yet.
        if (httpUtil == null) {
            httpUtil = AbHttpUtil.getInstance(this);
        }
        httpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("shareBeanId", shareBean.getId());
        params.put("userId", userInfo.getId());
        httpUtil.get("https://share-server.example:10060/V2/share/share_delShareBean", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        if (OnSucessParamTool.onSucessResult(ShareIndexActivity.this, content)) {
                            // remove(Object) drops the very instance the adapter reported. The
                            // list is then handed back to the adapter before the redraw.
                            shareList.remove(shareBean);
                            shareService.deleteShareById(shareBean.getId());
                            shareAdapter.setShareBeanList(shareList);
                            shareAdapter.notifyDataSetChanged();
                            AbToastUtil.showToast(ShareIndexActivity.this, "删除成功");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        AbToastUtil.showToast(ShareIndexActivity.this, error.getMessage());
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
     * 查询分享列表第一页
     */
    private void initData() {
        pageNow = 1;
        // This time stamp goes with page 1 and with every later page until the next refresh.
        time = DateHelper.getCurrentTime();
        loadPage(1);
    }

    private void loadPage(final int page) {
        if (httpUtil == null) {
            httpUtil = AbHttpUtil.getInstance(this);
        }
        httpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("time", time);
        // The page number is sent as a string, for example 2 becomes "2".
        params.put("pageNow", page + "");
        params.put("userId", userInfo.getId());
        httpUtil.get("https://share-server.example:10060/V2/share/share_queryShareList", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                        if (page == 1) {
                            loadingTextView.setVisibility(View.VISIBLE);
                            loadingTextView.setText("正在努力加载中，请稍后");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        loadingTextView.setVisibility(View.GONE);
                        // If parsing gives null, the list and the paging values stay as they were.
                        SharePageBean sharePage = GsonUtils.fromJson(content, SharePageBean.class);
                        if (sharePage != null) {
                            // pageNow takes the server's value rather than page. For example, with
                            // pageNow 2 and pageCount 3, load-more asks for page 3; afterwards
                            // pageNow is 3 and the next pull shows 没有更多了.
                            pageNow = sharePage.getPageNow();
                            pageCount = sharePage.getPageCount();
                            if (page == 1) {
                                shareList.clear();
                            }
                            if (sharePage.getRows() != null) {
                                shareList.addAll(sharePage.getRows());
                            }
                            shareAdapter.setShareBeanList(shareList);
                            shareAdapter.notifyDataSetChanged();
                            // The empty message appears only when the whole list is empty, which
                            // after a later page happens only if page 1 was empty as well.
                            if (shareList.size() == 0) {
                                loadingTextView.setText("暂无相关内容");
                                loadingTextView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        loadingTextView.setVisibility(View.GONE);
                        AbToastUtil.showToast(ShareIndexActivity.this, error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Both pull indicators are ended, whichever of them started the request.
                        refreshView.onHeaderRefreshFinish();
                        refreshView.onFooterLoadFinish();
                    }
                });
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        initData();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        if (pageNow < pageCount) {
            loadPage(pageNow + 1);
        } else {
            refreshView.onFooterLoadFinish();
            AbToastUtil.showToast(this, "没有更多了");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_index_goback:
                finish();
                break;
            case R.id.share_index_send:
                // The network is checked before the editor opens, so nothing can be written that
                // could not be sent.
                if (!NetUtils.isNetworkAvailable(this)) {
                    AbToastUtil.showToast(this, "无法连接到网络");
                    return;
                }
                Intent intent = new Intent(this, ShareTxtActivity.class);
                intent.putExtra("name", "0");
                startActivityForResult(intent, REQUEST_SEND);
                break;
            case R.id.share_index_reply_send:
                sendReply();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Publishing needs RESULT_OK and data, so a cancelled editor publishes nothing.
        if (requestCode == REQUEST_SEND && resultCode == RESULT_OK && data != null) {
            publishShare(data.getStringExtra("inputContent"), data.getStringArrayListExtra("bimpDrr"));
        } else if (requestCode == REQUEST_MESSAGE || requestCode == REQUEST_COVER) {
            // 新消息已读或封面已更换，重绘第一行
            userInfo = ((GlobalApplication) getApplication()).getUserBean();
            shareAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 发表原创分享：先显示在列表最前面，再上传（有图片时带图片上传）。
     */
    private void publishShare(String content, ArrayList<String> imagePaths) {
        // The id is a random UUID with its dashes removed, which gives 32 hex characters.
        ShareBean shareBean = new ShareBean();
        shareBean.setId(UUID.randomUUID().toString().replace("-", ""));
        shareBean.setUser_id(userInfo.getId());
        shareBean.setUser_name(userInfo.getName());
        shareBean.setUserimg_(userInfo.getPicture());
        shareBean.setRes_type(Constant.SHARE_YC);
        shareBean.setContent(content);
        shareBean.setCreate_time(DateHelper.getCurrentTime());
        List<ShareImageBean> images = new ArrayList<ShareImageBean>();
        if (imagePaths != null) {
            for (String path : imagePaths) {
                ShareImageBean image = new ShareImageBean();
                image.setOriginalURL("file://" + path);
                image.setThumbnailURL("file://" + path);
                images.add(image);
            }
        }
        shareBean.setImaList(images);
        // The new share goes in at index 0, above every loaded share, and the list is redrawn
        // before the upload starts.
        shareList.add(0, shareBean);
        shareAdapter.setShareBeanList(shareList);
        shareAdapter.notifyDataSetChanged();
        ShareHttpUtils shareHttpUtils = ShareHttpUtils.getInstance(this);
        if (images.size() > 0) {
            // Bimp.drr is refilled with the picked paths before saveImageBean, which itself
            // receives only the bean. Shares with no images use saveShareBean instead.
            Bimp.drr.clear();
            Bimp.drr.addAll(imagePaths);
            shareHttpUtils.saveImageBean(shareBean);
        } else {
            shareHttpUtils.saveShareBean(shareBean);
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
