/*
 * Shows the images of one album in a grid, with the list taken from the intent under
 * EXTRA_IMAGE_LIST and the type under "imageType". Tapping an image starts ClipImageActivity with
 * that image's path and 3. The close button and the back key both return to ImageBucketActivity.
 * The grid, adapter, bitmap and image list are static, so they are shared with other instances and
 * with code outside this activity.
 */
package com.brivovo.learningapp.activity.usersetting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.brivovo.learningapp.activity.ImageBucketActivity;
import com.brivovo.learningapp.activity.shop.ActivityCollector;
import com.brivovo.learningapp.adapter.ImageHeadAdapter;
import com.brivovo.learningapp.bean.ImageItem;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.AlbumHelper;

import java.util.List;

public class ImageHeadActivity extends Activity {
	// 显示图片的列表控件
	public static GridView gridView;
	public static Bitmap bimap;
	// 图片列表
	public static List<ImageItem> dataList;
	// 获取图片的工具类
	private AlbumHelper helper;
	// 关闭按钮
	private ImageView btnClose;
	public static ImageHeadAdapter gridadapter;
	// 类型
	private String imageType;
	
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//收集并管理开启的activity
		ActivityCollector.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_detail_head);

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		// 获得图片列表dataList
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(
				EXTRA_IMAGE_LIST);
		//获取类型
		imageType = getIntent().getStringExtra("imageType");

		initView();
	}

	/** 初始化view视图 */
	private void initView() {
		gridView = (GridView) findViewById(R.id.head_image_gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		//加载当前文集所有图片
		gridadapter = new ImageHeadAdapter(ImageHeadActivity.this, dataList);
		gridView.setAdapter(gridadapter);
		//单击图片进入裁剪界面
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Reads the static dataList, which holds the list this instance set in onCreate
				// unless a later instance replaced it.
				String srcPath = dataList.get(position).imagePath;
				ClipImageActivity.startActivity(ImageHeadActivity.this, srcPath, 3);
			}
		});

		btnClose = (ImageView) findViewById(R.id.image_grid_close_btn);

		btnClose.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				backBucketList();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only drop the shared grid and adapter while they still belong to this instance.
		if (gridView != null && gridView.getContext() == this) {
			gridView = null;
			gridadapter = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through backBucketList so the album list reopens; the method returns false for
		// every key without calling the superclass.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			backBucketList();
		}
		return false;
	}
	

	/**跳转回文集列表的方法**/
	public void backBucketList(){
		// Passes on the imageType received in onCreate; the transition override follows
		// startActivity so it applies to this switch, and finish takes this screen off the back
		// stack.
		Intent intent = new Intent(this, ImageBucketActivity.class);
        intent.putExtra("imageType", imageType);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		
		finish();
	}
}
