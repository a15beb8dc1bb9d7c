/*
 * Publishes a locally recorded video by sending it to a server in 1 MiB chunks, then posting its
 * title, size, dimensions, duration and a JPEG cover frame. initView computes the chunk count and
 * shows a preview frame. The send button starts checkChunk, whose asynchronous reply arrives in
 * doSuccess; doSuccess either skips an already stored chunk by calling checkChunk again or calls
 * upload. upload posts one chunk synchronously and, after the last chunk, passes the server's
 * reply to saveVideoInfo; otherwise it advances chunck and returns to checkChunk. The fields
 * chunck, chuncks and selTime are shared along this loop, and a cover time chosen in
 * SelCoverTimeActivity reaches selTime through an RxBus event.
 */
package com.brivovo.shortvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.ab.util.AbToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.view.CustomDialog;
import com.brivovo.shortvideo.bean.BaseBean;
import com.brivovo.shortvideo.bean.UploadBean;
import com.brivovo.shortvideo.bean.UploadVideoBean;
import com.brivovo.shortvideo.utils.DisplayUtil;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.FileUtils;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.okgohttp.MD5Utils;
import com.velrovik.ldzp.utils.okgohttp.httputils.HttpsUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.IBaseHttpService;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.utils.IOUtils;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * As IBaseHttpService this activity receives the HttpsUtils callbacks (doStart, doSuccess,
 * doFailure) for the chunk-exists requests made in checkChunk.
 */
public class UpLoadActivity extends BaseActivity implements View.OnClickListener, IBaseHttpService {

    private Context mContext;
    private EditText ettitle;
    private String mVideoPath = "";
    private String filename;
    private File file;
    private ImageView imageView;
    /**
     * Cover frame time passed to savepic and saveFile, where it is multiplied by 1000 to give
     * microseconds; starts at 1 and is replaced by rxBusEvent.
     */
    private int selTime;
    /**
     * Fixed once, when the class loads, from the clock and used only inside MEDIA_TYPE_MARKDOWN,
     * the content type of the chunk and cover byte parts; each outer multipart body gets OkHttp's
     * own generated boundary.
     */
    static String BOUNDARY = "----------" + System.currentTimeMillis();
    /**
     * Height-to-width ratio from the "proportion" extra, 1.167 when absent; sizes the preview and
     * is passed on to the player.
     */
    private float mPixel;
    public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType
            .parse("multipart/form-data;boundary=" + BOUNDARY);
    FrameLayout mPopVideoLoadingFl;
    String url = "https://video-upload.example:10110";
    private CustomDialog dialog;
    /**
     * chunck is the 1-based index of the chunk being checked or sent; chuncks is the total chunk
     * count computed in initView.
     */
    private Integer chunck, chuncks;

    @Override
    public void initView() {
        // 特意添加网络请求，否则网络请求会抛异常
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        mContext = this;
        chunck = 1;
        dialog = new CustomDialog(this, R.style.CustomDialog);
        RxBus.get().register(this);
        mVideoPath = getIntent().getStringExtra("videoFile");
        File f = new File(mVideoPath);
        // The chunk count is the file length divided by 1 MiB, rounded up: 2,621,440 bytes is 2
        // full chunks plus a remainder, so 3, while exactly 2,097,152 bytes gives 2; an empty file
        // gives 0.
        if (f.length() % (1024 * 1024) == 0) {
            chuncks = (int) f.length() / (1024 * 1024);
        } else {
            chuncks = (int) f.length() / (1024 * 1024) + 1;
        }
        selTime = 1;
        mPixel = getIntent().getFloatExtra("proportion", 1.167f);
        ettitle = findViewById(R.id.et_title);
        imageView = findViewById(R.id.iv_pic);
        imageView.setOnClickListener(this);
        ettitle.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = ettitle.getSelectionStart();
                editEnd = ettitle.getSelectionEnd();
                // 标题最多 100 个字符
                if (temp.length() > 100) {
                    // Once the title passes 100 characters, the text from one before the selection
                    // start up to the selection end is removed, then the text is set back and the
                    // cursor is returned to the old selection start.
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    ettitle.setText(s);
                    ettitle.setSelection(tempSelection);
                }
            }
        });
        mPopVideoLoadingFl = findViewById(R.id.pop_video_loading_fl);
        findViewById(R.id.btn_send).setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);
        findViewById(R.id.tv_face).setOnClickListener(this);


        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        int padding = DisplayUtil.dp2px(this, 20f);
        // Example: a 1080 px screen with 20 dp = 60 px padding gives (1080 − 120) × 1.167 ≈ 1120
        // px height; the width is left to the layout.
        params.height = (int) ((GlobalApplication.screenWidth - padding * 2) * mPixel);
        params.topMargin = 40;
        params.bottomMargin = padding;
        imageView.setLayoutParams(params);


        // Shows the frame at the starting cover time before the user picks another.
        savepic(1);
    }

    /**
     * Loads one video frame into imageView through Glide, whose frame option takes microseconds,
     * so firstpic × 1000 selects firstpic milliseconds into the video; the clock-based signature
     * gives each call a new cache key, so a changed cover time shows a new frame instead of the
     * cached one.
     */
    private void savepic(int firstpic) {
        // 这句话相当重要，这个是缩略图显示出来的效果，设置centerCrop，效果就是缩放至填充整个ImageView，如果圖像的尺寸大於imageView尺寸，则圖像会被剪切顯示
        RequestOptions options = new RequestOptions()
                .frame(Math.round(firstpic * 1000))
                .centerCrop()
                .error(R.drawable.convert_bg)
                .placeholder(R.drawable.convert_bg)
                .signature(new ObjectKey(System.currentTimeMillis()));
        Glide.with(mContext)
                .applyDefaultRequestOptions(options)
                .load(mVideoPath)
                .into(imageView);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Receives the cover time under event code 20011 and stores the event's own code in selTime; a
     * null event leaves it unchanged.
     */
    @Subscribe(code = 20011)
    public void rxBusEvent(Entity info) {
        if (info != null) {
            selTime = info.getCode();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_vedio;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                finish();
                break;
            case R.id.tv_face:
                Intent intent = new Intent(UpLoadActivity.this, SelCoverTimeActivity.class);
                intent.putExtra("mVideoPath", mVideoPath);
                // The picker's result is handled in onActivityResult.
                startActivityForResult(intent, COMR_FROM_SEL_COVER_TIME_ACTIVITY);
                break;
            case R.id.btn_send:
                // Sending needs a title that is not blank after trimming; otherwise a toast asks
                // for a description and no request is made.
                if (!StringHelper.toTrim(ettitle.getText().toString()).equals("")) {
                    checkChunk();
                } else {
                    AbToastUtil.showToast(mContext, "请填写对视频的描述");
                }
                break;
            case R.id.iv_pic:
                Intent intent1 = new Intent(UpLoadActivity.this, VedioPlayerActivity.class);
                intent1.putExtra("mVideoPath", mVideoPath);
                intent1.putExtra("proportion", mPixel);

                startActivity(intent1);
                break;
        }
    }

    private static final int COMR_FROM_SEL_COVER_TIME_ACTIVITY = 1;

    /**
     * The returned Intent is only checked for null; the time itself comes from selTime, which
     * rxBusEvent sets, and the preview is reloaded at that time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == COMR_FROM_SEL_COVER_TIME_ACTIVITY) {
            Log.e("222222222", "-----------COMR_FROM_SEL_COVER_TIME_ACTIVITY--+" + selTime);
            savepic(selTime);
        }
    }

    /**
     * Overrides Context.deleteFile but treats the argument as a full path rather than a name in
     * app storage; returns false when the path does not exist or is not a regular file.
     */
    @Override
    public boolean deleteFile(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        // 路径为文件且存在则进行删除
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }

    /**
     * Reads the whole file into memory in 1 KiB reads and returns its bytes, or null if reading
     * throws; used for the cover JPEG.
     */
    public byte[] saveBitmapFile(File file) {
        byte[] dataByte_item = null;
        ByteArrayOutputStream baos = null;
        int len = 0;
        try {
            FileInputStream in = new FileInputStream(file);
            baos = new ByteArrayOutputStream(1024);
            byte[] buf = new byte[1024];
            while ((len = in.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
            in.close();
            baos.close();
            dataByte_item = baos.toByteArray();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return dataByte_item;
    }

    /**
     * Grabs the frame closest to firstpic milliseconds (getFrameAtTime takes microseconds) and
     * writes it as a quality-100 JPEG to a new timestamp-named file, keeping filename and file in
     * fields so saveVideoInfo can name the cover part.
     */
    public File saveFile(int firstpic) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        // 设置 mVideoPath -> 本地视频文件的路径
        if (Build.VERSION.SDK_INT >= 24) {
            Uri videoUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(mVideoPath));
            media.setDataSource(mContext, videoUri);
        } else {
            media.setDataSource(mVideoPath);
        }
        Bitmap frame = media.getFrameAtTime(firstpic * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
        try {
            media.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        filename = FileUtils.getStoragejpg(String.valueOf(System.currentTimeMillis()));
        file = new File(filename);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            frame.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Reads the 1 MiB block at offset (chunck − 1) × 1 MiB, so chunck 3 starts at 2,097,152, and
     * sends MD5Utils.encode of the whole file as guId and of the block as md5value to ask whether
     * that chunk is already stored; the reply arrives in doSuccess or doFailure.
     */
    private void checkChunk() {
        File file1 = new File(mVideoPath);
        byte[] bytes = FileUtils.getBlock((chunck - 1) * (1024 * 1024), file1, 1024 * 1024);
        String guid = MD5Utils.encode(file1);
        String md5 = MD5Utils.encode(bytes);
        HttpParams params = new HttpParams();
        params.put("guId", guid, new boolean[0]);
        params.put("md5value", md5, new boolean[0]);
        HttpsUtils httpsUtils = new HttpsUtils(this, url + "/gansuVideoApi/video/findChunkFileExists", params);
        httpsUtils.setiBaseHttpService(this);
        httpsUtils.post();
    }


    @Override
    protected void onDestroy() {
        RxBus.get().unRegister(this);
        super.onDestroy();

    }

    @Override
    public void doStart() {
        // Progress is the share of chunks already passed: chunck 2 of 3 gives (2 − 1) × 100 / 3 =
        // 33%; the dialog is shown again before each check request.
        int ch = (chunck - 1) * 100 / chuncks;
        dialog.setMessage("正在上传  " + ch + "%");
        dialog.show();
    }

    @Override
    public void doFinish() {

    }

    @Override
    public void doSuccess(int requestCode, Object data) {
        GsonUtils.toJson(data, "yyyy-mm-dd");
        // The response data is turned into JSON and parsed as UploadBean.
        UploadBean uploadBean = GsonUtils.fromJson(GsonUtils.toJson(data, "yyyy-mm-dd"), UploadBean.class);
        if (uploadBean != null) {
            if (uploadBean.getData() != null) {
                // 分片已存在则检查下一片，否则上传当前分片
                if (uploadBean.getData().isExists() && chunck.intValue() < chuncks.intValue()) {
                    chunck++;
                    checkChunk();
                } else {
                    upload();
                }
            }
        }
    }

    @Override
    public void doFailure(int requestCode, Throwable e) {
        // The error message is shown only while the progress dialog is showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
            AbToastUtil.showToast(mContext, e.getMessage());

        }
    }

    private void upload() {
        File file1 = new File(mVideoPath);
        byte[] bytes = FileUtils.getBlock((chunck - 1) * (1024 * 1024), file1, 1024 * 1024);
        String guid = MD5Utils.encode(file1);
        String md5 = MD5Utils.encode(bytes);
        // This local count repeats the rounded-up calculation from initView on the current file
        // length.
        Integer chuncks;
        if (file1.length() % (1024 * 1024) == 0) {
            chuncks = (int) file1.length() / (1024 * 1024);
        } else {
            chuncks = (int) file1.length() / (1024 * 1024) + 1;
        }
        // These values are sent as form fields through addParams, not as HTTP headers: both
        // digests, the total and current chunk numbers, and the local path as name.
        Map<String, String> headers = new HashMap<>();
        headers.put("guId", guid);
        headers.put("md5value", md5);
        headers.put("chunks", chuncks + "");
        headers.put("chunk", chunck + "");
        headers.put("name", mVideoPath);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        addParams(builder, headers);
        // The chunk bytes form the "file" part with MEDIA_TYPE_MARKDOWN as its content type.
        RequestBody requestBody = RequestBody
                .create(MEDIA_TYPE_MARKDOWN, bytes);
        builder.addFormDataPart("file", mVideoPath, requestBody);
        Request request = new Request.Builder()
                .url(url + "/gansuVideoApi/video/upload")
                .post(builder.build())
                .build();
        Response response = null;
        try {
            // execute blocks the calling thread until the server answers; an IOException leaves
            // response null, which leads to the failure branch below.
            response = OkGo.getInstance().getOkHttpClient().newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response != null && response.isSuccessful()) {
            // 最后一片上传完成后保存视频信息
            if (chunck.intValue() == chuncks.intValue()) {
                try {
                    Response response1 = response.newBuilder().build();
                    byte[] datas = IOUtils.toByteArray(response1.body().byteStream());
                    UploadVideoBean videoBean = GsonUtils.fromJson(new String(datas, "UTF-8"), UploadVideoBean.class);
                    if (videoBean != null) {
                        if (videoBean.isSuccess()) {
                            if (videoBean.getData() != null) {
                                saveVideoInfo(videoBean.getData());
                            }
                        } else {
                            if (dialog != null) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                    AbToastUtil.showToast(mContext, "发布失败");
                                }
                            }
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Non-final chunks move on to the next index, so checkChunk, doSuccess and upload
                // repeat until the last chunk.
                chunck++;
                checkChunk();
            }
        } else {
            if (response != null) {
                response.close();
            }
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    AbToastUtil.showToast(mContext, "发布失败");
                }
            }
        }
    }

    /**
     * Each entry becomes its own form-data part named by the key, with the value as a body that
     * has no content type.
     */
    private void addParams(MultipartBody.Builder builder, Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                builder.addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
                        RequestBody.create(null, params.get(key)));
            }
        }
    }

    /**
     * Builds the cover from saveFile(selTime), reads width, height and duration from the local
     * video, and posts them together with the server-side size and relative path taken from the
     * last chunk's reply.
     */
    private void saveVideoInfo(UploadVideoBean.UploadVideoDataBean dataBean) {
        byte[] bytes = saveBitmapFile(saveFile(selTime));
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // 根据不同的系统做出不同的选择
            if (Build.VERSION.SDK_INT >= 24) {
                Uri videoUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(mVideoPath));
                retriever.setDataSource(mContext, videoUri);
            } else {
                retriever.setDataSource(mVideoPath);
            }
        } catch (RuntimeException ex) {
        }

        String video_width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String video_height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // METADATA_KEY_DURATION is in milliseconds and is multiplied by 1000 before sending, so
        // 15000 becomes 15000000.
        long durationMs = Long.valueOf(duration) * 1000;

        Map<String, String> datas = new HashMap<>();
        datas.put("title", StringHelper.toTrim(ettitle.getText().toString()));
        datas.put("width", video_width);
        datas.put("height", video_height);
        datas.put("videoSize", dataBean.getSize() + "");
        datas.put("duration", durationMs + "");
        datas.put("videoPath", dataBean.getRelativePath());
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        addParams(builder, datas);
        RequestBody requestBody = RequestBody
                .create(MEDIA_TYPE_MARKDOWN, bytes);
        // The cover part is named with the JPEG file name that saveFile stored.
        builder.addFormDataPart("coverFile", filename, requestBody);
        Request request = new Request.Builder()
                .url(url + "/gansuVideoApi/video/saveVideoInfo")
                .post(builder.build())
                .build();
        Response response = null;
        try {
            response = OkGo.getInstance().getOkHttpClient().newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response != null && response.isSuccessful()) {
            dialog.dismiss();
            try {
                Response response1 = response.newBuilder().build();
                byte[] dataaa = IOUtils.toByteArray(response1.body().byteStream());
                BaseBean videoBean = GsonUtils.fromJson(new String(dataaa, "UTF-8"), BaseBean.class);
                // On success the local video is deleted, an RxBus event with entity code 7 is sent
                // under code 20010, and the activity closes.
                if (videoBean.isSuccess()) {
                    deleteFile(mVideoPath);
                    Entity entity = new Entity();
                    entity.setCode(7);
                    RxBus.get().send(20010, entity);
                    finish();
                    AbToastUtil.showToast(mContext, "发布成功");
                } else {
                    AbToastUtil.showToast(mContext, "发布失败");
                }
            } catch (Exception e) {
                AbToastUtil.showToast(mContext, e.getMessage());
            }
        } else {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    AbToastUtil.showToast(mContext, "发布失败");
                }
            }
        }
    }

}
