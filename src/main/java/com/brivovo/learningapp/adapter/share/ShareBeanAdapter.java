/*
 * Binds the share feed to a list in which row 0 is a fixed header and every later row shows one
 * ShareBean, at index position minus one. The header shows the current user's cover, name and
 * avatar, plus an unread-message banner whose data initMessageData reads from ShareMessageService.
 * Each item row shows the author, content, relative time, a praise toggle, an image grid or link
 * card, the praisers, the replies and a delete action for the user's own posts. Actions either
 * start activities, post Messages to the handler supplied by the caller, or call the
 * listItemChanged callback. That callback must be set through setListItemChanged before any praise
 * or delete click. A praise click updates the bean and refreshes the list first, then sends the
 * request through ShareHttpUtils.
 */
package com.brivovo.learningapp.adapter.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.activity.DiscoverActivity;
import com.brivovo.learningapp.activity.MessageReplyListActivity;
import com.brivovo.learningapp.activity.ShareIndexActivity;
import com.brivovo.learningapp.activity.SharePersonActivity;
import com.brivovo.learningapp.activity.share.ShareCoverActivity;
import com.brivovo.learningapp.activity.share.ShareHttpUtils;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.message.MessageBean;
import com.brivovo.learningapp.bean.share.ShareBean;
import com.brivovo.learningapp.bean.share.ShareImageBean;
import com.brivovo.learningapp.bean.share.ShareRepBean;
import com.brivovo.learningapp.dao.share.service.ShareMessageService;
import com.brivovo.learningapp.index.utils.LearnIntentUtils;
import com.brivovo.learningapp.interfaces.ShareReplyItemListener;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.CircleImageView;
import com.brivovo.learningapp.view.ItemGridView;
import com.brivovo.learningapp.view.MainContentFragment;
import com.brivovo.learningapp.view.PraiseInfoView;
import com.brivovo.learningapp.view.image.ShowImagePagerView;
import com.brivovo.learningapp.view.share.ShareDelPopupwindow;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.common.activity.WebViewActivity;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.db.service.UserService;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.ChatUtils;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.NetUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * 说明	好享列表数据适配器
 */
public class ShareBeanAdapter extends ArrayAdapter<ShareBean> {

	/**
	 * Layout inflated for a row when no recycled view is supplied; the same layout serves both the
	 * header and the item rows.
	 */
	private int resourceId;
	/**
	 * Ids looked up by fixed position in getView, for example 0 avatar, 5 praise button, 16 reply
	 * container, 27 cover image and 31 the praise/reply block, so the array must hold at least 32
	 * entries in that order.
	 */
	private int[] viewIds;
	/**
	 * getCount and getView read this field directly, so it decides both the row count and which
	 * bean each item row shows.
	 */
	List<ShareBean> shareBeanList;
	private ImageLoader imageLoader;
	/**
	 * Receives reply requests as what 0 (sharePosition, shareBeanId, userId, username, flag "1")
	 * and requests to delete one's own reply as what 1 (sharePosition, position, shareReplyId).
	 */
	private Handler handler;
	/**图片显示配置*/
	private DisplayImageOptions topOptions;
	/**
	 * Three option sets differ only in their placeholder drawable: topOptions for avatars, options
	 * for post images and exLinkoptions for link-card thumbnails.
	 */
	private DisplayImageOptions options;
	private DisplayImageOptions exLinkoptions;
	private AnimateFirstDisplayListener animateFirstDisplayListener;
	private GlobalApplication application;
	/**
	 * Refreshes and removes rows for the praise and delete clicks; it stays null until
	 * setListItemChanged is called.
	 */
	private ShareIndexActivity.ShareListItemChanged listItemChanged;
	/**
	 * Current user, compared against bean user ids to tell the user's own posts and replies apart;
	 * the header binding reloads it from the application.
	 */
	User userInfo;
	/**
	 * These view fields are reassigned from viewIds on every getView call, so they always point at
	 * the row bound most recently; the click listeners rely on captured locals and the final
	 * shareBean instead.
	 */
	private ImageView userImg;
	private TextView usernameView;
	private TextView shareTime;
	private TextView userLevel;
	private TextView shareContent;
	private Drawable drawable;
	Button praiseBtn;
	private CircleImageView messageImage;
	private TextView messageBtn;
	ShareImageAdapter imageAdapter;
	
	private ItemGridView manyImg;
	private LinearLayout multi_img_layout;
	private LinearLayout single_img_layout;
	private ImageView singleImg;
	
	ShareReplyAdapter replyAdapter;
	private LinearLayout praiseLayout,reply_praiseLayout;
	TextView praise_list;
	private LinearLayout replyLayout;
	Button reply;
	private RelativeLayout messageLayout;
	private LinearLayout shareTopCoverLinear;
	private LinearLayout shareListItemLinear;
	
	private LinearLayout personal_me;
	private com.brivovo.learningapp.view.image.CircleImageView shareUserImg;
	private TextView shareUserName;
	
	private ShareDelPopupwindow shareDelPopupwindow;//删除或修改封面弹出窗口
	private Activity activity;//当前的activity
	private String username;
	/**
	 * spanpraise and infoView are scratch objects, rebuilt for the author name and again for each
	 * praiser name.
	 */
	private SpannableString spanpraise;
	private SpannableStringBuilder builder;
	private PraiseInfoView infoView;
	private ShareMessageService messageService;
	private MessageBean messageBean;
	/**
	 * Filled by initMessageData just before the header is bound; a count of 0 or a null bean keeps
	 * the banner hidden.
	 */
	private int messageCount;
	//分享封面
	private ImageView shareCoverView;
	
	ImageView exLinkImg;
	TextView exLinkContent;
	private View lineShareItem;
	private AbHttpUtil mAbHttpUtil = null;
	private ShareReplyItemListener replyItemListener;
	int lineCount;
	/**用户数据访问对象*/
	private UserService userService;
	
	/**
	 * The context must be an Activity whose application is a GlobalApplication, because both are
	 * cast below and a different type throws ClassCastException.
	 */
	public ShareBeanAdapter(Context context,int resourceId,int[] viewIds,List<ShareBean>  shareBeanList,ImageLoader imageLoader,Handler handler){
		super(context, resourceId, shareBeanList);
		this.resourceId=resourceId;
		this.viewIds=viewIds;
		this.shareBeanList=shareBeanList;
		this.imageLoader=imageLoader;
		this.handler=handler;
		// Kept so the click handlers can call startActivityForResult and get the result back in
		// this activity.
		activity=(Activity) getContext();
		application = (GlobalApplication) activity.getApplication();
		this.userService = new UserService(context);
		userInfo = application.getUserBean();
		// 500 ms delay before loading, memory and disk caching, RGB_565 (2 bytes per pixel instead
		// of 4 for ARGB_8888) and integer-factor downsampling keep memory low for a list with many
		// images.
		topOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.avater_default) //加载中显示图片
		.showImageForEmptyUri(R.drawable.avater_default) //地址为空时显示图片
		.showImageOnFail(R.drawable.avater_default)      //加载失败时显示图片
		.resetViewBeforeLoading(false) 
		.delayBeforeLoading(500)
		.cacheInMemory(true)   //内存缓存
		.cacheOnDisk(true) //磁盘缓存
		.considerExifParams(true) 
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
		
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading_audio) //加载中显示图片
		.showImageForEmptyUri(R.drawable.loading_audio) //地址为空时显示图片
		.showImageOnFail(R.drawable.loading_audio)      //加载失败时显示图片
		.resetViewBeforeLoading(false) 
		.delayBeforeLoading(500)
		.cacheInMemory(true)   //内存缓存
		.cacheOnDisk(true) //磁盘缓存
		.considerExifParams(true) 
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
		
		exLinkoptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.share_small_default) //加载中显示图片
		.showImageForEmptyUri(R.drawable.share_small_default) //地址为空时显示图片
		.showImageOnFail(R.drawable.share_small_default)      //加载失败时显示图片
		.resetViewBeforeLoading(false) 
		.delayBeforeLoading(500)
		.cacheInMemory(true)   //内存缓存
		.cacheOnDisk(true) //磁盘缓存
		.considerExifParams(true) 
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
		//初始化第一次加载
		animateFirstDisplayListener = new AnimateFirstDisplayListener();
		//实例化AbHttpUtils
		this.mAbHttpUtil = AbHttpUtil.getInstance(context);
		//设置20s超时时间
		mAbHttpUtil.setTimeout(20000);
		//查询数据库里的消息
		messageService = new ShareMessageService(context);
		
	}
	
	/**
	 * One extra row for the header, so an empty share list still yields a count of 1 and shows the
	 * header.
	 */
	@Override
	public int getCount() {
		return shareBeanList.size()+1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Maps the list position to the bean index, for example position 3 to shareBeanList index
		// 2; for the header row it is -1 and is never used for a lookup.
		final int sharePosition=position-1;
		View view;
		// A recycled view may last have shown either the header or an item, so each branch below
		// sets the visibility of every section it toggles.
		if(convertView==null){
			view=LayoutInflater.from(getContext()).inflate(resourceId, null);
		}else{
			view=convertView;
		}
		// All lookups use the positional ids from viewIds, so the index numbers here must match
		// the array the caller built.
		userImg=(ImageView)AbViewHolder.get(view, viewIds[0]);
		usernameView=(TextView) AbViewHolder.get(view, viewIds[1]);
		userLevel=(TextView) AbViewHolder.get(view, viewIds[2]);
		shareContent=(TextView) AbViewHolder.get(view, viewIds[3]);
		shareTime=(TextView) AbViewHolder.get(view, viewIds[4]);
		praiseBtn=(Button) AbViewHolder.get(view, viewIds[5]);
		manyImg=(ItemGridView) AbViewHolder.get(view, viewIds[6]);
		multi_img_layout=(LinearLayout) AbViewHolder.get(view, viewIds[7]);
		single_img_layout=(LinearLayout) AbViewHolder.get(view, viewIds[8]);
		LinearLayout exLinkLayout=(LinearLayout) AbViewHolder.get(view, viewIds[9]);
		singleImg=(ImageView) AbViewHolder.get(view, viewIds[10]);
		exLinkImg=(ImageView) AbViewHolder.get(view, viewIds[11]);
		exLinkContent=(TextView) AbViewHolder.get(view, viewIds[12]);
		
		praiseLayout=(LinearLayout) AbViewHolder.get(view, viewIds[13]);
		praise_list=(TextView) AbViewHolder.get(view, viewIds[14]);
		replyLayout=(LinearLayout) AbViewHolder.get(view, viewIds[15]);
		ShareReplyLinearAdapter replyLinearAdapter=(ShareReplyLinearAdapter) AbViewHolder.get(view, viewIds[16]);
		reply=(Button) AbViewHolder.get(view, viewIds[17]);
		final TextView deleteView=(TextView) AbViewHolder.get(view, viewIds[18]);
		TextView typeView=(TextView) AbViewHolder.get(view, viewIds[19]);
		shareTopCoverLinear=(LinearLayout) AbViewHolder.get(view, viewIds[21]);
		shareListItemLinear=(LinearLayout) AbViewHolder.get(view, viewIds[22]);
		lineShareItem= AbViewHolder.get(view, viewIds[23]);
		messageLayout=(RelativeLayout) AbViewHolder.get(view, viewIds[24]);
		messageImage=(CircleImageView) AbViewHolder.get(view, viewIds[25]);
		messageBtn=(TextView) AbViewHolder.get(view, viewIds[26]);
		shareCoverView = (ImageView) AbViewHolder.get(view, viewIds[27]);
		
		personal_me=(LinearLayout) AbViewHolder.get(view, viewIds[28]);	
		shareUserName=(TextView) AbViewHolder.get(view, viewIds[29]);	
		shareUserImg=(com.brivovo.learningapp.view.image.CircleImageView) AbViewHolder.get(view, viewIds[30]);			
		
		reply_praiseLayout=(LinearLayout) AbViewHolder.get(view, viewIds[31]);
		// Header row: it shows the cover and message area and hides the share item and its
		// separator line.
		if(position==0){
			//分享第一行包含选择封面和选择消息行
			shareTopCoverLinear.setVisibility(View.VISIBLE);
			shareListItemLinear.setVisibility(View.GONE);
			lineShareItem.setVisibility(View.GONE);
			// Must run before the checks below, which read messageBean and messageCount.
			initMessageData();
			// messageLayout is hidden first and shown again only when a stored message exists
			// with a positive count.
			messageLayout.setVisibility(View.GONE);
			if(messageBean!=null){
				if(messageCount>0){
					messageLayout.setVisibility(View.VISIBLE);//设置留言框可用
					// With a count of 3 the banner reads "3条新消息"; the avatar of the stored message
					// bean is loaded next to it.
					messageBtn.setText(messageCount+"条新消息");
					FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext()).loaderImageByImageLoader(
							StringHelper.toTrim(messageBean.getUserImg()), messageImage, topOptions);
				}else{
					messageLayout.setVisibility(View.GONE);
				}
			}			
			// One listener class serves the banner, the cover and the profile area, and it picks
			// its action from the clicked view's id.
			messageLayout.setOnClickListener(new messageLayoutOnClickLisener());
			// Reloaded on each header bind so that the name, avatar and cover reflect the user
			// bean currently held by the application; loadShareCover reads this field, so the
			// order matters.
			userInfo=application.getUserBean();
			loadShareCover();//加载用户设置的封面
			shareCoverView.setOnClickListener(new messageLayoutOnClickLisener());
			personal_me.setOnClickListener(new messageLayoutOnClickLisener());
			shareUserName.setText(userInfo.getName());
			FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext()).loaderImageByImageLoader(
					StringHelper.toTrim(userInfo.getPicture()), shareUserImg, topOptions);
			// 3 dp converted to pixels for the current screen density.
			shareUserImg.setBorderWidth(GlobalUtils.dipToPixel(getContext(), 3));
		}else{
			//第一行包含选择封面和选择消息行，所以后面所有行数向后移动一位
			lineShareItem.setVisibility(View.VISIBLE);
			shareTopCoverLinear.setVisibility(View.GONE);
			shareListItemLinear.setVisibility(View.VISIBLE);
			// Captured as final so each listener created below acts on the bean of this binding,
			// even after the shared fields move on to another row.
			final ShareBean shareBean=shareBeanList.get(sharePosition);
			FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext()).loaderImageByImageLoader(
					shareBean.getUserimg_(), userImg, topOptions);
			userImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(getContext(), SharePersonActivity.class);
					intent.putExtra("userId", shareBean.getUser_id());
					getContext().startActivity(intent);
				}
			});
			// The author name is wrapped in a PraiseInfoView span over its full length;
			// LinkMovementMethod is what lets the TextView deliver clicks to that span.
			username=StringHelper.toTrim(shareBean.getUser_name());
			spanpraise=new SpannableString(username);
			infoView = new PraiseInfoView(username,shareBean.getUser_id(),getContext());
			spanpraise.setSpan(infoView, 0, username.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			usernameView.setText(spanpraise);	
			usernameView.setMovementMethod(LinkMovementMethod.getInstance());
			userLevel.setText(shareBean.getUserlev_());
			// ChatUtils turns the raw content into styled text sized for shareContent.
			builder=ChatUtils.handler(getContext(), shareContent, shareBean.getContent());
			shareContent.setText(builder);
			// create_time must be in yyyy-MM-dd HH:mm:ss form for the relative time text.
			String time=DateHelper.getTimeDifferenceFromNow(shareBean.getCreate_time(),"yyyy-MM-dd HH:mm:ss");
			shareTime.setText(time);
			// The icon depends only on whether the current user's own praise count is above zero.
			if(shareBean.getOwnpraise_nums_()>0){
				drawable=getContext().getResources().getDrawable(R.drawable.share_love_y);
			}else{
				drawable=getContext().getResources().getDrawable(R.drawable.share_love_n);
			}
			praiseBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);//设置左图标
			
			praiseBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// When offline, only a toast is shown and neither the bean nor the server
					// changes.
					if(!NetUtils.isNetworkAvailable(getContext())){
						AbToastUtil.showToast(getContext(),"无法连接到网络");	
					}else{
						//判断当前的人是否是点赞的请求
						if(shareBean.getOwnpraise_nums_()<=0){
							shareBean.setOwnpraise_nums_(1);
							// Scans the praisers for the current user so that the name is not
							// added twice when the list already contains it.
							boolean hasPraise=false;
							if(shareBean.getPraises_()!=null){
								for(int i=0;i<shareBean.getPraises_().size();i++){
									if(shareBean.getPraises_().get(i).getUser_id().equals(userInfo.getId())){
										hasPraise=true;
										break;
									}
								}
								if(hasPraise!=true){
									ShareRepBean shareRepBean=new ShareRepBean();
									// A random UUID with its dashes removed, giving a 32-character
									// hex id.
									shareRepBean.setId(UUID.randomUUID().toString().replace("-", ""));
									shareRepBean.setCreate_time(DateHelper.getCurrentTime());
									shareRepBean.setFlag(2);
									shareRepBean.setPid(shareBean.getId());
									shareRepBean.setUser_id(userInfo.getId());
									shareRepBean.setUser_name(userInfo.getName());
									shareBean.getPraises_().add(shareRepBean);
								}
							}else{
								List<ShareRepBean> praiseList=new ArrayList<>();
								ShareRepBean shareRepBean=new ShareRepBean();
								shareRepBean.setId(UUID.randomUUID().toString().replace("-", ""));
								shareRepBean.setCreate_time(DateHelper.getCurrentTime());
								shareRepBean.setFlag(2);
								shareRepBean.setPid(shareBean.getId());
								shareRepBean.setUser_id(userInfo.getId());
								shareRepBean.setUser_name(userInfo.getName());
								praiseList.add(shareRepBean);
								shareBean.setPraises_(praiseList);
							}
							// The list is refreshed before the request is sent, so the change
							// shows at once; the upload result is not awaited here.
							listItemChanged.notifyChanged();
							AbRequestParams params=new AbRequestParams();
							params.put("repBeanId",UUID.randomUUID().toString().replace("-", ""));
							params.put("user_id", userInfo.getId());
							params.put("user_name", userInfo.getName());
							params.put("pid", shareBean.getId());
							// Flag 2 marks the saved reply as a praise, matching the flag set on
							// the local entry.
							params.put("flag", "2");
							params.put("reply_user_Id", shareBean.getUser_id());
							params.put("reply_user_name", shareBean.getUser_name());
							ShareHttpUtils.getInstance(getContext()).uploadData("https://www.app.example:10060/V2/share/share_saveShareReply", params);
						}else{
							shareBean.setOwnpraise_nums_(0);
							listItemChanged.notifyChanged();
							AbRequestParams params=new AbRequestParams();
							params.put("pid",shareBean.getId());
							params.put("user_id", userInfo.getId());
							ShareHttpUtils.getInstance(getContext()).cancelShareReply("https://www.app.example:10060/V2/share/share_cancelShareReply", params, shareBean, listItemChanged);
						}
					}
				}
			});
			// Only these two types show images; every other type shows the link card instead.
			if(shareBean.getRes_type()==Constant.SHARE_YC||shareBean.getRes_type()==Constant.SHARE_TG){//判断分享类型 图片
				if(shareBean.getImaList()!=null&&shareBean.getImaList().size()>0){
					final List<ShareImageBean> imaList=shareBean.getImaList();
					// A single image is shown on its own, and a click opens the viewer at index 0.
					if(imaList.size()==1){
						multi_img_layout.setVisibility(View.GONE);
						single_img_layout.setVisibility(View.VISIBLE);
						exLinkLayout.setVisibility(View.GONE);
						FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext())
						.loaderImageByImageLoader(imaList.get(0).getThumbnailURL(), singleImg, options);
						singleImg.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								imageBrower(0, imaList);	
							}
						});
					}else{
						multi_img_layout.setVisibility(View.VISIBLE);
						single_img_layout.setVisibility(View.GONE);
						exLinkLayout.setVisibility(View.GONE);
						manyImg.setFocusableInTouchMode(false);
						//根据图片数量确定列数
						if(imaList.size()==4||imaList.size()==2){
							manyImg.setNumColumns(2);
							LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(GlobalUtils.dipToPixel(getContext(), 213), LinearLayout.LayoutParams.WRAP_CONTENT);
							multi_img_layout.setLayoutParams(llp);
						}else{
							manyImg.setNumColumns(3);
							LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							multi_img_layout.setLayoutParams(llp);
						}
						// A fresh grid adapter is built on each bind, because the grid view may
						// have been recycled from another share.
						imageAdapter=new ShareImageAdapter(getContext(), R.layout.share_multi_img_item, new int[]{R.id.multi_img_item}, imaList, imageLoader);
						manyImg.setAdapter(imageAdapter);
						// Image loading pauses while the grid scrolls and while it flings.
						manyImg.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
						manyImg.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								imageBrower(arg2, imaList);
							}
						});
					}
				}else{
					// An image-type share with no images hides all three media sections.
					multi_img_layout.setVisibility(View.GONE);
					single_img_layout.setVisibility(View.GONE);
					exLinkLayout.setVisibility(View.GONE);
				}
			}else{
				multi_img_layout.setVisibility(View.GONE);
				single_img_layout.setVisibility(View.GONE);
				exLinkLayout.setVisibility(View.VISIBLE);
				// Exam and link shares show a fixed icon. Video, audio and document comment shares
				// show the first image's thumbnail only when an image list exists. Other cases
				// show the default thumbnail.
				ImageLoader.getInstance().cancelDisplayTask(exLinkImg);
				if(shareBean.getRes_type()==Constant.SHARE_KS){//考试
					exLinkImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.send_test));
				}else if(shareBean.getRes_type()==Constant.SHARE_WBLJ){//网址链接
					exLinkImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.send_links));
				}else if((shareBean.getRes_type()==Constant.SHARE_SPPL
						||shareBean.getRes_type()==Constant.SHARE_YPPL
						||shareBean.getRes_type()==Constant.SHARE_WDPL)
						&&shareBean.getImaList()!=null
						&&shareBean.getImaList().size()>0){
					FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext())
					.loaderImageByImageLoader(StringHelper.toTrim(shareBean.getImaList().get(0).getThumbnailURL()),
							exLinkImg,exLinkoptions);
				}else{
					exLinkImg.setImageResource(R.drawable.share_small_default);
				}
				exLinkContent.setText(StringHelper.toTrim(shareBean.getDescr()));
				exLinkLayout.setOnClickListener(new OnClickListener() {
					// Each type opens a different target: the link type opens a WebView with
					// linkUrl, the three comment types open learning content as Learn types 3, 1
					// and 2, and the exam type goes through ShareTools; other types do nothing.
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						if(shareBean.getRes_type()==Constant.SHARE_WBLJ){//网址链接
							intent.putExtra("linkUrl", shareBean.getRes_id_url());
							intent.setClass(getContext(), WebViewActivity.class);
							getContext().startActivity(intent);
						}else if(shareBean.getRes_type()==Constant.SHARE_WDPL){
							Learn learn=new Learn();
							learn.setId(shareBean.getRes_id_url());
							learn.setType(3);
							learn.setName_front(shareBean.getDescr());
							LearnIntentUtils.getInstance(getContext()).IsFreeToLearnIntent(learn, userInfo.getId());
						}else if(shareBean.getRes_type()==Constant.SHARE_SPPL){
							Learn learn=new Learn();
							learn.setId(shareBean.getRes_id_url());
							learn.setType(1);
							learn.setName_front(shareBean.getDescr());
							LearnIntentUtils.getInstance(getContext()).IsFreeToLearnIntent(learn, userInfo.getId());
						}else if(shareBean.getRes_type()==Constant.SHARE_YPPL){
							Learn learn=new Learn();
							learn.setId(shareBean.getRes_id_url());
							learn.setType(2);
							learn.setName_front(shareBean.getDescr());
							LearnIntentUtils.getInstance(getContext()).IsFreeToLearnIntent(learn, userInfo.getId());
						}else if(shareBean.getRes_type()==Constant.SHARE_KS){
							ShareTools.toExamResultfromShare(getContext(),shareBean);
						}
					}
				});
			}
			// Counts how many of the praise and reply sections are hidden; a value of 2 hides
			// their shared container below.
			int lineNum=0;
			if(shareBean.getPraises_()!=null&&shareBean.getPraises_().size()>0){
				praiseLayout.setVisibility(View.VISIBLE);
				// Cleared first, because a recycled TextView still holds the names of the previous
				// row.
				praise_list.setText("");
				// Praisers A, B and C produce "A,B,C", where each name is its own clickable span
				// and no comma follows the last one.
				for(int i=0;i<shareBean.getPraises_().size();i++){
					final String puserName=StringHelper.toTrim(shareBean.getPraises_().get(i).getUser_name());
					spanpraise=new SpannableString(puserName);
					infoView = new PraiseInfoView(puserName,
							StringHelper.toTrim(shareBean.getPraises_().get(i).getUser_id()),getContext());
					spanpraise.setSpan(infoView, 0, puserName.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					praise_list.append(spanpraise);
					if(i!=shareBean.getPraises_().size()-1){
						praise_list.append(",");
					}
				}
				// Needed for the name spans to receive clicks.
				praise_list.setMovementMethod(LinkMovementMethod.getInstance());
			}else{
				praiseLayout.setVisibility(View.GONE);
				lineNum++;
			}
			//避免没有回复的时候显示回复文本
			if(shareBean.getReplys_()!=null&&shareBean.getReplys_().size()>0){
				replyLayout.setVisibility(View.VISIBLE);
				// The reply list is drawn by replyLinearAdapter from a ShareReplyAdapter built
				// over this bean's replies, starting at page row 1.
				replyAdapter=new ShareReplyAdapter(getContext(), R.layout.reply_list_item, new int[]{R.id.share_index_content_reply,R.id.share_reply_load_more,R.id.reply_line}, shareBean.getReplys_());
				replyLinearAdapter.setReplyAdapter(replyAdapter);
				replyLinearAdapter.setReplyBeans(shareBean.getReplys_());
				replyLinearAdapter.getViewByPageRow(1);
				// loadData and loadMoreData rebuild the same adapter and differ only in the
				// setIsMore value they pass: true and false respectively.
				replyLinearAdapter.setReplyItemListener(replyItemListener=new ShareReplyItemListener() {
								
								@Override
								public void loadMoreData(int position) {
									replyAdapter=new ShareReplyAdapter(getContext(), R.layout.reply_list_item, new int[]{R.id.share_index_content_reply,R.id.share_reply_load_more,R.id.reply_line}, shareBean.getReplys_());
									replyAdapter.setIsMore(false);
									replyLinearAdapter.setReplyAdapter(replyAdapter);
									replyLinearAdapter.setReplyBeans(shareBean.getReplys_());
									replyLinearAdapter.getViewByPageRow(1);
								}
								
								@Override
								public void loadData(int position) {
									replyAdapter=new ShareReplyAdapter(getContext(), R.layout.reply_list_item, new int[]{R.id.share_index_content_reply,R.id.share_reply_load_more,R.id.reply_line}, shareBean.getReplys_());
									replyAdapter.setIsMore(true);
									replyLinearAdapter.setReplyAdapter(replyAdapter);
									replyLinearAdapter.setReplyBeans(shareBean.getReplys_());
									replyLinearAdapter.getViewByPageRow(1);
								}
								
								@Override
								public void OnItemClick(int position) {
									if(!NetUtils.isNetworkAvailable(getContext())){
										AbToastUtil.showToast(getContext(),"无法连接到网络");
									}else{
										//发送消息进行处理
										if(!userInfo.getId().equals(shareBean.getReplys_().get(position).getUser_id())){
											Message msg=Message.obtain(handler, 0);
											Bundle bundle=new Bundle();
											bundle.putInt("sharePosition", sharePosition);
											bundle.putString("shareBeanId", shareBean.getId());
											bundle.putString("userId", shareBean.getReplys_().get(position).getUser_id());
											bundle.putString("username", shareBean.getReplys_().get(position).getUser_name());
											bundle.putString("flag", "1");
											msg.setData(bundle);
											msg.sendToTarget();	
										}else{//删除自己的回复
											Message msg=Message.obtain(handler, 1);
											Bundle bundle=new Bundle();
											bundle.putInt("sharePosition", sharePosition);
											bundle.putInt("position", position);
											bundle.putString("shareReplyId", shareBean.getReplys_().get(position).getId());
											msg.setData(bundle);
											msg.sendToTarget();	
										}
									}	
								}
							});
			}else{
				lineNum++;
				replyLayout.setVisibility(View.GONE);
			}
			
			// Replies to the post author with the same what 0 message shape used for replying to a
			// reply.
			reply.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//回复用户
					if(!NetUtils.isNetworkAvailable(getContext())){
						AbToastUtil.showToast(getContext(),"无法连接到网络");	
					}else{		
						Message msg=Message.obtain(handler, 0);
						Bundle bundle=new Bundle();
						bundle.putInt("sharePosition", sharePosition);
						bundle.putString("shareBeanId", shareBean.getId());
						bundle.putString("userId", shareBean.getUser_id());
						bundle.putString("username", shareBean.getUser_name());
						bundle.putString("flag", "1");
						msg.setData(bundle);
						msg.sendToTarget();	
					}
					
				}
			});
			// The delete action is shown only on the current user's own posts, and it is hidden
			// explicitly on the others because the view may be recycled.
			if(StringHelper.toTrim(shareBean.getUser_id()).equals(userInfo.getId())){
				deleteView.setVisibility(View.VISIBLE);
				deleteView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!NetUtils.isNetworkAvailable(getContext())){
							AbToastUtil.showToast(getContext(),"无法连接到网络");
						}else{
							// Removal is left to the callback, which receives both the bean and
							// its index in shareBeanList.
							listItemChanged.removeItem(shareBean,sharePosition);
						}	
					}
				});
			}else{
				deleteView.setVisibility(View.GONE);
			}
			//设置分享类型
			if(shareBean.getRes_type()==Constant.SHARE_WBLJ){
				typeView.setText(Constant.SHARE_WBLJ_TXT);
			}else if(shareBean.getRes_type()==Constant.SHARE_SPPL){
				typeView.setText(Constant.SHARE_SPPL_TXT);
			}else if(shareBean.getRes_type()==Constant.SHARE_YPPL){
				typeView.setText(Constant.SHARE_YPPL_TXT);
			}else if(shareBean.getRes_type()==Constant.SHARE_WDPL){
				typeView.setText(Constant.SHARE_WDPL_TXT);
			}else if(shareBean.getRes_type()==Constant.SHARE_KS){
				typeView.setText(Constant.SHARE_KS_TXT);
			}else if(shareBean.getRes_type()==Constant.SHARE_TG){
				typeView.setText(Constant.SHARE_TG_TXT);
			}else if(shareBean.getRes_type()==Constant.SHARE_YC){
				typeView.setText(Constant.SHARE_YC_TXT);
			}
			// For example, no praises (lineNum 1) and no replies (lineNum 2) hide the block, while
			// praises with no replies give 1 and keep it visible.
			if(lineNum==2){
				reply_praiseLayout.setVisibility(View.GONE);
			}else{
				reply_praiseLayout.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}
	
	
	/**
	 * The list is cast to Serializable for the intent extra, so the List implementation passed in
	 * must be serializable or the cast throws.
	 */
	protected void imageBrower(int position,List<ShareImageBean> imaList2){
		Intent i=new Intent(getContext(),ShowImagePagerView.class);
		i.putExtra("image_lists", (Serializable)imaList2);
		i.putExtra("image_index", position);
		getContext().startActivity(i);
	}
	/**
	 * 图片加载第一次显示监听器
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
	
		/**
		 * Static, so the set of URIs already shown is shared by every instance for the life of the
		 * process; the synchronized wrapper covers individual calls from loader threads.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			switch (failReason.getType()) {
				case IO_ERROR:
					break;
				case DECODING_ERROR:
					break;
				case NETWORK_DENIED:
					break;
				case OUT_OF_MEMORY:
					break;
				case UNKNOWN:
					break;
			}
		}
	}

	/**
	 * Returns the field itself, not a copy.
	 */
	public List<ShareBean> getShareBeanList() {
		return shareBeanList;
	}
	/**
	 * Replaces only the field that getCount and getView read.
	 */
	public void setShareBeanList(List<ShareBean> shareBeanList) {
		this.shareBeanList = shareBeanList;
	}
	
	public ShareIndexActivity.ShareListItemChanged getListItemChanged() {
		return listItemChanged;
	}
	
	/**
	 * Must be called before the user can tap praise or delete, because both clicks call this
	 * callback.
	 */
	public void setListItemChanged(ShareIndexActivity.ShareListItemChanged listItemChanged) {
		this.listItemChanged = listItemChanged;
	}
	
	/**
	 * Both values come from the message store and are read fresh on every header bind.
	 */
	public void initMessageData(){
		messageCount=messageService.getMessageBeanCount();
		messageBean=messageService.getMessageBean();
	}
	/**
	 * A new instance is attached to each view, and its action depends only on the clicked view's
	 * id; ids outside the three cases do nothing.
	 */
	class messageLayoutOnClickLisener implements OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			switch (v.getId()) {
			case R.id.share_index_message_relative:
				intent.setClass(getContext(), MessageReplyListActivity.class);
				// 90005 is the request code the hosting activity receives back in
				// onActivityResult.
				activity.startActivityForResult(intent, 90005);
				v.setVisibility(View.GONE);
				// DiscoverActivity's indicator is checked for null, while
				// MainContentFragment.mainMessageLoading is used directly and must already exist.
				if (DiscoverActivity.messageLoading != null) DiscoverActivity.messageLoading.hideMessage();
				MainContentFragment.mainMessageLoading.hideMessage();
				break;
			case R.id.share_cover_img:
				// The popup offers a single "change cover" action; picking it starts
				// ShareCoverActivity for a result with request code 90008.
				shareDelPopupwindow=ShareDelPopupwindow.getShareDelPopupwindow(v, getContext(),
                        R.layout.delete_share_reply_judge);
                shareDelPopupwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                View contentView=shareDelPopupwindow.getContentView();
                LinearLayout share_del_liner_btn=(LinearLayout) contentView.findViewById(R.id.share_reply_del_liner_btn);
                TextView share_del_type_text=(TextView) contentView.findViewById(R.id.share_del_type_text);
                share_del_type_text.setText(R.string.change_share_cover);
                share_del_liner_btn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent(getContext(),ShareCoverActivity.class);
						activity.startActivityForResult(intent, 90008);
						shareDelPopupwindow.dismiss();
					}
				});
                RelativeLayout share_del_popupwindows_cancel=(RelativeLayout) contentView.findViewById(R.id.share_reply_del_popupwindows_cancel);
                share_del_popupwindows_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						shareDelPopupwindow.dismiss();
					}
				});
                RelativeLayout share_del_relative_content=(RelativeLayout) contentView.findViewById(R.id.share_reply_del_relative_content);
                // Returning false leaves touches on the inner content unconsumed and has no other
                // effect.
                share_del_relative_content.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
                // Any touch that reaches the popup's root view dismisses the popup.
                contentView.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						shareDelPopupwindow.dismiss();
						return false;
					}
				});
				break;
			case R.id.personal_me:
				// Opens the profile screen for the current user rather than for the author of a
				// post.
				intent.setClass(getContext(), SharePersonActivity.class);
				intent.putExtra("userId", userInfo.getId());
				getContext().startActivity(intent);
				break;
			default:
				break;
			}
		}
		
	}
	/**
	 * 载入用户设置的分享封面
	 */
	private void loadShareCover(){
		// Null or empty gives index 0; otherwise the text goes through NumberHelper.stringToInt
		// with a default of 0, so "3" selects shareCoverMap key 3.
		String coverId=userInfo.getShare_cover_img();
		int coverIndex=0;
		if(coverId!=null&&!userInfo.getShare_cover_img().equals("")){
			coverIndex=NumberHelper.stringToInt(userInfo.getShare_cover_img(), 0);
		}
		// Any result of 0 falls back to key 1 of shareCoverMap.
		if(coverIndex!=0){
			shareCoverView.setImageResource(Constant.shareCoverMap.get(coverIndex));
		}else{
			shareCoverView.setImageResource(Constant.shareCoverMap.get(1));
		}
	}
}
