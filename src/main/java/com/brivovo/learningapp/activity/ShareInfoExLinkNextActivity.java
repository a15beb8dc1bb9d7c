/*
 * Lets the signed-in user post a shared link together with a one-line remark. onCreate reads the
 * link, its description and its type from the launching intent, and it shows the description. The
 * send button builds a ShareBean from those three values plus the typed remark. It hands the bean
 * to ShareHttpUtils and then closes the screen.
 */
package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.activity.share.ShareHttpUtils;
import com.brivovo.learningapp.adapter.share.ShareTools;
import com.brivovo.learningapp.bean.share.ShareBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.NetUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.StringHelper;

import java.util.UUID;

/**
 * 分享链接到好享：显示链接说明（analyseContent），写一句话后发表；链接类型 linkType，链接内容 linkContent。
 */
public class ShareInfoExLinkNextActivity extends Activity implements View.OnClickListener {

    /**
     * Holds the remark text. Its length is capped in onCreate at ShareTools.txtMaxSize by a
     * LengthFilter, so longer typed or pasted text is cut off rather than rejected.
     */
    private EditText input;
    private String linkContent;
    private String analyseContent;
    private String linkType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_ex_link);
        // Any of the three extras is null if the caller leaves it out. analyseContent goes through
        // StringHelper.toTrim before it is displayed. linkType is converted in send by
        // NumberHelper.stringToInt, with 0 as its second argument.
        linkContent = getIntent().getStringExtra("linkContent");
        analyseContent = getIntent().getStringExtra("analyseContent");
        linkType = getIntent().getStringExtra("linkType");

        ((ImageView) findViewById(R.id.share_ex_link_goback)).setOnClickListener(this);
        ((TextView) findViewById(R.id.share_ex_link_send)).setOnClickListener(this);
        ((TextView) findViewById(R.id.share_ex_link_content)).setText(StringHelper.toTrim(analyseContent));
        input = (EditText) findViewById(R.id.share_ex_link_input);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ShareTools.txtMaxSize)});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_ex_link_goback:
                finish();
                break;
            case R.id.share_ex_link_send:
                send();
                break;
            default:
                break;
        }
    }

    private void send() {
        // Without a network nothing is built or posted, and the screen stays open so the user can
        // try again.
        if (!NetUtils.isNetworkAvailable(this)) {
            AbToastUtil.showToast(this, "无法连接到网络");
            return;
        }
        User user = ((GlobalApplication) getApplication()).getUserBean();
        // Without a signed-in user the tap is ignored silently: there is no toast and the screen
        // stays open.
        if (user == null) {
            return;
        }
        ShareBean shareBean = new ShareBean();
        // A random UUID with its four hyphens removed becomes the 32-character hex id of the new
        // share.
        shareBean.setId(UUID.randomUUID().toString().replace("-", ""));
        shareBean.setUser_id(user.getId());
        shareBean.setUser_name(user.getName());
        shareBean.setRes_type(NumberHelper.stringToInt(linkType, 0));
        shareBean.setRes_id_url(linkContent);
        shareBean.setDescr(analyseContent);
        shareBean.setContent(ShareTools.encode(input.getText().toString()));
        shareBean.setCreate_time(DateHelper.getCurrentTime());
        // send does not look at any result of saveShareBean. The toast and finish follow the call
        // directly.
        ShareHttpUtils.getInstance(this).saveShareBean(shareBean);
        AbToastUtil.showToast(this, "开始发表……");
        finish();
    }
}
