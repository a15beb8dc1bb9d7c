/*
 * Shows four fragments in a swipeable ViewPager and keeps them in step with a RadioGroup tab bar.
 * Checking a tab moves the pager, and selecting a page checks the matching tab. When the activity
 * is created, a worker thread fetches a version XML over HTTP and saves one integer from it to
 * shared preferences. Font scale is pinned to 1.0 before any layout is inflated.
 */
package com.brivovo.learningapp.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ab.util.AbSharedUtil;
import com.brivovo.learningapp.adapter.FragmentAdapter;
import com.brivovo.learningapp.fragment.AnswerFragment;
import com.brivovo.learningapp.fragment.MyFragment;
import com.brivovo.learningapp.fragment.TrainClassFragment;
import com.brivovo.learningapp.view.fragment.OutConsoleFragment;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.VersionInfo;
import com.velrovik.ldzp.global.XMLParserUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class OutMainActivity extends FragmentActivity {
    private RadioGroup mRadioGroup;
    private RadioButton rdnone, rdntwo, rdnthree, home_tab_circle;
    private ViewPager viewpager;// 滑动页面
    private FragmentAdapter adapter;
    private List<Fragment> list;
    private VersionInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_main);
        // The request runs off the main thread because Android rejects network calls on the UI
        // thread. It is started before initView, so the download and the view setup run in
        // parallel.
        Thread thread = new Thread(networkTask);
        thread.start();
        initView();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // attachBaseContext runs before onCreate, so the override is in place before
        // setContentView inflates anything.
        overrideFontScale(newBase);
    }
    /**
     * 重置字体
     * @param context 上下文
     */
    private void overrideFontScale(Context context) {
        if (context ==null){
            return;
        }
        // Copying the current configuration changes only fontScale and keeps locale, orientation
        // and the other settings.
        final Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = 1.00f;  //设置正常字体大小的倍数
        applyOverrideConfiguration(configuration);
    }
    private void initView(){
        mRadioGroup =findViewById(R.id.mybage_group);
        viewpager=findViewById(R.id.viewpager);
        rdnone =findViewById(R.id.mybage_tab_one);
        rdntwo =findViewById(R.id.mybage_tab_two);
        rdnthree =findViewById(R.id.mybage_tab_three);
        home_tab_circle =findViewById(R.id.home_tab_circle);
        //下面为选用的fragment界面
        list =new ArrayList<>();
        // The order of this list sets the page indexes. Both listeners below depend on it: for
        // example, home_tab_circle maps to index 2, which is OutConsoleFragment.
        list.add(new TrainClassFragment());
        list.add(new AnswerFragment());
        list.add(new OutConsoleFragment());
        list.add(new MyFragment());

        mRadioGroup.setOnCheckedChangeListener(mItemListener);
        adapter=new FragmentAdapter(getSupportFragmentManager(), list);
        viewpager.setAdapter( adapter);
        // 设置缓冲界面的缓存数量
        viewpager.setOffscreenPageLimit(4);
        viewpager.addOnPageChangeListener(new MyPagerChangeListener());

        viewpager.setCurrentItem(0);
    }
    private RadioGroup.OnCheckedChangeListener mItemListener=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // When onPageSelected checks a button, this fires and sets the page that is already
            // current. A button that is already checked does not fire again, so the two listeners
            // settle instead of looping.
            switch (checkedId) {
                case R.id.mybage_tab_one:
                    viewpager.setCurrentItem(0);
                    break;
                case R.id.mybage_tab_two:
                    viewpager.setCurrentItem(1);
                    break;
                case R.id.home_tab_circle:
                    viewpager.setCurrentItem(2);
                    break;
                case R.id.mybage_tab_three:
                    viewpager.setCurrentItem(3);
                    break;
                default:
                    break;
            }
        }
    };
    Runnable networkTask = new Runnable() {

        @Override
        public void run() {
            // 在这里进行 http request.网络请求相关操作
            checkUpdate();
        }
    };
    /**
     * 页面改变监听器
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Indexes must match the order of the fragment list. Any position outside 0 to 3 leaves
         * every button unchanged.
         */
        @Override
        public void onPageSelected(int position) {
            // 页面选择响应函数
            if (position == 0) {
                rdnone.setChecked(true);
            } else if (position == 1) {
                rdntwo.setChecked(true);
            } else if(position==2){
                home_tab_circle.setChecked(true);
            }else if (position==3){
                rdnthree.setChecked(true);
            }
        }
    }


    protected void checkUpdate() {
        Message msg = new Message();
        try {
            URL url = new URL("http://www.update-server.example:10050/version.xml");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            // Only a 200 response is parsed. Any other code falls through to disconnect and stores
            // nothing.
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                try {

                // The info field is written from the worker thread, not the UI thread.
                info = XMLParserUtil.getUpdateInfo(is);
                if (info != null) {

                    AbSharedUtil.putInt(this, "islogout", info.getIslogout());
                    // Returning here still runs both finally blocks, so the stream is closed
                    // before the connection is disconnected.
                    return;
                }
                } finally {
                    is.close();
                }

            }


            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // A URL, I/O or parse failure is only printed. There is no retry, and any previously
            // stored value is left unchanged.
            e.printStackTrace();
        }
    }

}
