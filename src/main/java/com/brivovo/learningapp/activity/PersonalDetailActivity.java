/*
 * Shows the signed-in user's profile from the application's user object: avatar, name, sex,
 * company, organization, post and signature. It also lets the user change the avatar or open the
 * signature and organization edit screens. onCreate wires the views and avatar-loading options,
 * and onResume reloads every field, so edits made in the child screens appear on return. Touching
 * the top area opens ImagePopupWindows, whose camera choice checks permissions and starts
 * PictureSelector with request code 909. onActivityResult hands the resulting file path to
 * ClipImageActivity with code 3 for cropping; the TAKE_PICTURE branch first shrinks, rotates,
 * saves and deletes the photo.
 */
package com.brivovo.learningapp.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ab.util.AbSharedUtil;
import com.brivovo.learningapp.activity.usersetting.ClipImageActivity;
import com.brivovo.learningapp.adapter.share.ShareTools;
import com.brivovo.learningapp.discover.trainclass.activity.OrganizationAmendActivity;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.CircleImageView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.FileUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.GlideEngine;
import com.velrovik.tools.StringHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 个人信息
 * 
 * @typename PersonalDetailActivity
 */
public class PersonalDetailActivity extends Activity implements View.OnClickListener ,View.OnTouchListener {

	/**
	 * Built once in initView and reused by initUser for every avatar load, so initView must run
	 * before the first onResume.
	 */
	private DisplayImageOptions options;
	private CircleImageView personal_icon_modity;
	private RelativeLayout topImage;
	/**
	 * Top-anchored explanation dialog created by showDialog next to a permission request; onResume
	 * dismisses it when the screen comes back.
	 */
	private Dialog topdialog;
	private TextView psTextView;
	/**
	 * Decoded signature refreshed on each resume and sent as the "sign" extra to
	 * PersonalSignatureActivity, so that screen starts from the current text.
	 */
	private String sign;
	private LinearLayout signature_layout;
	private GlobalApplication application;
	private LinearLayout mXiugaiLayout;
	private TextView mXiugai;
	private ImageView goback;//返回按钮
	//用ArrayList来存储这些图片
	private List<LocalMedia> selectList = new ArrayList<>();
	/**
	 * Absolute path written by createImageFile and read by the TAKE_PICTURE branch of
	 * onActivityResult to find, rotate and delete the photo.
	 */
	private String cameraPhotoPath;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_detail);
		application = (GlobalApplication) getApplication();
		initView();
	}


	/**
	 * Runs before onCreate, which is required because applyOverrideConfiguration has to be called
	 * before the activity's resources are first used.
	 */
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		overrideFontScale(newBase);
	}
	private void overrideFontScale(Context context) {
		if (context == null) return;
		// Copies the configuration so the base context's own object is left untouched, then pins
		// fontScale to 1 so layouts ignore the system font-size setting.
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.fontScale = 1;
		applyOverrideConfiguration(configuration);
	}
	/**
	 * @作用 初始化
	 */
	private void initView() {
		personal_icon_modity = (CircleImageView) findViewById(R.id.personal_icon_modity);
		topImage = (RelativeLayout) findViewById(R.id.personal_detail_top_image_relative);
		topImage.setOnTouchListener(this);
		psTextView = (TextView) findViewById(R.id.personal_signature);
		psTextView.setOnClickListener(this);

		signature_layout =(LinearLayout)findViewById(R.id.signature_layout);
		signature_layout.setOnClickListener(this);

		mXiugaiLayout =(LinearLayout)findViewById(R.id.xiugai_layout);
		mXiugai =(TextView) findViewById(R.id.xiugai);
		mXiugaiLayout.setOnClickListener(this);
		mXiugai.setOnClickListener(this);
		// A usertype of 2 hides the organization amend entry; every other stored value shows it.
		int userType = AbSharedUtil.getInt(getApplicationContext(), "usertype");
		if(userType==2){
			mXiugaiLayout.setVisibility(View.GONE);
		}else{
			mXiugaiLayout.setVisibility(View.VISIBLE );
		}
		goback = (ImageView) findViewById(R.id.goback);
		goback.setOnClickListener(this);
		// One placeholder covers loading, empty URI and failure. RGB_565 uses 2 bytes per pixel
		// against 4 for ARGB_8888, and IN_SAMPLE_INT decodes at an integer subsample.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_video) //图片加载期间显示的图片
				.showImageForEmptyUri(R.drawable.loading_video) //连接地址为空的时候显示的图片
				.showImageOnFail(R.drawable.loading_video) //图片加载失败的时候显示的图片
				.resetViewBeforeLoading(false)  //设置图片在加载前是否重置、复位
				.delayBeforeLoading(500)  //下载前的延迟时间
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();// 构建完成

	}



	/**
	 * Reloads the user here rather than in onCreate, because the signature and organization
	 * screens started from onClick can change the data while this activity is paused.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initUser();
		if (topdialog != null) {
			topdialog.dismiss();
		}
	}

	/**
	 * @作用 loading user information
	 */
	private void initUser() {
		User user = application.getUserBean();
		if (user != null) {
			// The avatar loads only when the trimmed picture URL is non-empty; otherwise the view
			// keeps whatever it already shows.
			if(!StringHelper.toTrim(user.getPicture()).equals("")){
				FibrlinkImageLoaderUtils.getImageLoaderUtils(PersonalDetailActivity.this).loaderImageByImageLoader(StringHelper.toTrim( user.getPicture()), personal_icon_modity, options);
			}
			personal_icon_modity.setBackgroundColor(getResources().getColor( R.color.light_grey_bg) );

			TextView my_user_name = (TextView) findViewById(R.id.user_name);
			if (my_user_name != null) {
				my_user_name.setText(user.getName());
			}
			TextView my_sex = (TextView) findViewById(R.id.my_sex);
			if (my_sex != null) {
				// Sex code "0" shows 男 and "1" shows 女; any other value leaves the layout's text
				// unchanged.
				if (StringHelper.toTrim(user.getSex()).equals("0")) {
					my_sex.setText("男");
				} else if (StringHelper.toTrim(user.getSex()).equals("1")) {
					my_sex.setText("女");
				}
			}else{
				my_sex.setText("男");
			}
			// 公司名
			TextView my_post_companyname = (TextView) findViewById(R.id.my_post_companyname);
			// Falls back to the external unit name whenever the company name is null.
			if (my_post_companyname != null && user.getCompanyname_()!=null) {
				my_post_companyname.setText(user.getCompanyname_());
			} else {
				my_post_companyname.setText(user.getExternalunitiname_());
			}
			// 组织机构
			TextView my_org_name = (TextView) findViewById(R.id.my_org_name);
			if (my_org_name != null) {
				my_org_name.setText(user.getOrgname_());
			}
			TextView my_post_name = (TextView) findViewById(R.id.my_post_name);
			if (my_post_name != null) {
				my_post_name.setText(user.getPostname_());
			}
			// The stored signature goes through ShareTools.decodeUnicode; the decoded text is both
			// displayed and kept in sign for the signature editor.
			sign = ShareTools.decodeUnicode(user.getSign());
			psTextView.setText(sign);
		}
	}

	/**
	 * @作用 click事件处理
	 */
	@Override
	public void onClick(final View v) {

		switch (v.getId()) {

			case R.id.goback:
				finish();
				break;

			// 拍照上传
			case R.id.personal_detail_top_image_relative:
				// All three permissions (camera, read storage, write storage) must be granted to
				// show the popup; if any is missing, the three are requested together with request
				// code 100.
				if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				) {
					ImagePopupWindows imagePopupWindows = new ImagePopupWindows(getApplicationContext(), topImage);
					//表示可以点击窗口外的区域消失
					imagePopupWindows.setOutsideTouchable(true);
				} else {
					ActivityCompat.requestPermissions(PersonalDetailActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, 100);
				}
				new ImagePopupWindows(getApplicationContext(), topImage).setOutsideTouchable(true);
				break;
			// 个性签名
			case R.id.personal_signature:
			// The signature text and its surrounding layout share one handler, so tapping either
			// opens the same editor.
			case R.id.signature_layout:
				Intent intent = new Intent();
				intent.putExtra("sign", sign);
				intent.setClass(this, PersonalSignatureActivity.class);
				startActivity(intent);
				break;
			case R.id.xiugai:
			case R.id.xiugai_layout:
				Intent intent1 = new Intent();
				intent1.setClass(this, OrganizationAmendActivity.class);
				startActivity(intent1);
				break;
			default:
				break;
		}
	}
	/**
	 * @作用 show top dialog
	 */
	private void showDialog() {
		// Cancelable, with no title, and dismissed by an outside tap; it gives the reason for
		// camera and album access while the system permission prompt is up.
		topdialog = new Dialog(this);
		topdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		topdialog.setCancelable(true);
		topdialog.setCanceledOnTouchOutside(true);

		topdialog.setContentView(R.layout.dialog_top);
		// 获取对话框所在的窗体
		final Window dialogWindow = topdialog.getWindow();
		// 设置Dialog从窗体顶部弹出
		final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// getWindow can return null; the dialog is only resized to full width, content height and
		// top gravity when a window exists.
		if (dialogWindow != null) {
			lp.copyFrom(dialogWindow.getAttributes());
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.TOP;
			dialogWindow.setAttributes(lp);
		}
		final TextView title = (TextView) topdialog.findViewById(R.id.update_title);
		title.setText("相机、相册权限使用说明:");
		final TextView messageText = (TextView) topdialog.findViewById(R.id.update_message);
		messageText.setText("用于拍照上传头像或者相册选取头像等场景");
		topdialog.show();
	}
	//拍照
	public void openCamera(){
         // 单独拍照
        PictureSelector.create(PersonalDetailActivity.this)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .isAndroidQTransform(true)
                .forResult(909);
	}
	/**
	 * Request code matched by the first branch of onActivityResult; openCamera uses 909 instead,
	 * so the two results take different paths.
	 */
	private static final int TAKE_PICTURE = 0;

	/**
	 * 创建用于保存拍照后照片的文件
	 */
	private File createImageFile() throws IOException {
		//时间戳
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		// The timestamp has one-second resolution, so two files created in the same second get the
		// same name, e.g. temp_<date>_<time>.jpg.
		String timeStamp = timeStampFormat.format(new Date());
		//取得圖片名字
		String imageFileName = "temp_" + timeStamp + ".jpg";
		//图片路径
		File storageDir = new File(FileUtils.getHeadImagePath(getApplicationContext()), imageFileName);
		//文件目录不存在创建文件夹
		File parentPath = storageDir.getParentFile();
		// The folder and an empty file are made only when the parent folder is missing; when it
		// exists, only the path is returned.
		if (!parentPath.exists()) {
			parentPath.mkdirs();
			storageDir.createNewFile();
		}
		// Stored before returning so the result handler can locate the photo after the camera
		// activity finishes.
		cameraPhotoPath = storageDir.getAbsolutePath();
		return storageDir;
	}
	/**
	 * 接收能活动结果
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			//点击拍照的意图接收到   调用FileUtils  进行照片的保存操作
			case TAKE_PICTURE:
				if (resultCode == RESULT_OK) {
						try {
							BitmapFactory.Options options = new BitmapFactory.Options();
							//图片压缩
							options.inSampleSize = 8;
							// The EXIF angle must be read from the original file before it is
							// deleted below, or the rotation would be lost.
							int degree = PersonalDetailActivity.readPictureDegree(new File(cameraPhotoPath).getAbsolutePath());
							Bitmap BITMAP = FileUtils.getSmallBitmap(cameraPhotoPath);
							Bitmap bitmap = PersonalDetailActivity.rotaingImageView(degree, BITMAP);
							// The upright bitmap is saved into the head-image folder, and that new
							// path, not the deleted original, goes to ClipImageActivity with code
							// 3.
							String saveDir = FileUtils.SavePicInLocal(FileUtils.getHeadImagePath(getApplicationContext()), bitmap);
							//删除原图
							FileUtils.delFile(cameraPhotoPath);
							ClipImageActivity.startActivity(PersonalDetailActivity.this,saveDir, 3);
						} catch (Exception e) {
							Toast.makeText(PersonalDetailActivity.this, "取消", Toast.LENGTH_SHORT).show();
						}
				}
				break;
			case 909:
				if(resultCode == RESULT_OK){
					// The release string becomes an int through NumberHelper: "9" gives 9 and uses
					// getPath, while "10" gives 10 and uses getAndroidQToPath, matching
					// isAndroidQTransform(true) in openCamera.
					int version = NumberHelper.stringToInt(PersonalDetailActivity.getSystemVersion());
					if(version < 10){
						// 图片选择结果回调
						selectList = PictureSelector.obtainMultipleResult(data);
						// Only the first selected item is cropped, since openCamera captures a
						// single photo.
						ClipImageActivity.startActivity(PersonalDetailActivity.this,selectList.get(0).getPath(),3);
					}else {
						// 图片选择结果回调
						selectList = PictureSelector.obtainMultipleResult(data);
						ClipImageActivity.startActivity(PersonalDetailActivity.this,selectList.get(0).getAndroidQToPath(),3);

					}
				}
				break;
		}
	}
	//获取手机版本号
	public static String getSystemVersion() {
		// Returns the user-visible release name such as "10" or "8.1", not the numeric API level.
		return android.os.Build.VERSION.RELEASE;
	}
	/**
	 * 圖片的旋轉
	 */
	public static Bitmap rotaingImageView(final int angle, final Bitmap bitmap) {
		//旋轉圖片 動作
		Matrix matrix = new Matrix();
		// The matrix rotates by the EXIF angle and createBitmap applies it with filtering; for 90
		// or 270 the sides swap, e.g. 400x300 becomes 300x400.
		matrix.postRotate(angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * 读取图片属性：旋转的角度
	 *
	 * @param path 图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(final String path) {
		// Maps EXIF orientation to 0, 90, 180 or 270. A missing tag defaults to NORMAL, and flips
		// or transposes fall to default; both give 0, as does an IOException after its stack trace
		// is printed.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				default:
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 拍照 相册
	 *
	 * @typename ImagePopupWindows
	 */
	public class ImagePopupWindows extends PopupWindow {

		/**
		 * The constructor shows the popup at the bottom of parent right away, so creating an
		 * instance is enough to display it. The background drawable lets outside touches and back
		 * dismiss it.
		 */
		@SuppressWarnings("deprecation")
		public ImagePopupWindows(final Context mContext, final View parent) {
			View view = View.inflate(mContext, R.layout.send_image_select_type, null);
			//表示空间占全屏.全屏占满
			setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			//表示高度占满
			setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			//设置焦点，点击其它区域，会消失
			setFocusable(true);
			//表示可以点击窗口外的区域消失
			setOutsideTouchable(true);

			//设置SelectPicPopupWindow的View  
			this.setContentView(view);
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			//刷新状态  
			this.update();
			ImageView camera = (ImageView) view.findViewById(R.id.item_image_popupwindows_camera);
			ImageView Photo = (ImageView) view.findViewById(R.id.item_image_popupwindows_Photo);
			RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.item_image_popupwindows_cancel);
			camera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// Permissions are checked again at tap time. If any is missing, the top dialog
					// is shown and all three are requested with code 100, and the popup is
					// dismissed in both cases.
					if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
							&& ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
							&& ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					) {
						openCamera();
					} else {
						showDialog();
						ActivityCompat.requestPermissions(PersonalDetailActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, 100);
					}
					dismiss();
				}
			});

			Photo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// The album choice needs the same three permissions and opens
					// ImageBucketActivity with imageType "personal".
					if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
							&& ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
							&& ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					) {
						Intent intent = new Intent(PersonalDetailActivity.this, ImageBucketActivity.class);
						intent.putExtra("imageType", "personal");
						startActivity(intent);
					} else {
						showDialog();
						ActivityCompat.requestPermissions(PersonalDetailActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, 100);
					}
					dismiss();
				}
			});
			// 取消按钮  
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// 销毁弹出框  
					dismiss();
				}
			});
			//解决对话框点击外部单对话框不消失的问题
			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(final View v, final MotionEvent event) {
					// Touches on the full-screen root, i.e. the area around the content, dismiss
					// the popup; returning false lets the event keep propagating.
					dismiss();
					return false;
				}
			});
			//解决点击对话框内部背景及空白单对话框也会消失的问题
			RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.send_select_type_relative_content);
			// Returning true consumes touches inside the content box so they never reach the root
			// listener and close the popup.
			relativeLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(final View v, final MotionEvent event) {
					return true;
				}
			});
		}

	}


	/**
	 * Pressing highlights the top row and clears the avatar background; releasing restores grey
	 * and opens the popup. Returning true for every action keeps the gesture here, so ACTION_UP
	 * arrives after ACTION_DOWN.
	 */
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				topImage.setBackgroundResource(R.color.item_selected);
				personal_icon_modity.setBackgroundColor(Color.TRANSPARENT);
				break;
			case MotionEvent.ACTION_UP:
				topImage.setBackgroundResource(R.color.light_grey_bg);
				ImagePopupWindows imagePopupWindows = new ImagePopupWindows(getApplicationContext(), topImage);
				//表示可以点击窗口外的区域消失
				imagePopupWindows.setOutsideTouchable(true);
				break;
		}
		return true;
	}
}
