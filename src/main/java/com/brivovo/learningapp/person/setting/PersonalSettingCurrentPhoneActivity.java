/*
 * Shows the user's current phone number from the "userphone" extra and, when the change button is
 * tapped, opens PersonalSettingChangePhoneActivity with that extra. Both screens use request code
 * 19000. When the change screen returns RESULT_OK with data, this activity passes that same
 * intent, which carries "phoneNum", on to its own caller and finishes.
 */
package com.brivovo.learningapp.person.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;

/**
 * 设置"当前手机号"
 */
public class PersonalSettingCurrentPhoneActivity extends Activity implements View.OnClickListener{

    //用户当前手机号
    private String userPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_personal_setting_phone);
        //获取传递参数
        initIntentData();
        iniView();
    }

    private void initIntentData() {
        Intent intent=getIntent();
        userPhone=intent.getStringExtra("userphone");
    }

    private void iniView() {
        ImageView backBtn=(ImageView)findViewById(R.id.goback);
        TextView currentTelephone = (TextView) findViewById(R.id.phonenum_txt);
        TextView changePhone = (TextView) findViewById(R.id.setting_phonenum_click);
        backBtn.setOnClickListener(this);
        // A missing or blank number leaves the label empty rather than showing the prefix alone.
        if (!StringHelper.toTrim(userPhone).equals("")) {
            currentTelephone.setText("您的手机号是：" + StringHelper.toTrim(userPhone));
        } else {
            currentTelephone.setText("");
        }
        changePhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.goback://back
                finish();
                break;
            case R.id.setting_phonenum_click:
                Intent intent=new Intent(this,PersonalSettingChangePhoneActivity.class);
                intent.putExtra("userphone",userPhone);
                // The change screen finishes with RESULT_OK only after its own success screen has
                // returned OK.
                this.startActivityForResult(intent, 19000);
                break;
        }
    }

    //接收修改手机成功带来的手机号
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
//        传递手机号
        if (requestCode == 19000 && resultCode == Activity.RESULT_OK) {
            // A null data intent is ignored, and this screen then stays open.
            if(data!=null){
                setResult(Activity.RESULT_OK,data);
                finish();
            }
        }
    }
}
