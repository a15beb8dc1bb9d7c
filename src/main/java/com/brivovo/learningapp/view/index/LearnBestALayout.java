/*
 * Builds the learning home page header as a LinearLayout and fills its sections as data arrives.
 * On construction it inflates one layout, prepares the image-loader options, reads feature
 * switches from the given User and wires fixed entry buttons to activities. Callers then push data
 * through the public init*Adapter methods, initRecomentTopData and initBigImgAdapter, which show a
 * section when its list has items and hide it otherwise. Each section keeps its first list as the
 * adapter's backing list and refills that same list later. Item clicks dispatch on which grid
 * raised them, and banner page changes move the highlighted dot in pointLinear.
 */
package com.brivovo.learningapp.view.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ab.soap.AbSoapClient;
import com.ab.soap.AbSoapListener;
import com.ab.soap.AbSoapParams;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.activity.DtwActivity;
import com.brivovo.learningapp.activity.RecordsIndexActivity;
import com.brivovo.learningapp.activity.ResourceH5WebViewActivity;
import com.brivovo.learningapp.activity.YearlyReportActivity;
import com.brivovo.learningapp.activity.baike.BaikeWebViewActivity;
import com.brivovo.learningapp.adapter.ImagerRecyclingAdapter;
import com.brivovo.learningapp.adapter.LearnAdpter.LearnBestAdapter;
import com.brivovo.learningapp.bean.TopImageItem;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.information.Information;
import com.brivovo.learningapp.dingxi.DingXiActivity;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassLivingListActivity;
import com.brivovo.learningapp.discover.trainclass.activity.TrainIndexActivity;
import com.brivovo.learningapp.discover.trainclass.manger.TrainClassMangerActivity;
import com.brivovo.learningapp.index.activity.BoutiqueLearnActivity;
import com.brivovo.learningapp.index.information.activity.InformationBestActivity;
import com.brivovo.learningapp.index.information.adapter.InformationBestAdapter;
import com.brivovo.learningapp.index.station.activity.StationAInterestActivity;
import com.brivovo.learningapp.index.topic.activity.TopicDetailActivity;
import com.brivovo.learningapp.index.topic.activity.TopicIndexActivity;
import com.brivovo.learningapp.index.topic.adapter.TopicABestAdapter;
import com.brivovo.learningapp.index.topic.bean.TopicInfo;
import com.brivovo.learningapp.index.utils.LearnDataUtils;
import com.brivovo.learningapp.index.utils.LearnIntentUtils;
import com.brivovo.learningapp.person.trainarchives.activity.TrainArchivesActivity;
import com.brivovo.learningapp.school.PublicWebView;
import com.brivovo.learningapp.school.SchoolH5WebViewActivity;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.AutoScrollViewPager;
import com.brivovo.learningapp.view.ItemGridView;
import com.brivovo.learningapp.view.ListViewForScrollView;
import com.brivovo.learningapp.yingxiao.TShoolWebView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.ListUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

/** 
 * 学习首页异步加载的
 */

public class LearnBestALayout extends LinearLayout {
	/**
	 * Banner pager. initBigImgAdapter gives it an infinite-loop adapter, so the page indexes it
	 * reports run past the list size and are reduced modulo the list size in
	 * MyOnPageChangeListener.
	 */
	private AutoScrollViewPager images_ga;
	private ItemGridView recommendGridView;//推荐列表
	private ItemGridView informationListView;//资讯列表
	private ListViewForScrollView subjectListView;//专题列表
	private GridView hotGridView;//热播列表
	private ItemGridView intrestGridView;//电站列表
	private ItemGridView boutiqueLearnGridView;//精品学习列表
	
    /**
     * Each adapter is created on the first non-empty call of its init method and reused after
     * that, so it stays null until that section first receives data.
     */
    private ImagerRecyclingAdapter bigImgAdapter;//图片适配器
    private LearnBestAdapter recommAdapter;//推荐适配器
    private LearnBestAdapter stationAdapter;//电站适配器
    private InformationBestAdapter informationBestAdapter;//资讯适配器
    private TopicABestAdapter subjectAdapter;//专题适配器
    private LearnBestAdapter hotAdapter;//热播适配器
    private LearnBestAdapter boutiqueLearnAdapter;//精品学习适配器
    
    /**
     * Backing lists for the adapters. Each holds the list object from the first non-empty call,
     * and later calls clear and refill it in place so the adapter keeps the same reference.
     * ViewOnItemClickListener indexes these lists with the clicked position.
     */
    private List<Learn> bigImgList;
    private List<Learn> recommList;
    private List<Learn> stationList;
    private List<Learn> hotList;
    private List<Learn> boutiqueLearnList;
    
    private List<TopicInfo> subjectList;
    private List<Information> informations;
	/**
	 * Section containers. initView hides most of them at start, and each becomes visible once its
	 * init method gets a non-empty list.
	 */
	private LinearLayout stationLayout;//电站布局
	private LinearLayout recomentLayout;//推荐布局
	private LinearLayout informationLayout;//资讯布局
	private LinearLayout hotlayout;//热播列表布局
	private LinearLayout subjectlayout;//专题列表布局
	private LinearLayout boutiqueLearnlayout;//精品学习布局
	private LinearLayout likeLayout;//猜你喜欢布局
	private LinearLayout recomentTopLayout;//推荐资源列表布局
	private LinearLayout pointLinear;//图片轮播点
	
	/**
	 * Views of the single featured item. initRecomentTopData fills them and keeps the item in
	 * recomentTopLearn for the click on recomentTopLayout.
	 */
	private ImageView recomentTopResourceType;//资源类型
	private ImageView recomentTopBigImg;//住要图片
	private TextView recomentTopTitle;//主要标题
	/**
	 * Null until initRecomentTopData gets a non-null item. A click on the featured block passes
	 * this value to LearnIntentUtils.
	 */
	private Learn recomentTopLearn;//推荐资源列表Object
	
	/**
	 * Index of the dot currently drawn as selected in pointLinear. initBigImgAdapter resets it to
	 * 0, and onPageSelected moves it to the new real page index.
	 */
	private int positon = 0;
	
	private Context mContext;
	
	/**
	 * Set once in initConfig. initView calls its getters directly, while the click listeners check
	 * it for null and fall back to an empty user id.
	 */
	private User userinfo;
	private String role_code_ = "";//用户角色
	private int sta_limits_ = 0;//用户积分超至
	private int use_dxct_ = 0;//动习功能开关
	private int use_bgct_ = 0;//报告功能开关
	
	@SuppressWarnings("deprecation")
	private DisplayImageOptions options;
	
	/**
	 * All three constructors hand off to initConfig, so every route builds the same view tree. The
	 * User argument must not be null, because initView reads it at once.
	 */
	public LearnBestALayout(Context context, AttributeSet attrs,
			int defStyle, User ui) {
		super(context, attrs, defStyle);
		initConfig(context,ui);
	}

	public LearnBestALayout(Context context, AttributeSet attrs, User ui) {
		super(context, attrs);
		initConfig(context,ui);
	}

	public LearnBestALayout(Context context,User ui) {
		super(context);
		initConfig(context,ui);
	}
	
	/**
	 * Order matters here. The inflated view is attached before the lookups, and initImgConfig
	 * builds options before any data call can load an image. initView assigns every section field
	 * that the public init methods use, so those methods must not run before construction
	 * finishes.
	 */
	private void initConfig (Context context,User ui){
		mContext = context;
		userinfo = ui;
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        
        // Inflated with no parent and then added as the only child, so this layout wraps the whole
        // header tree.
        View view = layoutInflater.inflate(R.layout.activity_index_a_best_top, null);
        
        addView(view);
        
        initImgConfig();
        
        initView(view);
	}
	

    /**
     * Copies the user's switches into fields, finds every section view, hides the sections that
     * wait on data and attaches a fresh ViewOnclickListener to each fixed entry. The listener
     * tells buttons apart only by view id.
     */
    private void initView(View convertView) {
    	role_code_ = userinfo.getRole_code_();
    	sta_limits_ = userinfo.getSta_limits_();
    	
    	use_dxct_ = userinfo.getUse_dxct_();
    	use_bgct_ = userinfo.getUse_bgct_();

    	TextView dtwBtn = (TextView)convertView.findViewById(R.id.tv_dtw);
    	TextView dingxiBtn = (TextView)convertView.findViewById(R.id.dingxi);
    	TextView dianjiaBtn = (TextView)convertView.findViewById(R.id.dianjia);
    	
    	LinearLayout manageLayout = (LinearLayout)convertView.findViewById(R.id.ll_manage);
    	LinearLayout allLayout = (LinearLayout)convertView.findViewById(R.id.ll_all);
    	// Each entry button gets its own listener instance. The instances share no state, so
    	// behaviour depends only on the id switch in onClick.
    	dtwBtn.setOnClickListener(new ViewOnclickListener());
    	dingxiBtn.setOnClickListener(new ViewOnclickListener());
    	dianjiaBtn.setOnClickListener(new ViewOnclickListener());
    	
    	TextView tvManage = (TextView)convertView.findViewById(R.id.tv_manage);
    	tvManage.setOnClickListener(new ViewOnclickListener());
    	
		TextView tvPeiliang = (TextView)convertView.findViewById(R.id.tv_listen);
		tvPeiliang.setOnClickListener(new ViewOnclickListener());
		
    	// These views take the place of the entries above when a switch is off. Each pair is
    	// toggled so that exactly one of the two is visible.
    	TextView unPlanTv = (TextView)convertView.findViewById(R.id.tv_unplan);
    	TextView teTv = (TextView)convertView.findViewById(R.id.te_text);
    	TextView unManageTv = (TextView)convertView.findViewById(R.id.tv_unmanage);
    	TextView delareTv = (TextView)convertView.findViewById(R.id.tv_declare);
    	
    	//只有老师才显示管理入口
    	if(AbSharedUtil.getBoolean(mContext, "teacher", false)){
    		tvManage.setVisibility(View.VISIBLE);
    		unManageTv.setVisibility(GONE);
    	}else{
    		tvManage.setVisibility(View.GONE);
    		unManageTv.setVisibility(View.VISIBLE);
    	}
    	
    	// Only the value 1 turns the dingxi entry on. Any other value, including the default 0,
    	// shows teTv in its place.
    	if(use_dxct_==1){
    		dingxiBtn.setVisibility(View.VISIBLE);
    		teTv.setVisibility(View.GONE);
    	}else{
    		dingxiBtn.setVisibility(View.GONE);
    		teTv.setVisibility(View.VISIBLE);
    	}
    	
    	// Hidden until initRecommendAdapter receives at least one item.
    	recomentLayout = (LinearLayout)convertView.findViewById(R.id.index_recomment_id);
    	recomentLayout.setVisibility(View.GONE);
    	stationLayout = (LinearLayout)convertView.findViewById(R.id.index_station_id);
    	stationLayout.setVisibility(View.GONE);
    	informationLayout = (LinearLayout)convertView.findViewById(R.id.index_information_id);
    	informationLayout.setVisibility(View.GONE);
    	boutiqueLearnlayout = (LinearLayout)convertView.findViewById(R.id.index_boutique_learn_id);
    	boutiqueLearnlayout.setVisibility(View.GONE);
    	// The boutique, information, recommend and station grids get their adapters and item
    	// listeners only on a non-empty data call. Until then, clicks on them do nothing.
    	boutiqueLearnGridView = (ItemGridView)convertView.findViewById(R.id.index_boutique_learn_list);
    	    		
    	informationListView = (ItemGridView)convertView.findViewById(R.id.best_information_gridview);
    	recommendGridView = (ItemGridView)convertView.findViewById(R.id.manage_recommend);
    	intrestGridView = (ItemGridView)convertView.findViewById(R.id.index_intrest);
    
    	// Holds one dot per banner image. initBigImgAdapter rebuilds it, and onPageSelected
    	// recolours two of its children.
    	pointLinear = (LinearLayout)convertView.findViewById(R.id.gallery_point_linear);
    	images_ga = (AutoScrollViewPager)convertView.findViewById(R.id.image_wall_gallery);
    	
    	TextView stationText = (TextView)convertView.findViewById(R.id.station_interest_text);
    	stationText.setOnClickListener(new ViewOnclickListener());
    	
    	TextView tvBaoming = (TextView)convertView.findViewById(R.id.tv_baoming);
    	tvBaoming.setOnClickListener(new ViewOnclickListener());
    	
    	TextView tvClass = (TextView)convertView.findViewById(R.id.tv_class);
    	tvClass.setOnClickListener(new ViewOnclickListener());
    	
    	TextView tvArchives = (TextView)convertView.findViewById(R.id.tv_archives);
    	tvArchives.setOnClickListener(new ViewOnclickListener());
    	

		//我的空职网接口
		TextView tvSpaceZw = (TextView)convertView.findViewById(R.id.tv_spacezw);
		tvSpaceZw.setOnClickListener(new ViewOnclickListener());
		
		TextView tvRecord = (TextView)convertView.findViewById(R.id.tv_record);
		tvRecord.setOnClickListener(new ViewOnclickListener());
		
		TextView tvScore = (TextView)convertView.findViewById(R.id.tv_scoreshop);
		tvScore.setOnClickListener(new ViewOnclickListener());

		TextView tvSpecial = (TextView)convertView.findViewById(R.id.tv_special);
		tvSpecial.setOnClickListener(new ViewOnclickListener());
		
		TextView tvDeclare = (TextView)convertView.findViewById(R.id.tv_declare);
		tvDeclare.setOnClickListener(new ViewOnclickListener());

		// Sets the header picture height to a 407:720 ratio of the screen width. With a width of
		// 1080, 1080*407 = 439560, and 439560/720 = 610.5, which integer division truncates to
		// 610. Multiplying before dividing keeps that precision.
		ImageView pic=(ImageView) convertView.findViewById(R.id.pic);
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) pic.getLayoutParams();
		params.height=GlobalApplication.screenWidth*407/720;
    	pic.setLayoutParams(params);
        
    	
    	TextView informationText = (TextView)convertView.findViewById(R.id.information_interest_text);
    	informationText.setOnClickListener(new ViewOnclickListener());
    	
    	TextView boutiqueLearnText = (TextView)convertView.findViewById(R.id.index_boutique_learn_text);
    	boutiqueLearnText.setOnClickListener(new ViewOnclickListener());
    	
    	// The hot-play grid gets its item listener here as well as in initHotAdapter, so taps are
    	// dispatched even before hot data arrives. The listener indexes hotList, though, which
    	// stays null until then.
    	hotlayout = (LinearLayout)convertView.findViewById(R.id.activity_index_a_best_hot_linear);
    	hotlayout.setVisibility(GONE);//热播列表
    	hotGridView = (GridView)convertView.findViewById(R.id.activity_index_a_best_hotplay);
    	hotGridView.setOnItemClickListener(new ViewOnItemClickListener());//热播列表点击事件监听
    	
    	subjectlayout = (LinearLayout)convertView.findViewById(R.id.index_subject_id);
    	subjectlayout.setVisibility(GONE);//专题列表
    	subjectListView = (ListViewForScrollView)convertView.findViewById(R.id.best_subject_listView);
    	
    	TextView subjectinterestText = (TextView)convertView.findViewById(R.id.subject_interest_text);
    	subjectinterestText.setOnClickListener(new ViewOnclickListener());
    	
    	// The featured block is clickable from the start. Its click passes recomentTopLearn, which
    	// is null until initRecomentTopData is called with an item.
    	recomentTopLayout = (LinearLayout)convertView.findViewById(R.id.activity_index_a_best_recommend_bigimg_top_linearlayout);
    	recomentTopLayout.setOnClickListener(new ViewOnclickListener());
    	recomentTopResourceType = (ImageView)convertView.findViewById(R.id.activity_index_a_best_recommend_bigimg_resourceType);
    	recomentTopBigImg = (ImageView)convertView.findViewById(R.id.activity_index_a_best_recommend_bigimg_img);
    	recomentTopTitle = (TextView)convertView.findViewById(R.id.activity_index_a_best_recommend_bigimg_title);
    	
    	// Hidden or shown only through setLikeLayout. Nothing in this class changes its visibility
    	// otherwise.
    	likeLayout = (LinearLayout)convertView.findViewById(R.id.index_like_list);
    }
    
    /**
     * One shared options object for the image loader. It shows the same placeholder while loading,
     * for an empty URI and on failure, waits 500 ms before loading, caches in memory and on disk,
     * and decodes to RGB_565 with in-sample scaling to cut memory use.
     */
    private void initImgConfig() {
	    @SuppressWarnings("deprecation")
	    DisplayImageOptions.Builder builYounger = new DisplayImageOptions.Builder()
    	.showImageOnLoading(R.drawable.loading_video)//设置图片下载期间显示的图片
    	.showImageForEmptyUri(R.drawable.loading_video)//设置图片Uri为空或是错误的时候显示的图片
    	.showImageOnFail(R.drawable.loading_video)//设置图片加载或解码过程中发生错误显示的图片
    	.resetViewBeforeLoading(false)//设置图片在下载前是否重置，复位
    	.delayBeforeLoading(500)
    	.cacheInMemory(true)//设置下载的图片是否缓存在内存中   
    	.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中 
    	.considerExifParams(true)//是否考虑JPEG图像EXIF参数（旋转，翻转）
    	.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
    	.imageScaleType(ImageScaleType.IN_SAMPLE_INT);//设置图片以如何的编码方式显示
	    // Stored in a field because initRecomentTopData passes it to every featured-image load.
	    options = builYounger.build();
	}
    
    /**
     * A null or empty list counts as no data. It empties the existing backing list, if any, and
     * hides the section. A non-empty list shows the section and either creates the adapter around
     * this list or copies the items into the existing one.
     */
    public void initRecommendAdapter(List<Learn> list){
    	int dataSize = 0;
    	if(list!=null&&list.size()>0){
    		dataSize = list.size();
    	}
    	if(dataSize>0){
    		
   			recomentLayout.setVisibility(View.VISIBLE);

	    	// On the first non-empty call the caller's list object itself becomes the backing
	    	// list, so later changes to it by the caller also reach the adapter.
	    	if(recommList==null){
	    		recommList = list;
	    		
	    		recommAdapter = new LearnBestAdapter (
	                 		mContext,
	                 		recommList,
	            			R.layout.video_hotplay_list,
	            			new String[] { "imageView", "name_front","view_nums","rType"},
	            			new int[] { R.id.hotplay_img, R.id.hotplay_title,R.id.hotplay_playcount,R.id.resourceType,R.id.activity_best_adpter_price_num_txt});   
	    		recommendGridView.setAdapter(recommAdapter);
	        	recommendGridView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));//设置gridview按下后的背景设置为透明 
	    	}else{
	    		// Copying in place keeps the reference the adapter already holds, so
	    		// notifyDataSetChanged is enough and the grid keeps its adapter.
	    		recommList.clear();
	    		recommList.addAll(list);
	    		// The recommend adapter gets mPosition 1 on every refresh, while the hot, station
	    		// and boutique adapters get 0.
	    		recommAdapter.mPosition = 1;
	    		recommAdapter.notifyDataSetChanged();
	    	}
        	
        	// The click listener is replaced on every non-empty call. A new instance behaves the
        	// same because it keeps no state of its own.
        	recommendGridView.setFocusableInTouchMode(false);
        	recommendGridView.setOnItemClickListener(new ViewOnItemClickListener());
    	}else{
    		// An empty refresh clears the old items only when there are some. If the adapter was
    		// never built, recommList is null and this step is skipped, which avoids touching a
    		// null adapter.
    		if(recommList!=null&&recommList.size()>0){
	    		recommList.clear();
	    		recommList.addAll(new ArrayList<Learn>());
	    		recommAdapter.mPosition = 1;
	    		recommAdapter.notifyDataSetChanged();
    		}
    		
    		recomentLayout.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Follows the same show-or-hide and reuse pattern as initRecommendAdapter. It also hands the
     * backing list to the adapter again through setDataList before notifying.
     */
    public void initInformationAdapter(List<Information> list){
    	int dataSize = 0;
    	if(list!=null&&list.size()>0){
    		dataSize = list.size();
    	}
    	if(dataSize>0){
    		informationLayout.setVisibility(View.VISIBLE);
	    	if(informations==null){
	    		informations = list;
	    		
	    		informationBestAdapter = new InformationBestAdapter (
	                 		mContext,
	                 		informations,
	            			R.layout.activity_index_a_best_information_item,
	            			new int[] {R.id.activity_index_a_information_item_content, R.id.activity_index_a_information_item_time});   
	    		informationListView.setAdapter(informationBestAdapter);
	    		informationListView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));//设置gridview按下后的背景设置为透明 
	    	}else{
	    		informations.clear();
	    		informations.addAll(list);
	    		informationBestAdapter.setDataList(informations);
	    		informationBestAdapter.notifyDataSetChanged();
	    	}
        	
    		informationListView.setFocusableInTouchMode(false);
    		informationListView.setOnItemClickListener(new ViewOnItemClickListener());
    	}else{
    		// Clearing here makes a stale tap on a hidden row find an empty list. The click
    		// handler checks informations.size() before it reads an item.
    		if(informations!=null&&informations.size()>0){
    			informations.clear();
    			informations.addAll(new ArrayList<Information>());
    			informationBestAdapter.setDataList(informations);
    			informationBestAdapter.notifyDataSetChanged();
    		}
    		
    		informationLayout.setVisibility(View.GONE);
        }
    }
    

	/**
	 * Forwards locally stored hot-play data only when it has items. An empty or null cache leaves
	 * the hot section as it is instead of hiding it.
	 */
	private void initLocalHotPlay(){
		
		List<Learn> list =LearnDataUtils.getInstance(mContext).initLocalHotPlay();
		
		if(list!=null&&list.size()>0){
			initHotAdapter(list);
		}
	}
    
	/**
	 * Like initLocalHotPlay, an empty or null cached topic list is ignored, so it never hides an
	 * already filled section.
	 */
	private void initLocalSubjectList(){
		
		List<TopicInfo> list =LearnDataUtils.getInstance(mContext).initLocalSubjectList();
		
		if(list!=null&&list.size()>0){
			initSubjectAdapter(list);
		}
	}
	
	/**
	 * Only a non-null cached item is applied. A null result leaves the featured block untouched,
	 * whereas initRecomentTopData(null) would hide it.
	 */
	private void initLocalRecomentTopData(){
		Learn learn = null;
		learn = LearnDataUtils.getInstance(mContext).initLocalRecomentTopData();
		
		if(learn!=null){
			initRecomentTopData(learn);
		}
	}
    
    /**
     * Same reuse pattern as the other Learn sections. The layout is shown after the adapter is
     * ready, and the hot section resets mPosition to 0 on refresh.
     */
    public void initHotAdapter(List<Learn> list){
    	hotGridView.setOnItemClickListener(new ViewOnItemClickListener());
    	int dataSize = 0;
    	if(list!=null&&list.size()>0){
    		dataSize = list.size();
    	}
    	
    	if(dataSize>0){
    		
	    	// First non-empty data: the list is adopted as hotList and a new adapter is set with
	    	// the same row layout and field bindings as recommend, station and boutique.
	    	if(hotList==null){
	    		hotList = list;
	    		
	    		hotAdapter = new LearnBestAdapter (
	                 		mContext,
	                 		hotList,
	            			R.layout.video_hotplay_list,
	            			new String[] { "imageView", "name_front","view_nums","rType"},
	            			new int[] { R.id.hotplay_img, R.id.hotplay_title,R.id.hotplay_playcount,R.id.resourceType,R.id.activity_best_adpter_price_num_txt});   
	    		hotGridView.setAdapter(hotAdapter);
	    		hotGridView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));//设置gridview按下后的背景设置为透明 
	    	}else{
	    		hotList.clear();
	    		hotList.addAll(list);
	    		hotAdapter.mPosition = 0;
	    		hotAdapter.notifyDataSetChanged();
	    	}
        	
    		hotGridView.setFocusableInTouchMode(false);
   			hotlayout.setVisibility(View.VISIBLE);//热播列表
	    }else{
	    	if(hotList!=null&&hotList.size()>0){
	    		hotList.clear();
	    		hotList.addAll(new ArrayList<Learn>());
	    		hotAdapter.mPosition = 0;
	    		hotAdapter.notifyDataSetChanged();
	    		
	    		hotlayout.setVisibility(View.VISIBLE);
    		}
	    	hotlayout.setVisibility(View.GONE);//热播列表
	    }
	}
    
    
    /**
     * Topic version of the show-or-hide pattern. TopicABestAdapter gets three view ids and is
     * refreshed only with notifyDataSetChanged, with no position reset.
     */
    public void initSubjectAdapter(List<TopicInfo> list){
    	int dataSize = 0;
    	if(list!=null&&list.size()>0){
    		dataSize = list.size();
    	}
    	if(dataSize>0){
    		subjectlayout.setVisibility(View.VISIBLE);//专题列表
	    	if(subjectList==null){
	    		subjectList = list;
	    		
	    		subjectAdapter = new TopicABestAdapter (
	                 		mContext,
	                 		subjectList,
	            			R.layout.activity_index_a_best_subject_item,
	        				new int[] { R.id.activity_index_a_best_subject_item_image, R.id.activity_index_a_best_subject_item_playcount, R.id.activity_index_a_best_subject_item_title });
	    		subjectListView.setAdapter(subjectAdapter);
	    		subjectListView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));//设置gridview按下后的背景设置为透明 
	    	}else{
	    		subjectList.clear();
	    		subjectList.addAll(list);
	    		subjectAdapter.notifyDataSetChanged();
	    	}
        	
    		subjectListView.setFocusableInTouchMode(false);
    		subjectListView.setOnItemClickListener(new ViewOnItemClickListener());
    	}else{
    		if(subjectList!=null&&subjectList.size()>0){
    			subjectList.clear();
    			subjectList.addAll(new ArrayList<TopicInfo>());
    			subjectAdapter.notifyDataSetChanged();
    		}
    		subjectlayout.setVisibility(View.GONE);//专题列表
    	}
    	
    }
    
    /**
     * A null item hides the featured block. Otherwise it stores the item for the click handler,
     * shows the block, sets the title and loads the image with the shared options.
     */
    public void initRecomentTopData(Learn learn){
		
		if(learn!=null){
			recomentTopLearn = learn;
			recomentTopLayout.setVisibility(View.VISIBLE);
			// Only a type above zero picks an icon: 1 is video, 2 is radio and 3 is file. Any
			// other positive value leaves the previous drawable in place.
			if(NumberHelper.getNull(learn.getType())>0){
				if(learn.getType()==1){
					recomentTopResourceType.setImageDrawable(getContext().getResources().getDrawable(R.drawable.videotype_video));
				}else if(learn.getType()==2){
					recomentTopResourceType.setImageDrawable(getContext().getResources().getDrawable(R.drawable.videotype_radio));
				}else if(learn.getType()==3){
					recomentTopResourceType.setImageDrawable(getContext().getResources().getDrawable(R.drawable.videotype_file));
				}
			}
			recomentTopResourceType.setVisibility(View.GONE);
			// The title and image URL are passed through StringHelper.toTrim before use.
			recomentTopTitle.setText(StringHelper.toTrim(learn.getName_front()));
			FibrlinkImageLoaderUtils.getImageLoaderUtils(
					mContext).loaderImageByImageLoader(
					StringHelper.toTrim(learn.getImg()), recomentTopBigImg,
					options);
			// CENTER_CROP fills the block and crops the overflow, so images of other ratios are
			// not letterboxed.
			recomentTopBigImg.setScaleType(ImageView.ScaleType.CENTER_CROP);	
		}else{
			recomentTopLayout.setVisibility(View.GONE);
		}
	}
    
    /**
     * Boutique section, following the same pattern as the station and hot sections: adopt the
     * first list, then copy into it on later calls, reset mPosition to 0 and notify.
     */
    public void initBoutiqueLearnAdapter(List<Learn> list){
    	int dataSize = 0;
    	if(list!=null&&list.size()>0){
    		dataSize = list.size();
    	}
    	if(dataSize>0){
    		
    		boutiqueLearnlayout.setVisibility(View.VISIBLE);
	    	if(boutiqueLearnList==null){
	    		boutiqueLearnList = list;
	    		
	    		boutiqueLearnAdapter = new LearnBestAdapter (
	                 		mContext,
	                 		boutiqueLearnList,
	            			R.layout.video_hotplay_list,
	            			new String[] { "imageView", "name_front","view_nums","rType"},
	            			new int[] { R.id.hotplay_img, R.id.hotplay_title,R.id.hotplay_playcount,R.id.resourceType,R.id.activity_best_adpter_price_num_txt});    
	    		boutiqueLearnGridView.setAdapter(boutiqueLearnAdapter);
	    		boutiqueLearnGridView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));//设置gridview按下后的背景设置为透明 
	    	}else{
	    		boutiqueLearnList.clear();
	    		boutiqueLearnList.addAll(list);
	    		boutiqueLearnAdapter.mPosition = 0;
	    		boutiqueLearnAdapter.notifyDataSetChanged();
	    	}
        	
    		boutiqueLearnGridView.setFocusableInTouchMode(false);
    		boutiqueLearnGridView.setOnItemClickListener(new ViewOnItemClickListener());
    	}else{
    		if(boutiqueLearnList!=null&&boutiqueLearnList.size()>0){
    			boutiqueLearnList.clear();
    			boutiqueLearnList.addAll(new ArrayList<Learn>());
	    		boutiqueLearnAdapter.mPosition = 0;
	    		boutiqueLearnAdapter.notifyDataSetChanged();
    		}
	    		
    		boutiqueLearnlayout.setVisibility(View.GONE);
    	}
    	
    }
    
    /**
     * Feeds intrestGridView, the station grid. A click on it resolves the item from stationList at
     * the tapped position.
     */
    public void initStationAdapter(List<Learn> list){
    	int dataSize = 0;
    	if(list!=null&&list.size()>0){
    		dataSize = list.size();
    	}
    	if(dataSize>0){
    		
    		stationLayout.setVisibility(View.VISIBLE);
	    	if(stationList==null){
	    		stationList = list;
	    		
	    		stationAdapter = new LearnBestAdapter (
	                 		mContext,
	                 		stationList,
	            			R.layout.video_hotplay_list,
	            			new String[] { "imageView", "name_front","view_nums","rType"},
	            			new int[] { R.id.hotplay_img, R.id.hotplay_title,R.id.hotplay_playcount,R.id.resourceType,R.id.activity_best_adpter_price_num_txt});    
	    		intrestGridView.setAdapter(stationAdapter);
	    		intrestGridView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));//设置gridview按下后的背景设置为透明 
	    	}else{
	    		stationList.clear();
	    		stationList.addAll(list);
	    		stationAdapter.mPosition = 0;
	    		stationAdapter.notifyDataSetChanged();
	    	}
        	
    		intrestGridView.setFocusableInTouchMode(false);
    		intrestGridView.setOnItemClickListener(new ViewOnItemClickListener());
    	}else{
    		if(stationList!=null&&stationList.size()>0){
    			stationList.clear();
    			stationList.addAll(new ArrayList<Learn>());
	    		stationAdapter.mPosition = 0;
	    		stationAdapter.notifyDataSetChanged();
    		}
	    		
    		stationLayout.setVisibility(View.GONE);
    	}
    	
    }
    
    /**
     * An empty or null list changes nothing here, so the previous banner and dots stay. With data
     * it sets the page-click listener, builds or refreshes the looping adapter, starts auto scroll
     * and rebuilds the dots.
     */
    public void initBigImgAdapter(List<Learn> list){
    	
    	int dataSize = 0;
    	if(list!=null&&list.size()>0){
    		dataSize = list.size();
    	}
    	if(dataSize>0){
    		// Installed before the adapter is created, because the constructor below reads it back
    		// through getOnPageItemClickListener.
    		images_ga.setOnPageItemClickListener(new MyOnpageItemClickListener());
	    	if(bigImgList==null){
	    		bigImgList = list;
	        	bigImgAdapter = new ImagerRecyclingAdapter(
	        			mContext,
	        			bigImgList,
	        			R.layout.image_focus_item,//背景图
	        			new String[] {"imageView", "name_front"},
	        			new int[] { R.id.gallery_image,R.id.gallery_text }, images_ga.getOnPageItemClickListener());
	        	// With infinite looping on, the pager reports indexes beyond the list size, which
	        	// onPageSelected maps back with a modulo.
	        	bigImgAdapter.setInfiniteLoop(true);//无限轮播

	        	images_ga.setAdapter(bigImgAdapter);
	    	}else{
	    		// The adapter's size field is set from the new list along with the data. The copy
	    		// into bigImgList alone would not update that count.
	    		bigImgList.clear();
	    		bigImgList.addAll(list);
	    		bigImgAdapter.size = list.size();
	    		
	    		bigImgAdapter.setmData(bigImgList);
	    		bigImgAdapter.notifyDataSetChanged();
	    	}
    		
	    	// Re-registers the page listener and restarts scrolling on every non-empty call. The
	    	// interval is 5000 ms and the scroll-duration factor is 5.
	    	if(bigImgList!=null&&bigImgList.size()>0){
	    		images_ga.setOnPageChangeListener(new MyOnPageChangeListener());
	    		
	    		images_ga.setInterval(5000);//轮播间隔多久
	    		images_ga.setAutoScrollDurationFactor(5);//设置滑动阻力
	    		images_ga.startAutoScroll();
	    	}
        	
        	// Old dots are removed and one dot is added per image, with dot 0 selected and positon
        	// reset to 0. This keeps the dot count equal to bigImgList.size() for the modulo in
        	// onPageSelected.
        	pointLinear.removeAllViews();
        	
        	positon = 0;
        	for(int i=0;i< bigImgList.size();i++){
				ImageView imgview=new ImageView(mContext);
				
				if(i==positon){
					imgview.setBackgroundResource(R.drawable.image_focus_select);
					
				}else{
					imgview.setBackgroundResource(R.drawable.image_focus_point);
				}
				pointLinear.addView(imgview);
			}
    	}
    }
    
    /**
     * True shows the like section and false hides it. There is no other state.
     */
    public void setLikeLayout(boolean visible){
    	if(visible){
    		likeLayout.setVisibility(View.VISIBLE);
    	}else{
    		likeLayout.setVisibility(View.GONE);
    	}
    }
    
	/**
	 * Routes clicks from the fixed entries and the featured block by view id. Most cases start an
	 * activity with no extras, and an unknown id falls through to default without doing anything.
	 */
	private class ViewOnclickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			// The featured block passes the stored item and the user id, or an empty string when
			// there is no user, to LearnIntentUtils, which decides where to go.
			case R.id.activity_index_a_best_recommend_bigimg_top_linearlayout:
				String userid = "";
				if(null!=userinfo){
	    			userid = userinfo.getId();
	    		}
				LearnIntentUtils.getInstance(mContext).IsFreeToLearnIntent(recomentTopLearn, userid);
				
				break;
			case R.id.tv_listen:
				intent = new Intent(mContext,SchoolH5WebViewActivity.class);
				mContext.startActivity(intent);
				break;
				
			case R.id.tv_manage:
				intent = new Intent(mContext,TrainClassMangerActivity.class);
				mContext.startActivity(intent);
				break;
			case R.id.tv_dtw:
				intent = new Intent(mContext,DtwActivity.class);
				mContext.startActivity(intent);
				break;
			case R.id.dingxi:
				intent = new Intent(mContext,DingXiActivity.class);
				mContext.startActivity(intent);
				break;
			case R.id.dianjia:
				intent = new Intent(mContext,TShoolWebView.class);
				mContext.startActivity(intent);
				break;
			case R.id.tv_declare:
				intent = new Intent(mContext, PublicWebView.class);
				mContext.startActivity(intent);
				break;
			case R.id.tv_class:
				intent = new Intent(mContext,TrainIndexActivity.class);
				mContext.startActivity(intent);
				break;
				//我的档案
			case R.id.tv_archives:
				intent = new Intent(mContext,TrainArchivesActivity.class);
				mContext.startActivity(intent);
				break;
				
		    // Calls the UserLogin SOAP operation with two fixed parameters and acts only on the
		    // asynchronous success reply. Both failure callbacks do nothing.
		    case R.id.tv_spacezw://我的空职网接口
		    	AbSoapParams params = new AbSoapParams();
		    	params.put("UserName","demo_user");
		    	params.put("UserIP","203.0.113.10");
		        AbSoapClient client = new AbSoapClient(mContext);
		        client.call(
		                "https://i.cnki.net/IntegrateLogin/IntegrateLogin.asmx",//WebService服务所在的URL
		                "http://tempuri.org/", //命名空间
		                "UserLogin",//调用的方法名
		        		params, //相关参数
		        		new AbSoapListener(){//自定义Listener，用于获取和处理返回值
		                    @Override
		                    public void onSuccess(int statusCode,
		                            SoapObject response) {
		                    	// The report screen opens only when the flag value is exactly "1"
		                    	// and the part after the first "@" has at least 3 characters.
		                    	// Otherwise that part is shown as a toast.
		                    	String url="";
		                    	// A reply without an "@" is ignored. In the part before the first
		                    	// "@", the value after the first "=" (up to any next "=") is the
		                    	// status flag.
		                    	String[] s = response.toString().split("@");
		                    	if(s.length<2){
		                    		return;
		                    	}
		                    	// Only the segment between the first and second "@" is used. Any
		                    	// later segments are ignored.
		                    	String string =s[1]; 
		                    	String[] flag = s[0].split("=");
		                    	if(flag.length>1&&flag[1].equals("1")&&string.length()>=3){
		                    		// Drops the last three characters before the text becomes the
		                    		// token query value. For a part "abcXYZ" the token is "abc",
		                    		// and a part of exactly 3 characters gives an empty token.
		                    		url = string.substring(0, string.length()-3);
		                    		Intent intent = new Intent(mContext,YearlyReportActivity.class);
			                    	intent.putExtra("linkUrl", "https://i.cnki.net/IntegrateLogin/Redirect.ashx?token="+url);
									mContext.startActivity(intent);
		                    	}else{
							    	// A reply that is not accepted, including one whose flag is
							    	// missing because s[0] has no "=", shows the text after the
							    	// "@" to the user.
							    	AbToastUtil.showToast(mContext, string);
							    	
		                    	}
		                    }
		                    @Override
		                    public void onFailure(int statusCode, String content,
		                            Throwable error) {
		                    }

							@Override
							public void onFailure(int statusCode, SoapFault fault) {
							}
		                });
		        break;
		        
		    // Like most fixed entries, this case starts a single screen with no extras.
		    case R.id.tv_record : //训练档案接口
		    	intent = new Intent(mContext,RecordsIndexActivity.class);
				mContext.startActivity(intent);
		    	break;
		    case R.id.tv_scoreshop ://积分商城
		    	intent = new Intent(mContext,TrainClassLivingListActivity.class);
				mContext.startActivity(intent);
		    	break;
		    // Both tv_special and subject_interest_text open TopicIndexActivity.
		    case R.id.tv_special://专题学习
		    	intent = new Intent(mContext,TopicIndexActivity.class);	
				mContext.startActivity(intent);
				break;
				
			case R.id.information_interest_text://资讯
				intent = new Intent(mContext,InformationBestActivity.class);	
				mContext.startActivity(intent);
				break;
				
			case R.id.index_boutique_learn_text://精品学习
				intent = new Intent(mContext,BoutiqueLearnActivity.class);	
				mContext.startActivity(intent);
				break;
			case R.id.subject_interest_text://专题
				intent = new Intent(mContext,TopicIndexActivity.class);	
				mContext.startActivity(intent);
				break;	
			case R.id.station_interest_text://电站
				intent = new Intent(mContext,StationAInterestActivity.class);	
				mContext.startActivity(intent);
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * 图片GridView的监听
	 */
	
	private class ViewOnItemClickListener implements AdapterView.OnItemClickListener{

		/**
		 * Dispatches by identity comparison of the parent against each section view. The Learn
		 * grids go through LearnIntentUtils, information rows go to one of two web screens by
		 * type, and topic rows open the topic detail by id.
		 */
		@SuppressWarnings("null")
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// Empty when there is no user. That empty value is what LearnIntentUtils receives for
			// every Learn grid below.
			String userreid = "";
			if(null!=userinfo){
				userreid = userinfo.getId();
    		}
			// Reads the backing list directly at the tapped position. The list is set by the same
			// call that installs this grid's listener, so a tap there finds it assigned.
			if(parent==recommendGridView){
				Learn map = recommList.get(position);
				
				if(map!=null){
					
					LearnIntentUtils.getInstance(mContext).IsFreeToLearnIntent(map, userreid);
				}
				
			}else if(parent==intrestGridView){
				Learn map = stationList.get(position);
				
				if(map!=null){
					
					
					LearnIntentUtils.getInstance(mContext).IsFreeToLearnIntent(map, userreid);
				}
			}else if(parent==informationListView){
				// The information class is set again in each branch. A row type other than 1 or 2
				// starts nothing, and both branches send the item id under "resource_id" with type
				// 1.
				Intent intent = new Intent();
				intent.setClass(mContext, BaikeWebViewActivity.class);
				Information information = null;
				if(null!=informations&&informations.size()>0){
					information = informations.get(position);
					
					if(information!=null){
						if(information.getType()==1){
							intent.setClass(mContext, BaikeWebViewActivity.class);
							intent.putExtra("resource_id", information.getId());//资源id
							intent.putExtra("type", 1);
							mContext.startActivity(intent);
						}else if(information.getType()==2){
							intent.setClass(mContext, ResourceH5WebViewActivity.class);
							intent.putExtra("resource_id", information.getId());
							intent.putExtra("type", 1);
							mContext.startActivity(intent);
						}
					}
				}
				
				
			}else if(parent==subjectListView){
				Intent intent = new Intent();
				TopicInfo map = null;
				// The size check guards against a stale tap after the list was emptied. The topic
				// id is trimmed and sent under "TOPIC_ID".
				if(null!=subjectList&&subjectList.size()>0){
					map = subjectList.get(position);
					
					if(map!=null){
						intent.putExtra("TOPIC_ID", StringHelper.toTrim(map.getId()));//专题ID
						intent.setClass(mContext, TopicDetailActivity.class);
						mContext.startActivity(intent);
					}
				}
			}else if(parent==hotGridView){
				Learn map = hotList.get(position);
				
				if(map!=null){
					
					LearnIntentUtils.getInstance(mContext).IsFreeToLearnIntent(map, userreid);
				}
			}else if(parent==boutiqueLearnGridView){
				Learn map = boutiqueLearnList.get(position);
				
				if(map!=null){
					
					LearnIntentUtils.getInstance(mContext).IsFreeToLearnIntent(map, userreid);
				}
			}
		}
		
	}
	
	/**
	 * Moves the highlighted dot to follow the banner. The two scroll callbacks are deliberately
	 * left empty.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		
		@Override
		public void onPageScrolled(int position, float v, int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageSelected(int position) {
			
			//无限轮播时换算成真实下标
			position = position % ListUtils.getSize(bigImgList);
			
			// positon is the previously selected dot and position is the new one. For a 3-image
			// loop, pager index 7 maps to 7 % 3 = 1.
			View dot0 = pointLinear.getChildAt(positon);
			
			View dot = pointLinear.getChildAt(position);
			
			// A missing child, for example while the dots are being rebuilt, stops the update
			// before positon changes, so the old highlight stays.
			if(dot0==null||dot==null){
				return ;
			}
			
			if (dot != null&&dot0 != null) {
				dot0.setBackgroundResource(R.drawable.image_focus_point);
				dot.setBackgroundResource(R.drawable.image_focus_select);
				// Stores the new index so the next page change can clear this dot.
				positon = position;
				
			}
			
		}
	}
	
	private static String getRandomString(int length){ //length表示生成字符串的长度
		Random rand = new Random();
        String base = "0123456789";   
        StringBuffer sb = new StringBuffer();   
        for (int i = 0; i < length; i++) {   
            int number = rand.nextInt(base.length());   
            sb.append(base.charAt(number));   
        }   
        return sb.toString();   
     }

	/**
	 * Exposes the banner pager, for example so an owner can stop or restart auto scroll.
	 */
	public AutoScrollViewPager getImages_ga() {
		return images_ga;
	}

	/**
	 * Handles a tap on a banner page. A null item or an item with an empty id is ignored.
	 */
	public class MyOnpageItemClickListener implements AutoScrollViewPager.OnPageItemClickListener{
		@Override
		public void onPageItemClickListener(TopImageItem item) {
			if(item!=null){
				if(!item.getId().equals("")){
					int type =item.getResourceType();
					
					String id = item.getId();
					
					String userid = "";
					if(null!=userinfo){
		    			userid = userinfo.getId();
		    		}
					
					// The resource type is sent as a decimal string, so type 2 becomes "2". The
					// id, the whole item and the user id (empty when there is no user) go along
					// with it.
					LearnIntentUtils.getInstance(mContext).IsFreeToTopLearnIntent(""+type, id, item,userid);
				}
			}
			
		}
		
	}
	
}
