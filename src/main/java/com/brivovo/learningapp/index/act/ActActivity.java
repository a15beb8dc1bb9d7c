/*
 * Shows a full-screen launch image and then moves on to IndexActivity. onCreate loads the stored
 * record; without one it goes straight on. With one, it decodes the Base64 image, shows it with a
 * five-count countdown, and leaves on countdown completion or a tap on the skip area. Tapping the
 * image opens the record's link in WebViewActivity when that link is not blank. The countdown
 * pauses and restarts with onPause and onResume.
 */
package com.brivovo.learningapp.index.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivovo.learningapp.activity.IndexActivity;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.common.activity.WebViewActivity;
import com.velrovik.ldzp.db.bean.act.ActBean;
import com.velrovik.ldzp.db.dao.act.service.ActService;
import com.velrovik.ldzp.view.CountdownView;
import com.velrovik.tools.StringHelper;

import org.kobjects.base64.Base64;

public class ActActivity extends Activity implements View.OnClickListener {

    private ImageView actImageView;
    private ActService actService;
    private LinearLayout jumpLayout;
    private CountdownView countdownView;

    private ActBean actBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is why this runs before
        // the record is even loaded.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        actService = new ActService(this);

        actBean = actService.getActInfo();

        // Without a record no layout is set and the activity finishes at once via jumpIndex.
        if (actBean != null) {
            // 获得到了图片数据，显示图片。
            setContentView(R.layout.activity_act);

            actImageView = findViewById(R.id.act_image_id);
            // The image is stored as Base64 text and turned into a Bitmap for display.
            byte[] buff = Base64.decode(actBean.getImg_stream());
            Bitmap bitmap = BitmapFactory.decodeByteArray(buff, 0, buff.length);
            actImageView.setImageBitmap(bitmap);
            actImageView.setOnClickListener(this);

            jumpLayout = findViewById(R.id.act_jump_layout);
            jumpLayout.setOnClickListener(this);

            countdownView = findViewById(R.id.act_jump_time);
            // Countdown starts at 5; onResume starts it and its completion listener calls
            // jumpIndex.
            countdownView.initNums(5L);
            countdownView.setIsNums(true);
            countdownView
                    .setOnTimeCompleteListener(new ActOnTimeCompleteListener());

        } else {
            jumpIndex();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The font scale is fixed at 1.0 here, because applyOverrideConfiguration has to run
        // before the activity's resources are first used.
        overrideFontScale(newBase);
    }

    private void overrideFontScale(Context context) {
        if (context == null) {
            return;
        }

        // Copies the current configuration so only fontScale changes and every other setting is
        // kept.
        final Configuration configuration = new Configuration(context.getResources().getConfiguration());

        configuration.fontScale = 1.0f;

        applyOverrideConfiguration(configuration);
    }

    @Override
    public void onClick(View v) {
        if (v == jumpLayout) {
            jumpIndex();
        } else if (actImageView == v) {
            // A blank link makes the image tap do nothing.
            if (!StringHelper.toTrim(actBean.getActhome()).equals("")) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("linkUrl", actBean.getActhome());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses the countdown so it does not jump away while the screen is hidden.
        countdownView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        countdownView.start();
    }

    private void jumpIndex() {
        Intent intent = new Intent(this, IndexActivity.class);

        startActivity(intent);

        // Finishing removes this screen from the back stack, so Back from IndexActivity does not
        // return here.
        finish();
    }

    class ActOnTimeCompleteListener implements CountdownView.OnTimeCompleteListener {

        @Override
        public void onTimeComplete() {
            jumpIndex();
        }

    }
}
