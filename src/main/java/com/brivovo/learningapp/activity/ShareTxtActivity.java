/*
 * Shows a compose screen for a text post with inline emoji codes and a grid of picked images, then
 * either uploads it or hands it back to the caller. onCreate reads the "name" extra into type,
 * wires the views in Init, then builds emoji pages from asset file names. Picked image paths live
 * in the shared static list Bimp.drr, with the static adapter and handler refreshing the grid from
 * it. The send button either posts text and files over HTTP (type "1") or returns them through
 * setResult. Confirmed back, upload success and onDestroy each clear Bimp.drr and reset Bimp.max,
 * so the next screen starts empty.
 */
package com.brivovo.learningapp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.adapter.FaceGVAdapter;
import com.brivovo.learningapp.adapter.FaceVPAdapter;
import com.brivovo.learningapp.adapter.ImageSelectedAdapter;
import com.brivovo.learningapp.adapter.share.ShareTools;
import com.brivovo.learningapp.view.Bimp;
import com.brivovo.learningapp.view.share.ShareImagePopupWindow;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.utils.FileUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.ldzp.view.CustomDialog;
import com.velrovik.ldzp.view.RelativeLayoutKeyBorad;
import com.velrovik.tools.GlideEngine;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class ShareTxtActivity extends Activity implements OnItemClickListener, View.OnClickListener {
	/**
	 * Static so that the static handler and loading() can refresh the grid without an activity
	 * reference; it is replaced on every Init call.
	 */
	private static ImageSelectedAdapter adapter;
	private GridView noScrollgridview;
	private EditText input;
	private ImageView imageSmile;
	private RelativeLayout imageSmileLayout;
	private LinearLayout buttomImageLayout;
	private LinearLayout mDotsLayout;
	private ViewPager mViewPager;
	private TextView goback;
	private TextView sendImageTxt;
	private ShareImagePopupWindow imagePopupWindow;
	private InputMethodManager imm;
	/**
	 * 判断底部图片栏是否显示
	 */
	private boolean imageIsVisible = false;

	/**
	 * 判断是否点击了表情按钮
	 */
	private boolean isClickIma = false;
	private List<String> staticFacesList;
	private List<View> views;
	/**
	 * Seven columns by three rows gives 21 cells per emoji page; the last cell of each page is
	 * always the delete icon, so 20 faces fit on a page.
	 */
	private int columns = 7;
	private int rows = 3;
	/**
	 * 默认判断横竖屏
	 */
	private Boolean mCurrentOrientation;
	/**
	 * 保存拍照图片路径
	 */
	private String cameraPhotoPath;
	/**
	 * Receives the path of the numbered copy written in the 90001 result branch.
	 */
	private String fileName;

	// 判断是否是文章发布或者是说说发布
	private String type;

	private RelativeLayoutKeyBorad relativeLayout;

	private AbHttpUtil mAbHttpUtil = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_info);
		mAbHttpUtil = AbHttpUtil.getInstance(ShareTxtActivity.this);
		// Timeout in milliseconds, 20 seconds for every request made through this helper.
		mAbHttpUtil.setTimeout(20000);
		Bundle bundle = this.getIntent().getExtras();
		// 发送信息类型
	    this.type = bundle.getString("name", "0");
		// Init must run before the touch listener and face setup below, because they use input,
		// mDotsLayout and mViewPager assigned there.
		Init();
		// 窗口暂不与输入法交互，点击输入框时再清除该标志
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		// 当点击输入框的时候 实现输入框获取焦点
		input.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Tapping the text box closes the image panel, shows the emoji bar and resets both
				// panel flags, so the next soft-keyboard hide also hides the bar.
				buttomImageLayout.setVisibility(View.GONE);
				imageSmileLayout.setVisibility(View.VISIBLE);
				imageIsVisible = false;
				isClickIma = false;
				ShareTxtActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

				// Returning false lets the EditText handle the touch normally, so it still takes
				// focus and places the caret.
				return false;
			}
		});
		initStaticFaces();
		views = new ArrayList<View>();
		initChatFaceList();

	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// Runs before any view is inflated, which is when applyOverrideConfiguration has to be
		// called for the override to take effect.
		overrideFontScale(newBase);
	}

	/**
	 * 设置字体
	 * @param context
	 */
	private void overrideFontScale(Context context) {
		if (context == null) {
			return;
		}
		// Copies the current configuration and forces fontScale to 1.0, so text in this screen
		// ignores the system font-size setting.
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		// 设置默认字体为1.0
		configuration.fontScale = 1.0f;
		applyOverrideConfiguration(configuration);
	}

	private void Init() {
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imageSmileLayout = findViewById(R.id.share_relative_liner_id);

		noScrollgridview = findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
		// The adapter is expected to read Bimp.drr; update() is called once before it is attached
		// to the grid.
		adapter = new ImageSelectedAdapter(this, R.layout.share_image_grid_item);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(this);

		// 添加图片所需要的控件
		imageSmile = findViewById(R.id.send_share_img_txt);
		imageSmile.setOnClickListener(this);
		buttomImageLayout = findViewById(R.id.bottom_image);

		// 表情所需要的控件
		mDotsLayout = findViewById(R.id.face_dots_container);
		mViewPager = findViewById(R.id.txt_face_viewpager);

		input = findViewById(R.id.share_input);
		// 设置输入框最大输入字符
		input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ShareTools.txtMaxSize)});
		// 设置输入框可滚动
		input.setMovementMethod(ScrollingMovementMethod.getInstance());
		goback = findViewById(R.id.goback);
		goback.setOnClickListener(this);

		// 获取发送文章
		sendImageTxt = findViewById(R.id.send_info_send_image_txt);
		sendImageTxt.setOnClickListener(this);
		// 根据传入type，判断是说说发布还是文章发布
		if ("1".equals(type)) {
			sendImageTxt.setText("发布");
		} else {
			sendImageTxt.setText("发表");
		}
		relativeLayout = findViewById(R.id.send_ima_txt_rootView);
		relativeLayout.setOnSoftKeyboardListener(new RelativeLayoutKeyBorad.OnSoftKeyboardListener() {
			@Override
			public void onShown(int height) {
				imageSmileLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onHidden(int height) {
				// When the keyboard closes, the bar is hidden unless the image-panel button was
				// the cause, in which case isClickIma keeps it visible.
				imageSmileLayout.setVisibility(View.GONE);
				if (isClickIma) {
					imageSmileLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void initStaticFaces() {
		try {
			staticFacesList = new ArrayList<String>();
			// Lists file names under assets/face/png; each name later identifies a face and serves
			// as the key into Constant.FACE_CHECK_LIST.
			String[] faces = getAssets().list("face/png");
			// 将Assets中的表情名称转为字符串一一添加进staticFacesList
			for (int i = 0; i < faces.length; i++) {
				staticFacesList.add(faces[i]);
			}
			// 去掉删除图片
			staticFacesList.remove("emotion_del_normal.png");
		} catch (Exception e) {
			// On failure the list keeps whatever names were added before the exception.
			e.printStackTrace();
		}
	}

	public void initChatFaceList() {
		// Builds one grid page and one indicator dot per page; the dots get fixed 12×12 layout
		// params.
		for (int i = 0; i < getPagerCount(); i++) {
			views.add(initSubFaceList(i));
			mDotsLayout.addView(dotsItem(i), new ViewGroup.LayoutParams(12, 12));
		}
		FaceVPAdapter mVpAdapter = new FaceVPAdapter(views);
		mViewPager.setAdapter(mVpAdapter);
		// Marks the first page as current; this assumes at least one page was built.
		mDotsLayout.getChildAt(0).setSelected(true);
	}

	private int getPagerCount() {
		int count = staticFacesList.size();
		// Ceiling division by 20 faces per page: 45 faces give 45 % 20 = 5, so 45 / 20 + 1 = 3
		// pages; 40 faces give exactly 2.
		return count % (columns * rows - 1) == 0 ? count / (columns * rows - 1) : count / (columns * rows - 1) + 1;
	}

	/**
	 * Gridview中表情图标的初始化
	 */
	public View initSubFaceList(int position) {
		LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = layoutInflater.inflate(R.layout.face_gridview, null);
		final GridView gridview = root.findViewById(R.id.chart_face_gv);
		List<String> subStaticFacesList = new ArrayList<String>();
		// End index for this page, clamped to the list size: page 2 of 45 faces takes indexes 40
		// to 45, five faces.
		int subLength = (columns * rows - 1) * (position + 1) > staticFacesList.size() ? staticFacesList.size() : (columns * rows - 1) * (position + 1);
		subStaticFacesList.addAll(staticFacesList.subList((columns * rows - 1) * position, subLength));
		// The delete icon is appended after the faces, so a short last page still ends with it.
		subStaticFacesList.add("emotion_del_normal.png");
		FaceGVAdapter mGvAdapter = new FaceGVAdapter(subStaticFacesList, ShareTxtActivity.this);
		gridview.setAdapter(mGvAdapter);
		// 全局设置
		gridview.setNumColumns(columns);
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Reads the face name from the cell's second child TextView; the whole handler
					// runs in a try so that a cell without that layout is only logged.
					String png = ((TextView) ((LinearLayout) view).getChildAt(1)).getText().toString();
					if (!png.contains("emotion_del_normal")) {// 如果不是删除图标
						insert(getFace(png));
					} else {
						delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		return gridview;
	}

	private ImageView dotsItem(int position) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dot_image, null);
		ImageView iv = layout.findViewById(R.id.face_dot);
		// The dot's id is its page index, so a dot can be matched back to its page.
		iv.setId(position);
		return iv;
	}

	private SpannableStringBuilder getFace(String png) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		try {
			// Looks up the text code for this asset name; if the lookup throws, the exception is
			// logged and an empty builder is returned, so nothing is inserted.
			sb.append(Constant.FACE_CHECK_LIST.get(png));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb;
	}

	private void insert(CharSequence text) {
		int start = Selection.getSelectionStart(input.getText());
		int end = Selection.getSelectionEnd(input.getText());
		// Any selected text is removed first, so a face replaces the selection instead of being
		// inserted beside it.
		if (start != end) {
			input.getText().replace(start, end, "");
		}
		// After the replace the selection has collapsed to its start, so the face goes where the
		// selection was or at the plain caret.
		int iCursorStart = Selection.getSelectionEnd(input.getText());
		input.getText().insert(iCursorStart, text);
	}

	private void delete() {
		if (input.getText().length() != 0) {
			int iCursorEnd = Selection.getSelectionEnd(input.getText());
			int iCursorStart = Selection.getSelectionStart(input.getText());
			if (iCursorEnd > 0) {
				// With a collapsed caret, a whole face code before it is removed in one step;
				// otherwise only one character goes. A non-empty selection is deleted as a range.
				if (iCursorEnd == iCursorStart) {
					if (isDeletePng(iCursorEnd) > 0) {
						input.getText().delete(iCursorEnd - isDeletePng(iCursorEnd) ,iCursorEnd);
					} else {
						input.getText().delete(iCursorEnd - 1, iCursorEnd);
					}
				} else {
					input.getText().delete(iCursorStart, iCursorEnd);
				}
			}
		}
	}

	/**
	 * Returns the length of a face code ending exactly at the cursor, or 0. For text "ab[xx]" with
	 * the cursor at 6, the last "[" is at 2, and if "[xx]" is a value in FACE_CHECK_LIST the
	 * result is 6 − 2 = 4.
	 */
	private int isDeletePng(int cursor) {
		String content = input.getText().toString().substring(0, cursor);
		if (content.length() >= 1) {
			String checkPng = content.substring(content.length() - 1, content.length());
			if (checkPng.equals("]")) {
				int iStart = content.lastIndexOf("[");
				// Only the last "[" is used, and the full text from it to the cursor must equal a
				// known code, so plain brackets typed by hand are deleted one character at a time.
				if (iStart >= 0 && Constant.FACE_CHECK_LIST.containsValue(content.substring(iStart))) {
					int iIndex = content.length() - iStart;
					return iIndex;
				}
			}
		}
		return 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View v, final int position, long id) {
		if (parent == noScrollgridview) {
			// 这个id是被点击的那个元素的id 就是点击第几个
			if (id == Bimp.drr.size()) {
				// All three permissions must already be granted before the picker popup is shown;
				// if any is missing, the request below is made instead and the user has to tap the
				// cell again.
				if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					// 隐藏输入框
					input.clearFocus();
					imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
					// 如果点击添加，就加载选择图片的界面
					imagePopupWindow = ShareImagePopupWindow.getImagePopupWindow(this, noScrollgridview, R.layout.send_image_select_type);
					imagePopupWindow.showAtLocation(noScrollgridview, Gravity.CENTER_VERTICAL, 0, 0);
					// Listeners are attached to the popup's views each time it is shown, after
					// getImagePopupWindow returns it.
					View popupContentView = imagePopupWindow.getContentView();
					ImageView cameraImage = popupContentView.findViewById(R.id.item_image_popupwindows_camera);
					ImageView photoImage = popupContentView.findViewById(R.id.item_image_popupwindows_Photo);
					RelativeLayout relativeLayout = popupContentView.findViewById(R.id.item_image_popupwindows_cancel);
					cameraImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openCamera();
							// 关闭当前的popupwindow
							imagePopupWindow.dismiss();
						}
					});
					photoImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent imagesIntent = new Intent(ShareTxtActivity.this, ImageBucketActivity.class);
							imagesIntent.putExtra("imageType", "share");
							imagesIntent.putExtra("shreTxt", "shreTxt");
							startActivity(imagesIntent);
							// 关闭当前的popupwindow
							imagePopupWindow.dismiss();
						}
					});
					relativeLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 关闭当前的popupwindow
							imagePopupWindow.dismiss();
						}
					});
					// A touch anywhere on the popup's content dismisses it; returning false does
					// not consume the event.
					popupContentView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							imagePopupWindow.dismiss();
							return false;
						}
					});
					RelativeLayout contentLayout = popupContentView.findViewById(R.id.send_select_type_relative_content);
					// Consuming touches on the inner content box stops them from reaching the
					// outer handler above, so touches inside the box do not close the popup.
					contentLayout.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {

							return true;
						}
					});

				} else {
					ActivityCompat.requestPermissions(ShareTxtActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,}, 100);
				}
			} else {
				Intent intent = new Intent(this, PhotoActivity.class);
				// Passes the grid position so the preview screen can open the matching entry.
				intent.putExtra("ID", position);
				startActivity(intent);
			}

		}
	}

	@SuppressLint("HandlerLeak")
	static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 from loading() asks for a grid refresh; other codes are only passed to the
			// superclass.
			if (msg.what == 1) {
				adapter.notifyDataSetChanged();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * A worker thread processes each path in Bimp.drr from index Bimp.max onward with
	 * Bimp.revitionImageSize, posting a refresh after each one.
	 */
	public static void loading() {
		new Thread(new Runnable() {
			public void run() {
				while (Bimp.max < Bimp.drr.size()) {
					try {
						String path = Bimp.drr.get(Bimp.max);
						Bimp.revitionImageSize(path);
						// Bimp.max is advanced both on success and on IOException, so an
						// unreadable file is skipped rather than retried forever.
						Bimp.max += 1;
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					} catch (IOException e) {
						e.printStackTrace();
						Bimp.max += 1;
					}
				}
				// One last refresh is sent even when there was nothing to process, so the grid
				// always redraws once after loading() is called.
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}).start();
	}

	@Override
	protected void onRestart() {
		// Refreshes the grid when returning from another screen, so changes that screen made to
		// the shared path list show up.
		adapter.notifyDataSetChanged();
		super.onRestart();
	}

	private List<LocalMedia> selectList = new ArrayList<>();

	/**
	 * openCamera 拍照
	 */
	public void openCamera() {
		// Request code 909 routes the captured photo to the matching branch in onActivityResult.
		PictureSelector.create(this).openCamera(PictureMimeType.ofImage()).loadImageEngine(GlideEngine.createGlideEngine()).isAndroidQTransform(true).forResult(909);
	}

	/**
	 * 创建图片文件路径
	 */
	private File createImageFile() throws IOException {
		// Timestamped name such as temp_<yyyyMMdd_HHmmss>.jpg; the path is kept in cameraPhotoPath
		// for the 90001 result branch.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		// 完整文件名
		String imageFileName = "temp_" + timeStamp + ".jpg";
		// 存储图片的路径
		File image = new File(FileUtils.getShareImagePath(), imageFileName);
		File imageDir = image.getParentFile();
		// The empty file is created only when the directory had to be created; if the directory
		// already exists, only the path is built.
		if (!imageDir.exists()) {
			imageDir.mkdirs();
			image.createNewFile();
		}
		// 保存图片的路径
		cameraPhotoPath = image.getAbsolutePath();
		return image;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 909: // 拍照
				if (resultCode == RESULT_OK) {
					selectList = PictureSelector.obtainMultipleResult(data);
					// Parses the release string as an int; for example "9" selects getPath below,
					// while "10" or higher selects the copy path the picker makes under Android
					// 10.
					int sdkInit = NumberHelper.stringToInt((getSystemVersion()));
					// 保存图片路径，Android 10 及以上使用沙盒路径
					for (LocalMedia media : selectList) {
						// At most 12 paths are kept; each extra item shows the toast and is
						// dropped, not only the first one.
						if (Bimp.drr.size() < 12) {
							if (sdkInit < 10) {
								Bimp.drr.add(media.getPath());
							} else {
								Bimp.drr.add(media.getAndroidQToPath());
							}
						} else {
							AbToastUtil.showToast(ShareTxtActivity.this, "最多选择12张图片");
						}
					}
					adapter.notifyDataSetChanged();
				}
				break;
			case 90001:
				if (resultCode == RESULT_OK) {
					try {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 8;
						// Rotates the downsized bitmap by the angle read from the photo's file,
						// then saves it as a numbered copy and deletes the original capture.
						Bitmap bitmap = FileUtils.rotaingImageView(FileUtils.readPictureDegree(new File(cameraPhotoPath).getAbsolutePath()), FileUtils.getSmallBitmap(cameraPhotoPath));
						// The counter is incremented before saving so each copy gets a new number.
						Bimp.imagePathNum++;
						fileName = FileUtils.SavePicInLocalToNum(FileUtils.getShareImagePath(), bitmap, Bimp.imagePathNum);
						FileUtils.delFile(cameraPhotoPath);
						// Once nine paths are held, the new copy is deleted again and the user is
						// told the limit.
						if (Bimp.drr.size() < 9) {
							Bimp.drr.add(fileName);
						} else {
							FileUtils.delFile(fileName);
							Toast.makeText(ShareTxtActivity.this, "最多选择9张图片", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						// Any failure while reading, rotating or saving is reported only as a
						// toast, and no path is added.
						Toast.makeText(ShareTxtActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
		}
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public Bitmap getCamareBitmap(Bitmap bitmap) {
		// mCurrentOrientation must be set before this is called, because unboxing a null Boolean
		// throws.
		if (mCurrentOrientation) {
			Matrix matrix = new Matrix();
			matrix.setRotate(90);
			// 顺时针旋转90度
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.goback:
				backShareIndexList();
				break;
			case R.id.send_share_img_txt:
				// The first tap hides the keyboard and opens the image panel; isClickIma keeps the
				// emoji bar shown when the keyboard-hidden callback fires. The next tap reverses
				// both flags and hides the panel.
				if (imm.isActive() && !imageIsVisible) {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					buttomImageLayout.setVisibility(View.VISIBLE);
					isClickIma = true;
					imageIsVisible = true;
				} else {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					buttomImageLayout.setVisibility(View.GONE);
					isClickIma = false;
					imageIsVisible = false;
				}
				break;
			case R.id.send_info_send_image_txt:
				sendpic();
				break;
			default:
				break;
		}
	}

	/**
	 * sendpic 发布
	 */
	private void sendpic() {
		if ("1".equals(type)) {
			release();
		} else {
			sendImageTxt();
		}
	}
	private void release() {
		String content = input.getText().toString();
		// Text that is empty after trimming is rejected before any request is built.
		if (StringHelper.toTrim(content).equals("")) {
			AbToastUtil.showToast(this, "内容不可为空");
			return;
		}
		if (Bimp.drr == null) {
			AbToastUtil.showToast(this, "链接内容不可为空");
			return;
		}

		// Every picked file is added under its own file name as the field key, next to the class
		// id and the text.
		AbRequestParams params = new AbRequestParams(true);
		Map<String, Object> fileMap = new HashMap<String, Object>();
		// 培训班标识
		String trainclassid = this.getIntent().getStringExtra("trainclassid");
		params.put("trainclassid",trainclassid);
		params.put("name", content);
		// 图片文件
		for (String path : Bimp.drr) {
			File file = new File(path);
			params.put(file.getName(), file);
		}
		mAbHttpUtil.post("https://training.example:10090/gansuTrainApiV2/classImpMaterial/implementationUpload", params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// On success the shared list and counter are reset before finishing, so files
				// already sent are not kept for the next screen.
				Bimp.drr.clear();
				Bimp.max = 0;
				ShareTxtActivity.this.finish();
				// 通知刷新
				Entity entity = new Entity();
				entity.setMsg("nihao");
				// Broadcasts event code 20004 so subscribers can reload their lists; the message
				// text is not read here.
				RxBus.get().send(20004, entity);
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// On failure the activity stays open with text and images intact, so the user can
				// try again.
				AbToastUtil.showToast(ShareTxtActivity.this, "发表失败，请重试");
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always asks for confirmation; the screen is finished only from the dialog's
			// positive button.
			backShareIndexList();
		}
		return false;

	}

	public void backShareIndexList() {
		CustomDialog.Builder ibuilder = new CustomDialog.Builder(this);
		ibuilder.setTitle(this.getResources().getString(R.string.dconfirm_tips));
		ibuilder.setPositiveButton(this.getResources().getString(R.string.dconfirm), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 删除没有发表的图片数据
				if (Bimp.drr != null && Bimp.drr.size() > 0) {
					for (String path : Bimp.drr) {
						FileUtils.deleteDir(path);
					}
				}
				Bimp.drr.clear();
				Bimp.max = 0;
				ShareTxtActivity.this.finish();
			}
		});
		ibuilder.setNegativeButton(this.getResources().getString(R.string.dcancel), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		CustomDialog idialog = ibuilder.create();
		idialog.show();
	}

	// 上传文章
	public void sendImageTxt() {
		String inputContent = input.getText().toString();
		if (StringHelper.toTrim(inputContent).equals("")) {
			AbToastUtil.showToast(this, "内容不可为空");
			return;
		}
		if (Bimp.drr == null) {
			AbToastUtil.showToast(this, "链接内容不可为空");
			return;
		}
		AbToastUtil.showToast(this, "开始发表……");
		// 隐藏输入框
		input.clearFocus();
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
		Intent intent = new Intent();
		// The text is passed through ShareTools.encode; the paths are copied into a new ArrayList
		// because putStringArrayListExtra needs that type.
		intent.putExtra("inputContent", ShareTools.encode(inputContent));
		ArrayList<String> imageDrr = new ArrayList<String>();
		imageDrr.addAll(Bimp.drr);
		intent.putStringArrayListExtra("bimpDrr", imageDrr);
		// The caller receives RESULT_OK with "inputContent" and "bimpDrr"; Bimp.drr itself is then
		// cleared by onDestroy after finish.
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 点击获取焦点和隐藏键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumed dismiss the keyboard, the image panel and the emoji
		// bar together.
		input.clearFocus();
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
		buttomImageLayout.setVisibility(View.GONE);
		isClickIma = false;
		imageSmileLayout.setVisibility(View.GONE);
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing here runs after every way of leaving, including back, upload success and
		// handing the result back.
		Bimp.drr.clear();
		Bimp.max = 0;
	}
}
