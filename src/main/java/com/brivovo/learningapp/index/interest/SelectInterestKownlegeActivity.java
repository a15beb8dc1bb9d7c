/*
 * Shows the knowledge categories loaded after login as checkboxes, records each tick in the
 * matching channel item, and on the start button saves the choices and opens ActActivity. onCreate
 * registers CustomLoginLoadKnowlegeFinish with KnowledgeDataUtils and then starts the load. On
 * success, the callback reads the channel lists from ChannelService and adds one checkbox row per
 * type-0 channel. The checkbox listener and the button handler share otherChannelList,
 * userChannelList and loadDataFailed. The listener relies on the rows being built from
 * otherChannelList in the same order.
 */
package com.brivovo.learningapp.index.interest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.dao.channel.service.ChannelService;
import com.brivovo.learningapp.index.act.ActActivity;
import com.brivovo.learningapp.index.channel.bean.ChannelItem;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.common.datahelper.KnowledgeDataUtils;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.SPUtils;
import com.velrovik.ldzp.view.AutoNextLineLinearlayout;

import java.util.ArrayList;
import java.util.List;

public class SelectInterestKownlegeActivity extends Activity implements View.OnClickListener {
    private AutoNextLineLinearlayout nextLineLinearlayout;
    /**
     * Channels of type 0 from ChannelService. Row i of the checkbox layout maps to element i, and
     * each item's selected flag (1 or 0) is the state the button handler reads.
     */
    List<ChannelItem> otherChannelList = new ArrayList<ChannelItem>(); //其他的栏目
    /**
     * Channels of type 1 from ChannelService; the button handler appends every ticked channel to
     * this list before saving.
     */
    List<ChannelItem> userChannelList = new ArrayList<ChannelItem>(); //用户自己的栏目
    private ChannelService channelService;
    private GlobalApplication appliaction;
    /**
     * Only loginFailed changes it; once it differs from its initial value, the button skips the
     * selection check and both database writes.
     */
    private String loadDataFailed = ""; //加载数据是否失败

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_interest_kownlege);
        channelService = new ChannelService(this);
        appliaction = (GlobalApplication) getApplication();
        initView();
        // The listener is registered before initKnowledgeList so the finish callback is already in
        // place when loading completes.
        KnowledgeDataUtils.getInstance(this).setCustomLoginFinishLisener(new CustomLoginLoadKnowlegeFinish());
        KnowledgeDataUtils.getInstance(this).initKnowledgeList();
        // Marks the interest screen as shown in shared preferences as soon as it is created,
        // whether or not the user later confirms.
        SPUtils.put(SelectInterestKownlegeActivity.this, "SP_INTEREST_KOWNLEGE", true);
    }


    /**
     * Replaces both lists with fresh reads from ChannelService: type 1 for the user's own
     * channels, type 0 for the rest.
     */
    private void initLocalData() {
        userChannelList = channelService.getChannelListByType(1);
        otherChannelList = channelService.getChannelListByType(0);
    }

    private void initView() {
        nextLineLinearlayout = (AutoNextLineLinearlayout) findViewById(R.id.activity_index_a_kownlege_list);
        TextView begign_learn = (TextView) findViewById(R.id.beign_learn);
        begign_learn.setOnClickListener(this);
    }

    /**
     * Success loads the local lists and draws checkboxes for the other channels only; failure just
     * records the flag and leaves the layout empty.
     */
    public class CustomLoginLoadKnowlegeFinish implements KnowledgeDataUtils.LoginFinishLisener {

        @Override
        public void loginSuccess() {
            initLocalData();
            initClassification_listView(otherChannelList);
        }

        @Override
        public void loginFailed() {
            loadDataFailed = "loadDataFailed";
        }
    }

    /**
     * Adds one inflated checkbox row per non-null item to the wrapping layout; a null or empty
     * list adds nothing.
     */
    public void initClassification_listView(List<ChannelItem> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ChannelItem item = list.get(i);
                if (item != null) {
                    LinearLayout view = CreateCheckBox(item);
                    nextLineLinearlayout.addView(view);
                }
            }
        }
    }

    private LinearLayout CreateCheckBox(ChannelItem item) {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout knowlege_item_checkbox = (LinearLayout) inflater.inflate(R.layout.activity_select_insterest_knowledge_item_checkbox, null);
        CheckBox insterest_knowledge_item_checkbox = (CheckBox) knowlege_item_checkbox.findViewById(R.id.insterest_knowledge_item_checkbox);
        insterest_knowledge_item_checkbox.setText(item.getName());
        // A selected value of 1 starts the box ticked; any other value leaves it clear.
        if(item.getSelected() == 1){
            insterest_knowledge_item_checkbox.setChecked(true);
        }else {
            insterest_knowledge_item_checkbox.setChecked(false);
        }
        // The listener is attached after setChecked, so setting the initial state does not write
        // back into the list.
        insterest_knowledge_item_checkbox.setOnCheckedChangeListener(new CustomCheckedChangeListener());
        return knowlege_item_checkbox;
    }
    /**
     * Finds the row holding the toggled checkbox by comparing its parent with each child of the
     * wrapping layout, then sets the item at that index in otherChannelList to 1 or 0. Example:
     * ticking the box in the third row sets otherChannelList.get(2) to 1.
     */
    private class CustomCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            for (int i = 0; i < nextLineLinearlayout.getChildCount(); i++) {
                if (buttonView.getParent() == nextLineLinearlayout.getChildAt(i)) {
                    if (isChecked) {
                        otherChannelList.get(i).setSelected(1);
                    } else {
                        otherChannelList.get(i).setSelected(0);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.beign_learn:
                // Disabled at once so repeated taps don't append the same channels twice; it is
                // enabled again only when the selection check fails.
                v.setEnabled(false);
                boolean isSelect = false;

                // Each ticked channel is appended to userChannelList, which already holds the
                // type-1 channels read at login.
                for (ChannelItem chan : otherChannelList) {
                    if(chan.getSelected() == 1){
                        isSelect = true;
                        userChannelList.add(chan);
                    }
                }

                // With a successful load and nothing ticked, the button is enabled again and a
                // toast asks for at least one category.
                if(!isSelect && loadDataFailed.equals("")){
                    v.setEnabled(true);
                    AbToastUtil.showToast(this, "至少选择一个兴趣分类");
                    return;
                }

                if(loadDataFailed.equals("")){ //加载数据成功
                    // 保存本地未选中的知识点
                    channelService.insetNotSelectKownlegeList(otherChannelList);
                    //保存本地选择的知识点
                    channelService.insertSelectedChannelList(userChannelList);
                }

                // Navigation happens only when the application holds a user bean.
                if(appliaction.getUserBean() != null){
                    toActActivity();
                }

                break;
        }

    }
    /**
     * Finishes this screen after starting ActActivity, so going back does not return here.
     */
    private void toActActivity(){
        Intent intent = new Intent(this, ActActivity.class);
        startActivity(intent);
        finish();
    }
}
