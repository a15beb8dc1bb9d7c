/*
 * Signs a user in to a class, or starts a sign-up, from a QR code photographed with the camera
 * app. onCreate reads the extras and launches the camera at once. onActivityResult takes the
 * returned picture and uses decode to read a QR code from its pixels with ZXing. The scanned text
 * is then either handed to the class screen (sign-up mode) or posted by sign to the attendance
 * endpoint. Tapping the hint text launches the camera again, so a failed scan or sign-in can be
 * retried.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

/**
 * 扫码考勤: takes a picture of the attendance QR code the class shows (TrainClassKaoqinQrCodeActivity
 * encodes the class id), signs the user in for that class and opens TrainClassKaoqinSuccessActivity.
 * Extras: "name" "0" attendance, "1" the scan entry: with "trainClassId" (opened from a class) it is
 * that class's attendance, without it a sign-up, which opens the scanned class (TrainClassTypeActivity,
 * source 1) to sign up there.
 */
public class TrainClassKaoqinActivity extends Activity implements View.OnClickListener {

    /**
     * Request code that onActivityResult checks to recognise the camera's answer.
     */
    private static final int REQUEST_SCAN = 1;

    private TextView hintView;
    private String trainClassId;
    private String name;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trainclass_kaoqin_scan);
        // An empty value here, together with a name of "1", selects sign-up mode.
        trainClassId = StringHelper.toTrim(getIntent().getStringExtra("trainClassId"));
        name = StringHelper.toTrim(getIntent().getStringExtra("name"));
        // The user held by the application object; sign copes with it being null.
        user = ((GlobalApplication) getApplication()).getUserBean();
        ((ImageView) findViewById(R.id.goback)).setOnClickListener(this);
        ((TextView) findViewById(R.id.top_center_txt)).setText("扫码考勤");
        // In sign-up mode the title is replaced by the sign-up title.
        if (name.equals("1") && trainClassId.equals("")) {
            ((TextView) findViewById(R.id.top_center_txt)).setText("扫码报名");
        }
        findViewById(R.id.next).setVisibility(View.GONE);
        hintView = (TextView) findViewById(R.id.kaoqin_scan_hint);
        hintView.setOnClickListener(this);
        scan();
    }

    private void scan() {
        hintView.setText("请对准班级考勤二维码拍照，点击此处重新扫描");
        try {
            // Without an output location, the camera app returns only a small thumbnail Bitmap in
            // the result's "data" extra, and that thumbnail is what gets decoded.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_SCAN);
        } catch (ActivityNotFoundException e) {
            // Without a camera app only a toast is shown; the hint stays tappable for a retry.
            AbToastUtil.showToast(this, "无法打开相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or any other request leaves the hint on screen so the user can tap
        // to retry.
        if (requestCode != REQUEST_SCAN || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Object picture = data.getExtras().get("data");
        // A "data" extra that is not a Bitmap is treated as no code.
        String code = picture instanceof Bitmap ? decode((Bitmap) picture) : null;
        if (StringHelper.toTrim(code).equals("")) {
            AbToastUtil.showToast(this, "未识别到二维码，请重新扫描");
            return;
        }
        // Sign-up mode opens the scanned class with source 1 and closes this screen instead of
        // signing in.
        if (name.equals("1") && trainClassId.equals("")) {
            Intent intent = new Intent(this, TrainClassTypeActivity.class);
            intent.putExtra("trainclass_id", code.trim());
            intent.putExtra("source", 1);
            startActivity(intent);
            finish();
            return;
        }
        // In attendance mode the class id sent is the scanned one, not the trainClassId extra.
        sign(code.trim());
    }

    /** The text of the QR code in the picture, or null when there is none. */
    static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Holds the ARGB pixels row by row with the stride equal to the width; RGBLuminanceSource
        // turns them into brightness values, HybridBinarizer thresholds them, and
        // MultiFormatReader tries its supported formats.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            return result.getText();
        } catch (Exception e) {
            // Any decoding exception, including no code being found, is reported as null.
            return null;
        }
    }

    /** Signs the user in for the class whose id the code holds. */
    private void sign(final String classId) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("trainclass_id", classId);
        // user_id is added only when a user object is available.
        if (user != null) {
            params.put("user_id", StringHelper.toTrim(user.getId()));
        }
        mAbHttpUtil.post("https://api.example:10060/V2/attendance/attendance_sign", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // The hint shows progress while the request runs.
                hintView.setText("正在考勤，请稍候");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // On an accepted body the success screen opens with the scanned id, and this
                // screen closes so Back does not return to it.
                if (OnSucessParamTool.onSucessResult(TrainClassKaoqinActivity.this, content)) {
                    Intent intent = new Intent(TrainClassKaoqinActivity.this, TrainClassKaoqinSuccessActivity.class);
                    intent.putExtra("trainClassId", classId);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(TrainClassKaoqinActivity.this, error.getMessage());
                // After a failure the hint invites another tap, which calls scan again.
                hintView.setText("考勤失败，点击此处重新扫描");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.goback) {
            finish();
        } else if (id == R.id.kaoqin_scan_hint) {
            scan();
        }
    }
}
