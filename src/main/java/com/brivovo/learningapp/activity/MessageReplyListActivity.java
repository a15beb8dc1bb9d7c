/*
 * An activity lists reply messages loaded through ShareMessageService, sets msgFlag "1" on each of
 * their rows in the message table, and shows them with images in a list. Tapping a row opens the
 * detail screen for the message's share id. The back view deletes every row flagged "1" before
 * closing. The activity also configures the global ImageLoader when created, pauses and resumes it
 * with the activity, and clears its caches when destroyed.
 */
package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivovo.learningapp.adapter.share.ShareMessageAdapter;
import com.brivovo.learningapp.bean.message.MessageBean;
import com.brivovo.learningapp.dao.share.ShareMessageDao;
import com.brivovo.learningapp.dao.share.service.ShareMessageService;
import com.brivovo.learningapp.table.share.ShareMessageTable;
import com.velrovik.ldzp.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

public class MessageReplyListActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener{
    private ShareMessageAdapter messageAdapter;
    private ListView messageListView;
    private ImageView messageClose;
    private List<MessageBean> messageList;
    //图片加载
    private ImageLoader imageLoader;

    private ShareMessageDao messageDao;
    private ShareMessageService shareMessageService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_reply_list);
        // messageDao must exist before initData updates rows, and the ImageLoader and message list
        // must be ready before initAdapter hands them to the adapter.
        messageDao = new ShareMessageDao(MessageReplyListActivity.this);
        initImageLoaderConfig();
        initData();
        initListView();
        initAdapter();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        overrideFontScale(newBase);
    }

    /**
     * Copies the incoming configuration and forces fontScale to 1.0 before the activity's
     * resources are built, so the system text-size setting does not resize this screen. A null
     * context is left alone.
     */
    private void overrideFontScale(Context newBase) {
        if (newBase == null) return;
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.fontScale = 1.0f; //1 - default size
        applyOverrideConfiguration(configuration);
    }
    /**
     * Loads the messages from the service, then flags each loaded row with msgFlag "1" by its id.
     * The database is opened once for the whole loop and closed afterwards.
     */
    private void initData() {
        shareMessageService = new ShareMessageService(this);
        messageList = new ArrayList<MessageBean>();//利用MessageBean实体类进行数据装载
        List<MessageBean> messageBeanList = shareMessageService.getMessageBeanList();
        messageList.addAll(messageBeanList);
        messageDao.startReadableDatabase();
        for(int i=0;messageList!=null && i<messageList.size();i++){
            ShareMessageTable shareMessageTable = new ShareMessageTable();
            shareMessageTable.set_id(messageList.get(i).get_id());
            shareMessageTable.setMsgFlag("1");
            messageDao.update(shareMessageTable);
        }
        messageDao.closeDatabase();
    }

    /**
     * 图片加载
     */
    public void initImageLoaderConfig() {
        // Reconfigures the shared ImageLoader singleton with 3 threads at priority 3 and LIFO task
        // order, so the most recently requested images load first. Its disk cache is capped at 10
        // MB (10 * 1024 * 1024 bytes) and 100 files, named by MD5.
        imageLoader = ImageLoader.getInstance();
        //创建配置ImageLoader(所有的选项都是可选的,只使用那些你真的想定制)，这个可以设定在APPLACATION里面，设置为全局的配置参数
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
        builder.threadPriority(3);
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        builder.diskCacheSize(10 * 1024 * 1024);//10M
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        builder.diskCacheFileCount(100);
        builder.threadPoolSize(3);

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(builder.build());
    }

    private void initListView() {
        messageListView = findViewById(R.id.message_list_new);
        messageListView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
        messageListView.setOnItemClickListener(this);

        messageClose = findViewById(R.id.message_goback);
        messageClose.setOnClickListener(this);
    }
    /**
     * init Adapter
     */
    private void initAdapter() {
        messageAdapter = new ShareMessageAdapter(MessageReplyListActivity.this,R.layout.message_reply_list_item, new int[]{R.id.img_reply, R.id.level,R.id.name_reply, R.id.message_content_reply,R.id.time_reply,R.id.share_content_img,R.id.share_con},messageList,imageLoader);
        messageListView.setAdapter(messageAdapter);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(parent==messageListView){
            Intent intent = new Intent();
            intent.setClass(MessageReplyListActivity.this, ShareDetailActivity.class);
            // position indexes messageList, the same list handed to the adapter; the share id
            // travels as the "shareBeanId" extra.
            intent.putExtra("shareBeanId",messageList.get(position).getShareId());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.message_goback){
            // Deletes every row flagged "1", which includes all messages flagged in initData, so
            // they are not listed again.
            messageDao.startReadableDatabase();
            messageDao.delete(" msgFlag = ? ",new String[]{"1"});
            messageDao.closeDatabase();
            finish();
        }
    }
    @Override
    protected void onResume() {
        imageLoader.resume();
        super.onResume();
    }
    @Override
    protected void onPause() {
        imageLoader.pause();
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        // Both caches are emptied on destroy, so images are fetched again the next time they are
        // shown.
        imageLoader.clearDiskCache();
        imageLoader.clearMemoryCache();
        super.onDestroy();
    }
}
