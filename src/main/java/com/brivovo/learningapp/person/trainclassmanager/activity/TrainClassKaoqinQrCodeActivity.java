/*
 * Shows a QR code that encodes the training class id, titled for attendance when the tpye extra is
 * 0 and for registration when it is 1; the encoded content is the same in both modes. The class
 * arrives as the "trainClassBean" extra and must be present in either mode. Leaving through the
 * back button or the system back key always finishes with RESULT_OK, which the attendance manager
 * treats as a cue to reload.
 */
package com.brivovo.learningapp.person.trainclassmanager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.learningapp.discover.trainclass.bean.TrainClassBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.QRCodeUtil;
import com.velrovik.tools.StringHelper;

/**
 * 考勤二维码
 */
public class TrainClassKaoqinQrCodeActivity extends Activity implements View.OnClickListener {
    private TrainClassBean trainClassBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trainclass_kaoqin_qrcode);
        initConfig();
        initView();
    }

    private void initConfig() {
        trainClassBean = (TrainClassBean) getIntent().getSerializableExtra("trainClassBean");
    }

    private void initView() {
        // A missing tpye defaults to 0; values other than 0 and 1 leave the title, prompt and
        // image as the layout defines them.
        int tpye = getIntent().getIntExtra("tpye", 0);
        ImageView img_goBack = (ImageView) findViewById(R.id.goback);
        img_goBack.setOnClickListener(this);
        TextView tv_next = (TextView) findViewById(R.id.next);
        // The right-hand top button is hidden, leaving only the back button.
        tv_next.setVisibility(View.GONE);
        if (tpye == 0) {//考勤
            TextView tv_center = (TextView) findViewById(R.id.top_center_txt);
            tv_center.setText(getResources().getString(R.string.me_kqewm));
            TextView showQrCodetoWorker = (TextView) findViewById(R.id.train_show_Qcode_to_worker);
            showQrCodetoWorker.setText("考勤时请向班级学员出示二维码");
            ImageView qrCodeKaoqin = (ImageView) findViewById(R.id.trainclass_dinner_QrCode);
            // The code is drawn 235 dp square, converted to pixels, and the external cache
            // directory path is passed to QRCodeUtil.
            qrCodeKaoqin.setImageBitmap(QRCodeUtil.createQRImage(StringHelper.toTrim(trainClassBean.getId()), GlobalUtils.dipToPixel(this, 235), GlobalUtils.dipToPixel(this, 235), null, getExternalCacheDir().getAbsolutePath()));
        } else if (tpye == 1) {//报名
            TextView tv_center = (TextView) findViewById(R.id.top_center_txt);
            tv_center.setText(getResources().getString(R.string.me_bmewm));
            TextView showQrCodetoWorker = (TextView) findViewById(R.id.train_show_Qcode_to_worker);
            showQrCodetoWorker.setText("报名时请向班级学员出示二维码");
            ImageView qrCodeKaoqin = (ImageView) findViewById(R.id.trainclass_dinner_QrCode);
            qrCodeKaoqin.setImageBitmap(QRCodeUtil.createQRImage(StringHelper.toTrim(trainClassBean.getId()), GlobalUtils.dipToPixel(this, 235), GlobalUtils.dipToPixel(this, 235), null, getExternalCacheDir().getAbsolutePath()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                back();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same path as the back button, so the caller always receives
        // RESULT_OK.
        back();
    }

    private void back() {
        setResult(RESULT_OK);
        finish();
    }
}
