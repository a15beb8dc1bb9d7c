/*
 * Previews a head image handed over as a byte array under the "bitmap" extra and uploads it as the
 * user's new picture. The upload button writes the bitmap to the head-image folder through
 * FileUtils, then saveImageBean posts that file together with the current user's id. A response
 * that OnSucessParamTool accepts and that is neither "500" nor "505" is taken as the new picture
 * value: it is saved to the user, and finishAll is called on ActivityCollector, where this
 * activity registers itself in onCreate. Any other outcome hides the progress bar and shows a
 * failure toast.
 */
package com.brivovo.learningapp.activity.usersetting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.brivovo.learningapp.activity.shop.ActivityCollector;
import com.brivovo.learningapp.view.Bimp;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.FileUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.io.File;

public class ModifyHeadPreviewActivity extends Activity implements View.OnClickListener{
	/** 预览 **/
	ImageView preview;
	/**预览图片**/
	private Bitmap bitmap = null;
	/**上传按钮**/
	private Button head_image_upload;
	/**返回键**/
	private ImageView head_preview_goback; 
	//上传进度条
	private ProgressBar upload_progressBar;
	//用户信息
	private User userBean = new User();
	//自定义http请求
	private AbHttpUtil mAbHttpUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//收集并管理开启的activity
		ActivityCollector.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_detail_head_preview);
		Intent it = getIntent();
		if (it != null) {
			byte[] in = it.getByteArrayExtra("bitmap"); // 获取传过来的bitmap
			// Decoded back into the Bitmap that the preview shows and the upload saves.
			bitmap = BitmapFactory.decodeByteArray(in, 0, in.length);
		}
		preview = (ImageView) findViewById(R.id.preview);
		if (bitmap != null) {
			preview.setImageBitmap(bitmap);
		}
		
		//保存图像
		head_image_upload = (Button)findViewById(R.id.head_image_upload);
		head_image_upload.setOnClickListener(this);
		
		//返回键
		head_preview_goback = (ImageView)findViewById(R.id.head_preview_goback);
		head_preview_goback.setOnClickListener(this);
		
		//加载进度条
		upload_progressBar = (ProgressBar)findViewById(R.id.upload_progressBar);
		upload_progressBar.setTextAlignment(15);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Upload does nothing while no bitmap was decoded; otherwise the progress bar stays
		// visible until a failure path hides it.
		case R.id.head_image_upload:
			//保存本地图像
			if (bitmap!=null) {
				//显示进度条
				upload_progressBar.setVisibility(View.VISIBLE);
				//保存本地图像并上传服务器
				saveImageBean(saveBitmap(bitmap));
			}
			break;
		case R.id.head_preview_goback:
			finish();
			break;
		}
	}
	
	/** 保存本地头像 */
	public String saveBitmap(Bitmap bitmap) {
		// Returns the path of the saved file, which saveImageBean checks for emptiness before
		// uploading.
		return FileUtils.SavePicInLocal(FileUtils.getHeadImagePath(ModifyHeadPreviewActivity.this
				.getApplicationContext()), bitmap);
	}
	
	/**图片上传至服务器**/
	public void saveImageBean(final String imageBean){
		String imgPath = StringHelper.toTrim(imageBean);
		// A blank path means nothing was saved, so no request is sent.
		if (!imgPath.equals("")) {
			// 头像存储至服务器
			if (mAbHttpUtil == null) {
				mAbHttpUtil = AbHttpUtil.getInstance(this);
			}
			//获取当前用户信息
			userBean = ((GlobalApplication)getApplication()).getUserBean();
			
			AbRequestParams params = new AbRequestParams(true);
			//上传图像文件
			params.put("img",new File(imageBean));
			//上传用户id
			params.put("user_id", userBean.getId());
			
			mAbHttpUtil.post("https://api.example:10060/V2/user/user_updateUserHeadImg", params, new AbStringHttpResponseListener() {
			    public void onStart() {
			    	
			    }
				// 获取数据成功会调用这里
				@Override
				public void onSuccess(int statusCode, String content) {
					if (OnSucessParamTool.onSucessResult(ModifyHeadPreviewActivity.this,content)) {
						//返回值不为"500"或"505"
					    if (!StringHelper.toTrim(content).equals("500") && !StringHelper.toTrim(content).equals("505")) {
							//更新用户的头像地址
					    	userBean.setPicture(content);
					    	new UserPublic(ModifyHeadPreviewActivity.this).updateUserData(userBean, ModifyHeadPreviewActivity.this);
							Toast.makeText(ModifyHeadPreviewActivity.this, "保存头像成功", 200).show();
							ActivityCollector.finishAll();
						}else {
							//保存头像失败
							upload_progressBar.setVisibility(View.GONE);
							Toast.makeText(ModifyHeadPreviewActivity.this, "保存头像失败", 200).show();
						}
					}else {
						//保存头像失败
						upload_progressBar.setVisibility(View.GONE);
						Toast.makeText(ModifyHeadPreviewActivity.this, "保存头像失败", 200).show();
					}
				}
				@Override
				public void onFinish() {
					//清理本地缓存的头像文件
					Bimp.drr.clear();
					Bimp.max = 0;
					FileUtils.deleteDir(FileUtils.getHeadImagePath(ModifyHeadPreviewActivity.this
					.getApplicationContext()));
				}
				// 上传失败会调用这里
				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					//保存头像失败
					upload_progressBar.setVisibility(View.GONE);
					Toast.makeText(ModifyHeadPreviewActivity.this, "保存头像失败", 200).show();
				}
			});			
			
		}
	}
}
