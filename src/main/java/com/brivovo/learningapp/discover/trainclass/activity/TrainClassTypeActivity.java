/*
 * Shows the detail page of one training class and serves as the hub for that class's feature
 * screens. On every resume it posts the class id to the server. The HttpsUtils callbacks (doStart,
 * doSuccess, doFailure, doFinish) drive a progress dialog, and on success they store the returned
 * TrainClassBean in trainBean. That bean then gates the sign-up, pay, invoice and feature buttons.
 * onClick sends each tile to another activity, most of them through goToNewIntent, which first
 * checks pay and class status and queries again when that state is unknown. initView must run
 * before the first request, because it reads the class id from the intent and builds the progress
 * dialog through initConfig.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.ab.global.AbAppConfig;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.base.BaseActivity;
import com.brivovo.common.OtherActivityManager;
import com.brivovo.learningapp.school.PublicWebView;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassIndexteaherAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.ResultBean;
import com.brivovo.learningapp.discover.trainclass.bean.Teacher;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassBean;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassInfoBean;
import com.brivovo.learningapp.discover.trainclass.utils.ClickListener;
import com.brivovo.learningapp.discover.trainclass.view.TrainClassPayCustomView;
import com.brivovo.learningapp.person.order.activity.OrderDetailActivity;
import com.brivovo.learningapp.person.trainclassplan.CustomListView;
import com.brivovo.learningapp.school.AssessmentWebViewActivity;
import com.brivovo.learningapp.view.CustomProgressDialog;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.HttpsUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.IBaseHttpService;
import com.velrovik.ldzp.view.CustomDialog;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.security.AESCryptos;

import java.util.ArrayList;
import java.util.List;

import com.lzy.okgo.model.HttpParams;

/**
 * 培训班 指定班级 index 首页明细中心页
 */
public class TrainClassTypeActivity extends BaseActivity implements View.OnClickListener, ClickListener, IBaseHttpService {
	
	//头部
	private RelativeLayout topLayoutBg;//标题头部
	/**
	 * Title bar, which initView sets to a transparent background so the status-coloured
	 * topLayoutBg shows behind it.
	 */
	RelativeLayout top;
	private TextView titleView;//标题名称
	private TextView starttimeView;//开始结束时间
	private TextView addrView;//地址名称
    /**
     * Status taken from the intent, used only in initView to pick a header background before the
     * server answers; after that initDataToView uses the server's status.
     */
    private String trainClass_status;
    
	
	//内容区域
	private LinearLayout mlinearLayout;
	private CustomListView listView;
	/**
	 * Read from the intent extra "trainclass_id" with an empty-string default; sent with every
	 * request and forwarded to each feature screen.
	 */
	private String trainclass_id;
	private TextView train_period;//培训学时
    /**
     * Assigned only when the user signs up, in joinTrainClass.
     */
    private AbHttpUtil mAbHttpUtil;

	/**
	 * Replaced by the server's teacher list in initAdapter; click(position) indexes into it, so
	 * positions must come from the adapter built over this same list.
	 */
	List<Teacher> teacherlist = new ArrayList<Teacher>();
	private TrainClassIndexteaherAdapter teaherAdapter;

	private CustomProgressDialog progressDialog;
	private GlobalApplication application;
    private User user;
    /**
     * Starts from the intent extra and is overwritten by the server's class user id when that is
     * non-null; forwarded to the pay, invoice and renewal screens.
     */
    private String trainClassUserId;
    // 创建窗口
    private CustomDialog alertDialog;
    
    /**
     * Path of the training guide page from the last successful response; while it is null or empty
     * the guide opens with an empty url.
     */
    private String scheme;
	
	private LinearLayout trainPayMoneyLinear;//支付按钮
	private LinearLayout baoMingLayout;//报名按钮
	/**
	 * Null until the first successful query; handlers check it, and goToNewIntent queries again
	 * when it is still null.
	 */
	private TrainClassBean trainBean;
	/**
	 * Built in initConfig and handed to the pay-type popup, which calls back to choose the next
	 * screen.
	 */
	private PayTypeToIntent payTypeToIntent;//支付跳转
	private ScrollView scrollView;
	private LinearLayout hideOneLayout;
	private LinearLayout hideTwoLayout;
	
    /**
     * When this is 1, load errors show a QR-code error and close the screen, and a successful load
     * broadcasts event 20002.
     */
    private int source;//1表示扫码
    /**
     * Read with a default of 1; only the value 0 makes the back button reopen
     * TrainClassTabIndexActivity before finishing.
     */
    private int index;
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// Reloads on each return to the screen, so changes made on the pay or sign-up screens show
    	// up when the user comes back.
    	initData();
    }

    private void initConfig() {
		// The application object is cached in the field, but the user is read again on both
		// branches, so each call picks up the current login.
		if (application == null) {
			application = (GlobalApplication) getApplication();
			user = application.getUserBean();
		} else {
			user = application.getUserBean();
		}
		
		// Both callbacks read trainBean when the user chooses, so they need a loaded bean. Online
		// payment passes the whole bean and both ids; offline payment passes only the address name
		// and the drive line.
		payTypeToIntent = new PayTypeToIntent() {
			
			@Override
			public void toOnline() {
				Intent intent = new Intent();
				intent.setClass(TrainClassTypeActivity.this,TrainClassPayActivity.class);
				intent.putExtra("trainClass", trainBean);
				intent.putExtra("trainClassId", trainclass_id);
				intent.putExtra("trainClassUserId", StringHelper.toTrim(trainClassUserId));
				startActivity(intent);
			}
			
			@Override
			public void toNorOnline() {
				Intent intent = new Intent();
    			intent.setClass(TrainClassTypeActivity.this, TrainClassNotPayActivity.class);
    			
    			intent.putExtra("trainClassAddress", StringHelper.toTrim(trainBean.getAddress_name()));
    			intent.putExtra("trainAddressPhonenum", trainBean.getDrive_line());
    			startActivity(intent);
			}
		};
		
		// 创建进度条
		progressDialog = new CustomProgressDialog(this);
		// Cancelling the loading dialog closes the screen rather than leaving a page without class
		// data.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				progressDialog.hide();
				finish();
			}
		});
    }
	
	@Override
	public void initData() {
		//查询班级信息
		HttpParams httpParams = new HttpParams();
		// The server key is "trainclassid", with no underscore, unlike the intent extra keys.
		httpParams.put("trainclassid", trainclass_id);
		HttpsUtils httpsUtils = new HttpsUtils(this, "https://www.train-portal.example:10090/gansuTrainApiV2/trainclass/getUserTrainClass", httpParams);
		// This activity is the callback target: doStart runs first, then doSuccess or doFailure,
		// then doFinish.
		httpsUtils.setiBaseHttpService(this);
		httpsUtils.post();
	}

	@Override
	public void doStart() {
		// Shown on every request, so each resume brings up the loading dialog.
		progressDialog.setMessage("查询培训班信息……");
		progressDialog.show();
	}

	@Override
	public void doSuccess(int statusCode, Object date) {
		// The response object is turned back into JSON using the given date pattern, then parsed
		// into TrainClassInfoBean.
		TrainClassInfoBean trainClassInfoBean = GsonUtils.fromJson(GsonUtils.toJson(date, "yyyy-mm-dd"), TrainClassInfoBean.class);
		if(trainClassInfoBean != null) {
			if(trainClassInfoBean.getData() != null) {
				trainBean = trainClassInfoBean.getData();
				// A null id from the server leaves the id supplied by the intent in place.
				if(trainClassInfoBean.getData().getClass_user_id_() != null) {
					trainClassUserId = trainClassInfoBean.getData().getClass_user_id_();
				}
				
				//培训指南地址
				scheme = trainClassInfoBean.getData().getScheme();
				
				//赋值班级详情
				initDataToView(trainClassInfoBean.getData());
				
				// After a scan, tells RxBus subscribers of event 20002 that the class loaded.
				if(source == 1) {
					Entity entity = new Entity();
					entity.setMsg("nihao");
					RxBus.get().send(20002, entity);
				}
			} else {
				// Null data means the server refused the id. For a scan this is treated as a bad
				// QR code and the screen closes; otherwise the server's error is shown and the
				// page stays open.
				if(source == 1) {
					AbToastUtil.showToast(getApplicationContext(), "二维码错误");
					finish();
				} else {
					AbToastUtil.showToast(this, trainClassInfoBean.getError());
				}
			}
		} else {
			// A response that could not be parsed closes the screen.
			finish();
		}
	}

	@Override
	public void doFinish() {
		progressDialog.dismiss();
	}

	@Override
	public void doFailure(int statusCode, Throwable t) {
		// Shows the exception's message; a scan source also gets the QR-code error and the screen
		// closes.
		progressDialog.dismiss();
		AbToastUtil.showToast(this, t.getMessage());
		
		if(source == 1) {
			AbToastUtil.showToast(this, "二维码错误");
			finish();
		}
	}

	/**
	 * @Title: initDataToView
	 * @Description: 赋值班级详情
	 * @param trainClassBean  
	 * @return void
	 */
	private void initDataToView(TrainClassBean trainClassBean) {
		if(trainClassBean != null) {
			// Only statuses "1" and "2" can show the sign-up or pay buttons. Trace: isJoinClass 0
			// shows sign-up; joined with _isPay 2 hides sign-up and shows pay; joined with _isPay
			// 1 hides pay. Any other status hides pay and leaves the sign-up button as it was.
			if(trainClassBean.getTrain_status().equals("2") || trainClassBean.getTrain_status().equals("1")) {
                if(trainClassBean.getIsJoinClass() == 0) {
                	baoMingLayout.setVisibility(View.VISIBLE);
                	LinearLayout.LayoutParams baomingTwoLayouParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                	baomingTwoLayouParams.bottomMargin = GlobalUtils.dipToPixel(this, 45);
                } else {
                	baoMingLayout.setVisibility(View.GONE);
                	
                	if(trainClassBean.get_isPay() == 2) {
                		trainPayMoneyLinear.setVisibility(View.VISIBLE);
                		LinearLayout.LayoutParams hideOneLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                		hideOneLayoutParams.bottomMargin = GlobalUtils.dipToPixel(this, 45);
                 	} else if(trainClassBean.get_isPay() == 1) {
            	
                 		trainPayMoneyLinear.setVisibility(View.GONE);
                 		LinearLayout.LayoutParams baomingTwoLayouParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);   
                 	}
                }                
			} else {
				trainPayMoneyLinear.setVisibility(View.GONE);
        	LinearLayout.LayoutParams baomingTwoLayouParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			titleView.setText(StringHelper.toTrim(trainClassBean.getName()));
			starttimeView.setText(StringHelper.toTrim(trainClassBean.getStarttime()) + " ~ " + StringHelper.toTrim(trainClassBean.getEndtime()));
			addrView.setText(StringHelper.toTrim(trainClassBean.getAddress_name()));

			/**
			 * 培训学时
			 */
			train_period.setText("" + trainClassBean.getPeriods());
			
			//班主任信息
			if(trainClassBean.getClassTeacherList() != null && trainClassBean.getClassTeacherList().size() > 0) {
				mlinearLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
				
				initAdapter(trainClassBean.getClassTeacherList());
			} else {
				mlinearLayout.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
			}
			
			//赋值班级样式
			if(StringHelper.toTrim(trainClassBean.getTrain_status()).equals("1")) {
				topLayoutBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.train_detail_bg1));
			} else if(StringHelper.toTrim(trainClassBean.getTrain_status()).equals("2")) {
				topLayoutBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.train_detail_bg));
			} else if(StringHelper.toTrim(trainClassBean.getTrain_status()).equals("3")) {
				topLayoutBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.train_detail_bg1));
			}
		}
	}
	
	private void initAdapter(List<Teacher> classTeacherList) {
		// Kept in the field so that click(position) can look up the teacher's phone number.
		teacherlist = classTeacherList;
		if(teacherlist == null) {
			teacherlist = new ArrayList<Teacher>();
		}
		teaherAdapter = new TrainClassIndexteaherAdapter(this, teacherlist, R.layout.trainclass_indexteather_item, new int[] {R.id.tv_name, R.id.tv_phone});
		listView.setAdapter(teaherAdapter);
		// Fixes the list's height to fit all its rows, so the list does not scroll on its own
		// inside the page.
		setListViewHeightBasedOnChildren(listView);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.trainclass_type_index1;
	}

	@Override
	public void initView() {
		OtherActivityManager.addActivity(this);
		
		// Runs before any other setup so the user, the pay callbacks and the progress dialog exist
		// before the first request.
		initConfig();
		
		Intent startIntent = getIntent();
		// All extras have defaults: empty strings for the ids and the status, 0 for source, and 1
		// for index.
		trainclass_id = startIntent.getExtras().getString("trainclass_id", "");
		trainClass_status = startIntent.getExtras().getString("trainClass_status", "");
		trainClassUserId = startIntent.getExtras().getString("trainClassUserId", "");
		source = startIntent.getExtras().getInt("source", 0);
		index = startIntent.getExtras().getInt("index", 1);
		
		ImageView goBackView = (ImageView) findViewById(R.id.goback);//返回按钮
		goBackView.setImageDrawable(getResources().getDrawable(R.drawable.return_back_white));
		goBackView.setOnClickListener(this);
		
		
		this.findViewById(R.id.next).setVisibility(View.GONE);

		mlinearLayout = (LinearLayout) findViewById(R.id.mlinearLayout);
		this.findViewById(R.id.top_line).setVisibility(View.GONE);
		listView = (CustomListView) findViewById(R.id.trainclass_index_list);
		
		TextView topTitleView = (TextView) findViewById(R.id.top_center_txt);
		topTitleView.setText(getResources().getString(R.string.pxb_bjxq));
		topTitleView.setTextColor(getResources().getColor(R.color.white));
		
		top = (RelativeLayout)findViewById(com.xuexiang.xui.R.id.top);
		top.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
		
		
		titleView = (TextView)findViewById(R.id.trainclass_info_title);
		starttimeView = (TextView)findViewById(R.id.trainclass_info_time);
		addrView = (TextView)findViewById(R.id.trainclass_info_addr);
		
	    this.findViewById(R.id.train_timetable).setOnClickListener(this);//我的课程表
		this.findViewById(R.id.train_studymaterials).setOnClickListener(this);//学习资料
		
		this.findViewById(R.id.train_evaluation).setOnClickListener(this);//我要评价
		this.findViewById(R.id.train_trainguide).setOnClickListener(this);//我的培训指南
		this.findViewById(R.id.train_kaoqin).setOnClickListener(this);     //签到考勤
		this.findViewById(R.id.train_teacher).setOnClickListener(this);    //联系班主任
		this.findViewById(R.id.train_kqlx).setOnClickListener(this);    //考前练习
		this.findViewById(R.id.train_cjcx).setOnClickListener(this);    //成绩查询
		this.findViewById(R.id.train_yjpg).setOnClickListener(this);//意见评估
		this.findViewById(R.id.train_dinner).setOnClickListener(this);//用餐
		this.findViewById(R.id.train_renewals).setOnClickListener(this);//餐饮续费
		this.findViewById(R.id.train_lesson).setOnClickListener(this);//班级课程
		this.findViewById(R.id.train_results).setOnClickListener(this);//成绩汇总
		this.findViewById(R.id.train_classmaterials).setOnClickListener(this);//培训教材
		
		train_period = (TextView) findViewById(R.id.trainclass_period);//培训学时
		trainPayMoneyLinear = (LinearLayout)findViewById(R.id.train_pay_money_linear);
		
		topLayoutBg = (RelativeLayout)findViewById(R.id.trainclass_type_index_toplayout);
		
		scrollView = (ScrollView)findViewById(R.id.trainclass_type_index_scrollview);
		
		// Gives an early header background based on the intent's status; initDataToView replaces
		// it once the data arrives.
		if(StringHelper.toTrim(trainClass_status).equals("1")) {
			topLayoutBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.train_detail_bg1));
		} else if(StringHelper.toTrim(trainClass_status).equals("2")) {
			topLayoutBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.train_detail_bg));
		}
		
		addrView.setOnClickListener(this);//点击地址
		trainPayMoneyLinear.setOnClickListener(this);//支付学习费
		this.findViewById(R.id.setInvoiceLayout).setOnClickListener(this);//设置发票
		baoMingLayout = (LinearLayout) findViewById(R.id.baoMingLayout);
		baoMingLayout.setOnClickListener(this);
		
		hideOneLayout = (LinearLayout)findViewById(R.id.hideOneLayout);
		hideTwoLayout = (LinearLayout)findViewById(R.id.hideTwoLayout);
		
	}

	/**
	 * Dims four tiles to alpha 100 of 255, about 39 percent. Index 1 of getCompoundDrawables is
	 * the drawable above the text.
	 */
	public void disableView() {
		TextView kcbView = (TextView)findViewById(R.id.kcb);
		TextView lsjsView = (TextView)findViewById(R.id.lsjs);
		TextView bjpgView = (TextView)findViewById(R.id.bjpg);
		TextView szfpView = (TextView)findViewById(R.id.szfp);
		
        kcbView.getCompoundDrawables()[1].setAlpha(100);
        kcbView.setTextColor(ColorUtils.setAlphaComponent(getResources().getColor(R.color.black), 100));
        
        lsjsView.getCompoundDrawables()[1].setAlpha(100);
        lsjsView.setTextColor(ColorUtils.setAlphaComponent(getResources().getColor(R.color.black), 100));
        
        bjpgView.getCompoundDrawables()[1].setAlpha(100);
        bjpgView.setTextColor(ColorUtils.setAlphaComponent(getResources().getColor(R.color.black), 100));
        
        szfpView.getCompoundDrawables()[1].setAlpha(100);
        szfpView.setTextColor(ColorUtils.setAlphaComponent(getResources().getColor(R.color.black), 100));
	}
	
	@Override
	public void onClick(View view) {//功能键跳转
		Intent intent = new Intent();
		switch (view.getId()) {
			case R.id.baoMingLayout:
				// Sign-up is offered only after the class has loaded and only while the user has
				// not joined.
				if(trainBean != null && trainBean.getIsJoinClass() == 0) {
					showDialog();
				}
				break;
			case R.id.goback:
				//返回
				if(index == 0) {
					intent.setClass(this, TrainClassTabIndexActivity.class);
					startActivity(intent);
				}
				
				finish();
				break;
			
		    case R.id.setInvoiceLayout://设置发票
		    	if(trainBean != null) {
		    		// The invoice can be set only after payment (_isPay 1); _isPay 2 or any other
		    		// value gives the pay-first toast.
		    		if(trainBean.get_isPay() == 1) {
		    			intent.setClass(this, TrainClassAddInvoiceActivity.class);
			    		intent.putExtra("class_user_id", trainClassUserId);
			    		startActivity(intent);
		    		} else {
		    			AbToastUtil.showToast(this, "支付后可设置发票信息");
		    		}
		    	}
		    	break;
		    case R.id.train_cjcx:   	//成绩查询
		        intent.setClass(this, TrainClassScoreActivity.class);
		        intent.putExtra("trainClassId", trainclass_id);
	        	// The typeNum values only matter for 1 (dining), which goToNewIntent checks
	        	// against the not-started status; the other numbers do not change the result.
	        	goToNewIntent(intent, 8);
		        
	        	break;
			case R.id.train_evaluation://我要评价
				intent.setClass(this, TrainEvaluationActivity.class);
				intent.putExtra("trainclass_id", trainclass_id);
				
				goToNewIntent(intent, 7);
                               
				break;
		    case R.id.train_kaoqin:   	//考勤
		    	
		    	// The attendance screen needs the camera and both storage permissions. If any one
		    	// is missing, all three are requested with request code 100, and this tap opens
		    	// nothing.
		    	if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) 
		    			== PackageManager.PERMISSION_GRANTED 
		    			&& ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
		    			== PackageManager.PERMISSION_GRANTED
		    			&& ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
		    			== PackageManager.PERMISSION_GRANTED) {
		    		
		    		intent.setClass(this, TrainClassKaoqinActivity.class);
		        	
		        	intent.putExtra("trainClassId", trainclass_id);
		        	intent.putExtra("name", "1");
		        	
		        	goToNewIntent(intent, 2);
		    	} else {
						// 调用系统方法请求SD卡和相机权限
		    	    ActivityCompat.requestPermissions(this, new String[]{
		    	            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
		    	            , Manifest.permission.CAMERA
		    	    }, 100);
		    	}
		    	
	        	break; 
	    
		    case R.id.train_kqlx:   	//考前练习
		    	intent.setClass(this, TrainClassExamPracticeActivity.class);
		    	intent.putExtra("trainClassId", trainclass_id);
	        	goToNewIntent(intent, 6);
	        		
	        	break;
		    case R.id.train_pay_money_linear:   //支付学费

		    	// If an order already exists, a dialog points the user to it; otherwise the
		    	// pay-type popup is anchored on the scroll view and reports the user's choice
		    	// through payTypeToIntent.
		    	if(trainBean.getIsHaveOrder_() == 1) {//已经生成了订单
		    		toPaySureIntent();
		    	} else {
		    		
		    		TrainClassPayCustomView payCustomView = new TrainClassPayCustomView(this);
		    		payCustomView.getPayTypeConfirmPopuwindow(scrollView);
		    		payCustomView.setPayTypeToIntent(payTypeToIntent);
		    	}
		    	break;
		    case R.id.train_studymaterials:   //学习资料
		    	intent.setClass(this, TrainClassStudyMaterialsActivity.class);
		    	intent.putExtra("trainclass_id", trainclass_id);
	        	goToNewIntent(intent, 4);
		    	break;

			// The timetable and the teacher contact open directly, without the pay and status
			// checks in goToNewIntent.
			case R.id.train_timetable: //课程表
				intent.setClass(this, TrainClassTimetableActivity.class);
				intent.putExtra("trainclass_id", trainclass_id);
				startActivity(intent);
				break;
			case R.id.train_teacher: //联系班主任
				intent.setClass(this, TrainTeacherActivity.class);
				intent.putExtra("trainClassId", trainclass_id);
				startActivity(intent);
				break;
			case R.id.trainclass_info_addr:
				if(trainBean != null) {
					String addressId = trainBean.getAddress();
					
					// An empty address id makes the tap do nothing.
					if(StringHelper.toTrim(addressId).equals("")) {
						
					} else {
						// The id appears twice in the page path: for example, id "12" gives
						// /hm/trainclassPlace/12/12.html.
						String addrStr = "/hm/trainclassPlace/" + addressId + "/" + addressId + ".html";
						
						intent.setClass(this, PublicWebView.class);
						
						intent.putExtra("xml_url", "http://www.train-portal.example:10050" + addrStr);
						intent.putExtra("title", "培训地点");
						startActivity(intent);
					}
				}
				break;
			case R.id.train_trainguide:  //我的培训指南
				   intent.setClass(this, PublicWebView.class);
    	    		// The guide page gets the session token from shared preferences as a query
    	    		// parameter; without a scheme an empty url is passed.
    	    		if(scheme!=null && !scheme.equals("")){
    	    			SharedPreferences preferences = getSharedPreferences(AbAppConfig.SHARED_PATH, MODE_PRIVATE);
    	    			String token = preferences.getString("JSESSIONID", null);
    	    			intent.putExtra("xml_url", "http://www.train-portal.example:10050" + scheme + "?token=" + token);
    	    		}else{
    	    			intent.putExtra("xml_url", "");
    	    		}
    	    		
    	    		intent.putExtra("title", "培训指南");
    	    		
    	    		startActivity(intent);
    	    		break;
			case R.id.train_yjpg:      
				intent.setClass(this, AssessmentWebViewActivity.class);
		    	intent.putExtra("trainClassId", trainclass_id);
	        	goToNewIntent(intent, 8);
				break;
			case R.id.train_dinner: //用餐
				intent.setClass(this, TrainDinnerActivity.class);
				// Dining passes the whole bean and uses typeNum 1, so it is also blocked while the
				// class has not started.
				intent.putExtra("trainClass", trainBean);
				goToNewIntent(intent, 1);
				break;
			case R.id.train_renewals: //餐饮续费
				intent.setClass(this, TrainClassRenewalsActivity.class);
				intent.putExtra("class_user_id", trainClassUserId);
				intent.putExtra("trainclassid", trainclass_id);
				goToNewIntent(intent, 3);
				break;
			case R.id.train_lesson: //班级课程
				intent.setClass(this, TrainClassLessonListActivity.class);
				intent.putExtra("trainclass_id", trainclass_id);
				goToNewIntent(intent, 5);
				break;
			case R.id.train_results: //成绩汇总
				intent.setClass(this, TrainClassResultsActivity.class);
				intent.putExtra("trainclass_id", trainclass_id);
				goToNewIntent(intent, 9);
				break;
			case R.id.train_classmaterials: //培训教材
				intent.setClass(this, TrainClassStudyMaterials1Activity.class);
				intent.putExtra("trainclass_id", trainclass_id);
				// Training materials reuse typeNum 4, the same as study materials.
				goToNewIntent(intent, 4);
				break;
			default:
				break;
		}
	}

	/**
	 * @Title: goToNewIntent
	 * @Description: 按支付和班级状态决定是否跳转
	 * @param intent
	 * @param typeNum
	 * @return void
	 */
	private void goToNewIntent(Intent intent, int typeNum) {
		// Trace: _isPay 2 gives a pay-first toast; _isPay 1 with status "5" is blocked as closed;
		// typeNum 1 with status "1" is blocked as not started; any other _isPay 1 case opens the
		// screen. For example, _isPay 1, status "2" and typeNum 1 opens dining. Any other pay
		// value gives a not-joined toast when isJoinClass is 0, and otherwise queries again.
		if(trainBean != null) {
    		if(trainBean.get_isPay() == 2) {
    			AbToastUtil.showToast(this, "支付后可查看");
    		} else if(trainBean.get_isPay() == 1) {
    			if("5".equals(trainBean.getTrain_status())) {
    				AbToastUtil.showToast(this, "培训班已关闭不可查看");
    			} else {
    				if(typeNum == 1 && "1".equals(trainBean.getTrain_status())) {
    					AbToastUtil.showToast(this, "培训班未开始不可就餐");
    				} else {
    					startActivity(intent);
    				}
    			}
    		} else if(trainBean.getIsJoinClass() == 0) {
    			AbToastUtil.showToast(this, "您未参加此培训班");
			} else {
    			AbToastUtil.showToast(this, "稍后再次点击，重新验证支付信息");
    			//重新查询
    			initData();
    		}
    	} else {
    		// The class has not loaded yet, so the query runs again and the user is asked to tap
    		// once more.
    		AbToastUtil.showToast(this, "稍后再次点击，重新加载");
			//重新查询
			initData();
    	}
	}
	
	//拨给班主任 
	@Override
	public void click(int position) {
		// The stored cell number is AES-decrypted before dialing. ACTION_DIAL only opens the
		// dialer with the number filled in, so no call permission is needed.
		String phone = AESCryptos.aesDecrypt(StringHelper.toTrim(teacherlist.get(position).getCell()), AESCryptos.SEND_KEY);
		//调系统拨号页面
		startActivity(new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone)));
	}
	
	//提示有未完成的订单，可前往订单详情
	private void toPaySureIntent() {
		// An outside tap cannot cancel the dialog; confirming opens the order detail with the
		// bean's order id and orderPayType "3".
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("您有未完成的订单");
		builder.setCancelAbleOut(false);
		builder.setPositiveButton("前往订单", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(TrainClassTypeActivity.this, OrderDetailActivity.class);
				intent.putExtra("order_id", StringHelper.toTrim(trainBean.getOrder_id_()));
				intent.putExtra("orderPayType", "3");
				startActivity(intent);
			}
		});

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
    
    //报名
	private void joinTrainClass() {
		// 创建 http 工具类
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// 超时时间
		mAbHttpUtil.setTimeout(10000);
		
		AbRequestParams params = new AbRequestParams();
		params.put("trainclassid", trainclass_id);
		// Needs a logged-in user, since user is dereferenced here; user is loaded in initConfig.
		params.put("user_id", StringHelper.toTrim(user.getId()));
		
		mAbHttpUtil.post("https://www.train-portal.example:10090/gansuTrainApiV2/trainClassUser/saveTrainClassUser", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
						progressDialog.setMessage("正在报名，请稍后...");
						progressDialog.show();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						// OnSucessParamTool checks the raw content first, and the content is
						// parsed into ResultBean only after that check passes.
						if(OnSucessParamTool.onSucessResult(TrainClassTypeActivity.this, content)) {
							ResultBean resultBean = GsonUtils.fromJson(content, ResultBean.class);
							if(resultBean != null) {
								if(resultBean.isSuccess()) {
									Entity entity = new Entity();
									entity.setMsg("nihao");
									// On success, broadcasts event 20005 and shows the server's
									// data message. This screen's buttons change only on the next
									// initData, for example on the next resume.
									RxBus.get().send(20005, entity);
									
									AbToastUtil.showToast(TrainClassTypeActivity.this, resultBean.getData());
								} else {
									AbToastUtil.showToast(TrainClassTypeActivity.this, resultBean.getError());
								}
							}
						}
					}

					@Override
					public void onFinish()  {
						// The dialog is dismissed here whether the request succeeded or failed.
						progressDialog.dismiss();
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// Only the error message is shown; the dialog is closed by onFinish.
						AbToastUtil.showToast(TrainClassTypeActivity.this, error.getMessage());
					}
				});
	}

	@Override
	public void showDialog() {
		// Both buttons close the dialog through the alertDialog field. That field is assigned
		// before show, so it is set by the time either button can be tapped.
		final CustomDialog.Builder builder = new CustomDialog.Builder(this);
		 
		builder.setTitle("该班级可能需交费，确定报名吗？");
		 
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//报名
				joinTrainClass();
				alertDialog.dismiss();
			}
		});
		
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		
		alertDialog = builder.create();
		alertDialog.show();
	}

    /**
     * Contract between the pay-type popup and this activity: toOnline leads to online payment, and
     * toNorOnline leads to the offline payment page.
     */
    public interface PayTypeToIntent{
    	public void toOnline();
    	public void toNorOnline();
	}
	
	//根据子项计算ListView完整显示所需的高度
	public void setListViewHeightBasedOnChildren(ListView listView) {  

	    // Sums each row's measured height plus the dividers between rows. For example, 3 rows of
	    // 60 px with 1 px dividers gives 180 + 2 = 182 px. Without an adapter nothing changes.
	    ListAdapter listAdapter = listView.getAdapter();   
	    if (listAdapter == null) {  
	        return;  
	    }  

	    int totalHeight = 0;  
	    for (int i = 0; i < listAdapter.getCount(); i++) {//listAdapter.getCount()返回数据项的数目  
	        View listItem = listAdapter.getView(i, null, listView);  
	        // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
	        // natural height.
	        listItem.measure(0, 0);//计算子项View 的宽高  
	        totalHeight += listItem.getMeasuredHeight();//统计所有子项的总高度  
	    }  

	    ViewGroup.LayoutParams params = listView.getLayoutParams();  
	    params.height = totalHeight+ ((listView.getDividerHeight()) * (listAdapter.getCount() - 1));  
	    //listView.getDividerHeight()获取子项间分隔符的高度  
	    //params.height最后得到整个ListView完整显示需要的高度  
	    listView.setLayoutParams(params);  
	}  

}
