/*
 * Lists a training class's implementation materials page by page and lets the user publish new
 * ones from the camera or an album. initView reads the class id and wires pull-to-refresh, which
 * sets pageNow to 1, and load-more, which increments it; both call initData. initData posts
 * pageNow and the class id and hands any returned records to initAdapter, which clears the shared
 * list on page 1 and appends otherwise. The publish popup leads to a capture or an image bucket,
 * and onActivityResult adds the picture path to Bimp.drr before opening ShareTxtActivity. A code
 * 20004 bus event reloads page 1, and the bus registration made in initView is removed in
 * onDestroy.
 */
package com.brivovo.learningapp.person.trainclassmanager.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.activity.ImageBucketActivity;
import com.brivovo.learningapp.activity.ShareIndexActivity;
import com.brivovo.learningapp.activity.ShareTxtActivity;
import com.brivovo.learningapp.discover.trainclass.adapter.ImplementA1dapter;
import com.brivovo.learningapp.person.trainclassmanager.bean.TrainClassImplBean;
import com.brivovo.learningapp.person.trainclassmanager.bean.TrainImplItem;
import com.brivovo.learningapp.person.trainclassmanager.utilsclass.AudioUtilActivity;
import com.brivovo.learningapp.person.trainclassmanager.utilsclass.DocImageSimpleActivity;
import com.brivovo.learningapp.view.Bimp;
import com.brivovo.learningapp.view.share.ImagePopupWindow;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.FileUtils;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.GlideEngine;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TrainClassImplementationActivity extends BaseActivity  implements View.OnClickListener ,AdapterView.OnItemClickListener{
	private ListView listView;
	private TextView loadingview;
	private Context mContext;
	private ImplementA1dapter implementAdapter;
	private boolean mIsRemoving = false;
	private String trainclassId;
	/**
	 * Backing list for the adapter. It is mutated in place and then notifyDataSetChanged is
	 * called, rather than being replaced.
	 */
	List<TrainImplItem> list=new ArrayList<TrainImplItem>();
	//下拉刷新
	private SmartRefreshLayout mSmartRefresh;
	private AbHttpUtil mAbHttpUtil;
	/**
	 * pageNow is the 1-based page to request. pageCount is the total number of pages from the last
	 * non-empty response and stays 0 until one arrives.
	 */
	private int pageNow;
	private int pageCount;
	@Override
	protected int getLayoutId() {
		return R.layout.trainclass1_activity;
	}
	@Override
	public void initData() {
		// Stops load-more past the last page. With pageCount 3, a fourth load-more makes pageNow
		// 4, which is rolled back to 3 before any request is sent. Page 1 is always requested,
		// even while pageCount is still 0.
		if(pageNow>pageCount&&pageNow!=1){
			pageNow--;
			AbToastUtil.showToast(mContext, "没有更多了");
			mSmartRefresh.finishLoadMore();
			return;
		}
		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		mAbHttpUtil.setTimeout(10000);
		AbRequestParams params = new AbRequestParams();
		params.put("pageNow", ""+pageNow);
		params.put("trainclassId", trainclassId);
		mAbHttpUtil.post("https://www.training.example:10090/gansuTrainApiV2/classImpMaterial/getTrainImplList", params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				loadingview.setVisibility(View.VISIBLE);
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				// onSucessResult gates all parsing. When it returns false, neither the list nor
				// the loading view changes.
				if (OnSucessParamTool.onSucessResult(mContext, content)) {
					TrainClassImplBean trainClassImpl = GsonUtils.fromJson(content, TrainClassImplBean.class);
					if (trainClassImpl != null) {
						if(trainClassImpl.isSuccess()){
							if(trainClassImpl.getData()!=null){
								// Only a non-empty page updates pageCount and the list. An empty
								// first page clears the list and shows the empty text, while an
								// empty later page leaves the rows already loaded.
								if(trainClassImpl.getData().getRecords()!=null&&trainClassImpl.getData().getRecords().size()>0){
									pageCount=trainClassImpl.getData().getPages();
									initAdapter(trainClassImpl.getData().getRecords());
									loadingview.setVisibility(View.GONE);
								}else{
									if(pageNow==1){
										list.clear();
									}
									if (implementAdapter != null) {
										implementAdapter.notifyDataSetChanged();
									} 
									loadingview.setVisibility(View.VISIBLE);
									loadingview.setText("暂无数据");
								}
							}else{
								loadingview.setVisibility(View.VISIBLE);
								loadingview.setText("暂无数据");
								AbToastUtil.showToast(mContext, trainClassImpl.getError());
							}
						}else{
							AbToastUtil.showToast(mContext, trainClassImpl.getError());
						}
					}
				}
			}
			@Override
			public void onFinish() {
				mSmartRefresh.finishRefresh();
				mSmartRefresh.finishLoadMore();
			}
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// Undoes the increment from onLoadMore so a retry asks for the same page. Page 1
				// is never decremented.
				if(pageNow>1){
					pageNow--;
				}
				mSmartRefresh.finishRefresh();
				mSmartRefresh.finishLoadMore();
				AbToastUtil.showToast(mContext, error.getMessage());
			}
		});
	}
	/**
	 * Runs only for a non-empty page. The adapter is created on the first data, and later pages
	 * reuse it through notifyDataSetChanged.
	 */
	private void initAdapter(List<TrainImplItem> newlist) {
		if(pageNow==1){
			list.clear();
		}
		list.addAll(newlist);
		if (implementAdapter != null) {
			implementAdapter.notifyDataSetChanged();
	  	} else {
			implementAdapter = new ImplementA1dapter(this, list,
			R.layout.trainclass_implementation_item1, new int[] {
					R.id.trainclass_title, R.id.tv_name,R.id.tv_time,R.id.tv_type,R.id.tv_delete });
			listView.setAdapter(implementAdapter);
		 }
	}
	@Override
	public void initView() {
		mContext=this;
		pageNow=1;
		// The trainclass_id extra is sent with every list request and passed on to the album and
		// share screens.
		trainclassId=getIntent().getStringExtra("trainclass_id");
		RxBus.get().register(this);
		findViewById(R.id.goback).setOnClickListener(this);
		loadingview=(TextView)findViewById(R.id.train_timetable_loading);
		listView=(ListView)findViewById(R.id.trainclass_index_list);
        Drawable drawable= getResources().getDrawable(R.drawable.gridview_nobg_selector);
        listView.setSelector(drawable);
        listView.setOnItemClickListener(this);
        mSmartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        findViewById(R.id.searchView).setOnClickListener(this);
        ((TextView)findViewById(R.id.searchView)).setText("发布");
        ((TextView)findViewById(R.id.topTextView)).setText("培训实施材料");
        //刷新
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Resetting to page 1 makes initAdapter clear the list before adding the fresh
				// records.
				pageNow=1;
				initData();
			}
		});
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// The increment happens before initData, which may roll it back when the page is
				// past pageCount or the request fails.
				pageNow++;
				initData();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;

		case R.id.searchView:
			imagePopupWindow=ImagePopupWindow.getImagePopupWindow(this, listView, R.layout.send_select_type);
			imagePopupWindow.showAtLocation(listView, Gravity.CENTER_VERTICAL, 0, 0);
			View vs=imagePopupWindow.getContentView();
			RelativeLayout content=(RelativeLayout) vs.findViewById(R.id.send_select_type_relative_content);
			RelativeLayout bt_send_camera=(RelativeLayout) vs.findViewById(R.id.item_popupwindows_camera);
			RelativeLayout bt_send_album=(RelativeLayout) vs.findViewById(R.id.item_popupwindows_Photo);
			RelativeLayout bt_send_cancel=(RelativeLayout) vs.findViewById(R.id.item_popupwindows_cancel);
			LinearLayout ll_send_text=(LinearLayout)vs.findViewById(R.id.ll_send_text);
			ImageView imageView1=(ImageView)vs.findViewById(R.id.imageView1);
			// Hides the text entry and the extra image so only the camera, album and cancel
			// choices remain.
			ll_send_text.setVisibility(View.GONE);
			imageView1.setVisibility(View.GONE);
			// Consuming touches on the content area keeps them from reaching the root listener
			// below, so only touches outside it dismiss the popup.
			content.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			vs.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				imagePopupWindow.dismiss();
				return false;
			}
		    });
			bt_send_camera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Camera, read-storage and write-storage access must all be granted. Otherwise
					// all three are requested with code 100, and this tap does nothing beyond that
					// request, so the user taps again after granting.
					if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
							&& ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
							&& ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						openCamera();
					}else{
						ActivityCompat.requestPermissions(TrainClassImplementationActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},100);
					}
					imagePopupWindow.dismiss();
					imagePopupWindow = null;
				}
			});
			bt_send_album.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
							&& ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
							&& ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						// The album path opens ImageBucketActivity in release mode with the class
						// id, under request code 90002.
						Intent intent = new Intent(TrainClassImplementationActivity.this,
								ImageBucketActivity.class);
						intent.putExtra("imageType", "release");
						intent.putExtra("trainclassid", trainclassId);
						startActivityForResult(intent,
								90002);
					}else{
						ActivityCompat.requestPermissions(TrainClassImplementationActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},100);
					}
					imagePopupWindow.dismiss();
					imagePopupWindow = null;
				}
			});
			bt_send_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imagePopupWindow.dismiss();
				}
			});
			break;
		default:
			break;
		}
	}
	/**
	 * A code 20004 event with a non-null message reloads the list from page 1.
	 */
	@Subscribe(code = 20004)
	public void rxBusEvent(Entity entity) {
		if(null!=entity&&null!=entity.getMsg()){
			pageNow=1;
			initData();	
		}
	}
	private String cameraPhotoPath;
	private ImagePopupWindow imagePopupWindow;
	/**
	 * Opens the picture selector's camera for images; the result comes back to onActivityResult
	 * under request code 909.
	 */
	public void openCamera() {
		PictureSelector.create(this)
		        .openCamera(PictureMimeType.ofImage())
		        .loadImageEngine(GlideEngine.createGlideEngine())
		        .isAndroidQTransform(true)
		        .forResult(909);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Handles a capture stored at cameraPhotoPath. It builds a rotated small bitmap, saves
			// it as a numbered file under the share image path, deletes the capture file and then
			// opens ShareTxtActivity. Any exception ends in a toast instead.
			case 90001:
				if (resultCode == Activity.RESULT_OK) {
					try {
						Bitmap bitmap1 = null;
						BitmapFactory.Options options = new BitmapFactory.Options();// 实例化BitmapFactory.Options对象
						options.inSampleSize = 8;
						File imageFile = new File(cameraPhotoPath);
						String filePath = imageFile.getAbsolutePath();
						Bitmap smallPic = FileUtils.getSmallBitmap(cameraPhotoPath);
						int degree = FileUtils.readPictureDegree(filePath);
						bitmap1 = FileUtils.rotaingImageView(degree, smallPic);
						// The counter is raised before saving so each saved copy gets a new
						// number.
						Bimp.imagePathNum += 1;
						String picturePath1 = FileUtils.SavePicInLocalToNum(
								FileUtils.getShareImagePath(), bitmap1, Bimp.imagePathNum);
						FileUtils.delFile(cameraPhotoPath);
						// Bimp.drr holds at most 9 paths. At the limit the new copy is deleted and
						// a toast shown, yet the share screen still opens.
						if (Bimp.drr.size() < 9) {
							Bimp.drr.add(picturePath1);
						} else {
							FileUtils.delFile(picturePath1);
							Toast.makeText(this, "最多选择9张图片", Toast.LENGTH_SHORT).show();
						}
						Intent intent=new Intent();
						intent.setClass(this, ShareTxtActivity.class);
						intent.putExtra("name", "1");
						startActivityForResult(intent,90002);
					} catch (Exception e) {
						Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
					}
				}else{
					// A cancelled capture deletes the file it was written to.
					FileUtils.delFile(cameraPhotoPath);
				}
				break;
			// 拍照完成后进入消息发布
			case 909:
				if (resultCode == Activity.RESULT_OK) {
					String button = null;
					List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
					// The OS version string becomes an int. Below 10 the selector's plain path is
					// used; at 10 or above, its Android Q copy path is used.
					String androidVersion=ShareIndexActivity.getSystemVersion();
					int codeVersion= NumberHelper.stringToInt(androidVersion);
					try {
						if (Bimp.drr.size() < 9) {
							if(codeVersion<10){
								// Only the first selected item is used. An empty result throws
								// inside the try and ends in the toast.
								button = selectList.get(0).getPath();
							}else{
								button = selectList.get(0).getAndroidQToPath();
							}

							Bimp.drr.add(button);
						} else {
							Toast.makeText(this, "最多选择9张图片", Toast.LENGTH_SHORT).show();
						}

						Intent intent=new Intent();
						intent.setClass(this, ShareTxtActivity.class);
						intent.putExtra("name", "1");
						intent.putExtra("trainclassid", trainclassId);
						startActivityForResult(intent,90002);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this, "取消发布", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// Results from the share and album screens need no handling here.
			case 90002:
			case 90003:
			case 90004:
				break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent();
		// The type arrives as a Double and is truncated to an int. 1 and 2 open the document image
		// viewer with the file server host, the path, the image prefix and the image count. 3
		// opens the video player and 4 the audio player, each with the host plus the path and the
		// item name.
		Double num=list.get(position).getType();
		Integer type=new Double(num).intValue();
		switch (type) {
		case 1:
			intent.setClass(TrainClassImplementationActivity.this, DocImageSimpleActivity.class);
			intent.putExtra("name", "http://www.training.example:10200"+list.get(position).getPath()+list.get(position).getImgPrefix());
			intent.putExtra("num", list.get(position).getImgcount());
			break;
		case 2:
			intent.setClass(TrainClassImplementationActivity.this, DocImageSimpleActivity.class);
			intent.putExtra("name", "http://www.training.example:10200"+list.get(position).getPath()+list.get(position).getImgPrefix());
			intent.putExtra("num", list.get(position).getImgcount());
			break;
		case 3:
			intent.setClass(TrainClassImplementationActivity.this, TrainClassVideoActivity.class);
			intent.putExtra("name", list.get(position).getName());
			intent.putExtra("url", "http://www.training.example:10200"+list.get(position).getPath());
			break;
		case 4:
			intent.setClass(TrainClassImplementationActivity.this, AudioUtilActivity.class);
			intent.putExtra("name", list.get(position).getName());
			intent.putExtra("url", "http://www.training.example:10200"+list.get(position).getPath());
			break;
		}
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Unregisters from RxBus before the activity is torn down, matching the register call in
		// initView.
		RxBus.get().unRegister(this);
		super.onDestroy();
	}
}
