/*
 * Binds each ShareBean in a feed list to a row that shows an avatar, a tappable user name, a
 * level, rich content text, a relative time, a like toggle, and either an image block or a
 * resource-link block chosen by res_type. getView looks up 22 child views by the ids in viewIds,
 * by fixed index from 0 to 21, so the caller's array order must match those positions. Tapping
 * like changes the bean in memory, calls listItemChanged.notifyChanged() and posts the like
 * through ShareHttpUtils. Unliking hands the bean and the same callback to
 * ShareHttpUtils.cancelShareReply. setListItemChanged must be called before any like is tapped,
 * and both praise paths read userInfo, which the constructor loads only when the application holds
 * a user bean.
 */
package com.brivovo.learningapp.adapter.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.activity.ShareDetailActivity;
import com.brivovo.learningapp.activity.ShareIndexActivity;
import com.brivovo.learningapp.activity.SharePersonActivity;
import com.brivovo.learningapp.activity.share.ShareHttpUtils;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.share.ShareBean;
import com.brivovo.learningapp.bean.share.ShareImageBean;
import com.brivovo.learningapp.bean.share.ShareRepBean;
import com.brivovo.learningapp.index.utils.LearnIntentUtils;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.ItemGridView;
import com.brivovo.learningapp.view.PraiseInfoView;
import com.brivovo.learningapp.view.image.ShowImagePagerView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.common.activity.WebViewActivity;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.db.service.UserService;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.ChatUtils;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.NetUtils;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * @ClassName ShareHotAdapter.java
 * @Description 热点
 */
public class ShareHotAdapter extends ArrayAdapter<ShareBean> {
	/**
	 * Layout inflated whenever getView receives no view to reuse.
	 */
	private int resourceId;
	/**
	 * Child view ids read by position in getView, for example [0] avatar, [5] like button, [6]
	 * image grid, [9] link block, [21] spacer above the row.
	 */
	private int[] viewIds;
	/**
	 * Refresh callback used by the like path. It stays null until setListItemChanged is called.
	 */
	private ShareIndexActivity.ShareListItemChanged listItemChanged;

	/**
	 * Row view fields are reassigned on every getView call, so they only hold the views of the row
	 * bound last. Click listeners therefore capture the final local shareBean and list rather than
	 * reading these fields.
	 */
	private LinearLayout shareItemLayout;
	private ImageView userImg;
	private TextView  usernameView;
	private TextView  userLevel;
	private TextView  shareContent;
	private TextView  shareTime;
	Button    praiseBtn;

	private LinearLayout multi_img_layout;
	private LinearLayout single_img_layout;
	private ImageView    singleImg;

	ImageView exLinkImg;
	TextView  exLinkContent;
	private LinearLayout praiseLayout;
	Button    reply;
	private View      lineShareItem;

	/**
	 * Scratch values rebuilt for each row: the name span and the formatted content text.
	 */
	private SpannableString spanpraise;
	private SpannableStringBuilder builder;

	/**
	 * Heart icon picked for the row being bound.
	 */
	private Drawable             drawable;
	/**
	 * A new instance is created each time a multi-image row is bound.
	 */
	ShareImageAdapter    imageAdapter;
	private ImageLoader         imageLoader;
	private DisplayImageOptions options;
	private DisplayImageOptions topOptions;
	private DisplayImageOptions exLinkoptions;

	private   Activity          activity;
	/**
	 * Obtained through getInstance; the constructor sets its timeout to 20 000 ms.
	 */
	private AbHttpUtil  mAbHttpUtil = null;
	/**
	 * Backing list read by getCount and getView. It starts as the same list passed to super, but
	 * setShareBeanList replaces only this field.
	 */
	List<ShareBean> shareBeanList;
	/**
	 * Current user loaded from UserService by the application user bean's id. It stays null when
	 * no user bean exists at construction.
	 */
	User     userInfo;
	private UserService userService;
	private GlobalApplication application;
    private PraiseInfoView infoView;
    private String         username;

	/**
	 * The context must be an Activity whose application is a GlobalApplication, because of the
	 * casts below.
	 */
	public ShareHotAdapter(Context context, int resource, int[] textViewResourceIds, List<ShareBean> objects, ImageLoader imageLoader, Handler handler) {
		super(context, resource, objects);
		resourceId = resource;
		viewIds = textViewResourceIds;
		shareBeanList = objects;
		this.imageLoader = imageLoader;


		activity = (Activity) getContext();
		application = (GlobalApplication) activity.getApplication();
		userService = new UserService(context);
		// The user is looked up once here, not on each bind, so a later login is not seen by this
		// adapter.
		if (application.getUserBean()!= null){
			userInfo = userService.getUser(application.getUserBean().getId());
		}

		// The three option sets differ only in their placeholder drawable: a default avatar here,
		// a loading image for content images, and a small default for link thumbnails. All of them
		// delay loading 500 ms, cache in memory and on disk, and decode RGB_565 with in-sample
		// scaling.
		this.topOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.avater_default) // resource or drawable
				.showImageForEmptyUri(R.drawable.avater_default) // resource or drawable
				.showImageOnFail(R.drawable.avater_default) // resource or drawable
				.resetViewBeforeLoading(false)
				.delayBeforeLoading(500)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();

		//声音asset的图片展示配置
		this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_audio) // resource or drawable
				.showImageForEmptyUri(R.drawable.loading_audio) // resource or drawable
				.showImageOnFail(R.drawable.loading_audio) // resource or drawable
				.resetViewBeforeLoading(false)
				.delayBeforeLoading(500)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();

		// Used only for the first-image thumbnail inside the link block.
		this.exLinkoptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.share_small_default) // resource or drawable
				.showImageForEmptyUri(R.drawable.share_small_default) // resource or drawable
				.showImageOnFail(R.drawable.share_small_default) // resource or drawable
				.resetViewBeforeLoading(false)
				.delayBeforeLoading(500)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();

		//创建AbHttpUtil对象
		mAbHttpUtil = AbHttpUtil.getInstance(context);
		//设置超时时间 20秒
		mAbHttpUtil.setTimeout(20*1000);

	}

	/**
	 * Counts shareBeanList rather than the superclass list, so the row count follows
	 * setShareBeanList.
	 */
	@Override
	public int getCount() {
		return shareBeanList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Reuses the recycled row when there is one. Every visibility and text below is therefore
		// set explicitly in both branches, or the old row's state would show through.
		if (convertView == null) {
			view = LayoutInflater.from(getContext()).inflate(resourceId, null);
		} else {
			view = convertView;
		}
		userImg = AbViewHolder.get(view, viewIds[0]);
		usernameView  = AbViewHolder.get(view, viewIds[1]);
		userLevel = AbViewHolder.get(view, viewIds[2]);
		shareContent    = AbViewHolder.get(view, viewIds[3]);
		shareTime    = AbViewHolder.get(view, viewIds[4]);

		praiseBtn = AbViewHolder.get(view, viewIds[5]);
		// manyImg is the field declared near the end of the class.
		manyImg = AbViewHolder.get(view, viewIds[6]);
		multi_img_layout = AbViewHolder.get(view, viewIds[7]);
		single_img_layout = AbViewHolder.get(view, viewIds[8]);
		LinearLayout ex_link_layout= AbViewHolder.get(view, viewIds[9]);
		singleImg = AbViewHolder.get(view, viewIds[10]);
		exLinkImg = AbViewHolder.get(view, viewIds[11]);
		exLinkContent= AbViewHolder.get(view, viewIds[12]);
		praiseLayout = AbViewHolder.get(view, viewIds[13]);
		reply = AbViewHolder.get(view, viewIds[14]);

		TextView typeTxt = AbViewHolder.get(view, viewIds[15]);
		TextView typeTxt2 = AbViewHolder.get(view, viewIds[16]);
		lineShareItem = AbViewHolder.get(view, viewIds[17]);
		shareItemLayout = AbViewHolder.get(view, viewIds[18]);

		TextView praiseTxt = AbViewHolder.get(view, viewIds[19]);
		TextView replyTxt = AbViewHolder.get(view, viewIds[20]);
		View shareItemInterval = AbViewHolder.get(view, viewIds[21]);

		// Hides the spacer above the first row only; the else branch restores it on recycled
		// views.
		if (position == 0){
			shareItemInterval.setVisibility(View.GONE);
		}else{
			shareItemInterval.setVisibility(View.VISIBLE);
		}


		final ShareBean shareBean = shareBeanList.get(position);

		// Tapping the whole row opens the detail screen keyed by shareBeanId, the same target as
		// the reply button.
		shareItemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("shareBeanId", shareBean.getId());
				intent.setClass(getContext(), ShareDetailActivity.class);
				getContext().startActivity(intent);
			}
		});



		//显示头像
		FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext()).loaderImageByImageLoader(shareBean.getUserimg_(), userImg, this.topOptions);

		userImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getContext(), SharePersonActivity.class);
				intent.putExtra("userId", shareBean.getUser_id());
				getContext().startActivity(intent);
			}
		});

		//人员
		username = StringHelper.toTrim(shareBean.getUser_name());
		// Wraps the whole trimmed name in a PraiseInfoView span. LinkMovementMethod, set two lines
		// below, is what lets a TextView pass touches to clickable spans in its text.
		spanpraise = new SpannableString(username);
		infoView = new PraiseInfoView(username, shareBean.getUser_id(), getContext());
		spanpraise.setSpan(infoView,0,username.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		usernameView.setText(spanpraise);
		usernameView.setMovementMethod(LinkMovementMethod.getInstance());

		//等级
		userLevel.setText(shareBean.getUserlev_());

		// ChatUtils.handler turns the raw content into the styled text that is shown.
		builder = ChatUtils.handler(this.getContext(), shareContent, shareBean.getContent());
		shareContent.setText(builder);

		//分享时间
		String sharTime = DateHelper.getTimeDifferenceFromNow(shareBean.getCreate_time(), "yyyy-MM-dd HH:mm:ss");
		// Relative time is computed from create_time parsed with the pattern yyyy-MM-dd HH:mm:ss.
		shareTime.setText(sharTime);

		// Filled heart when the user's own praise count is above 0, empty heart otherwise.
		if (shareBean.getOwnpraise_nums_() > 0){
			 drawable = getContext().getResources().getDrawable(R.drawable.share_love_y);

		}else{
			 drawable = getContext().getResources().getDrawable(R.drawable.share_love_n);
		}
		praiseBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null,null,null);

		praiseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With no network, the tap only shows a toast; neither the bean nor the server is
				// touched.
				if (!NetUtils.isNetworkAvailable(getContext())) {
					AbToastUtil.showToast(getContext(), "无法连接到网络");
					return;
				}
				// ownpraise_nums_ decides the direction: 0 or less means like, anything above
				// means unlike.
				if ( shareBean.getOwnpraise_nums_() <= 0 ){
					//点赞
					shareBean.setOwnpraise_nums_(1);
					shareBean.setPraise_nums_(shareBean.getPraise_nums_() + 1);

					// Adds a local praise entry with flag 2 and a 32-character hex id (a UUID with
					// its four dashes removed). The list is created first when the bean has none.
					if ( shareBean.getPraises_() != null){
						ShareRepBean shareRepBean = new ShareRepBean();
						shareRepBean.setId(UUID.randomUUID().toString().replace("-", ""));
						shareRepBean.setCreate_time(DateHelper.getCurrentTime());
						shareRepBean.setFlag(2);
						shareRepBean.setPid(shareBean.getId());
						shareRepBean.setUser_id(userInfo.getId());
						shareRepBean.setUser_name(userInfo.getName());
						shareBean.getPraises_().add(shareRepBean);

					}else{
						List<ShareRepBean> shareRepBeans = new ArrayList<ShareRepBean>();
						ShareRepBean shareRepBean = new ShareRepBean();
						shareRepBean.setId(UUID.randomUUID().toString().replace("-", ""));
						shareRepBean.setCreate_time(DateHelper.getCurrentTime());
						shareRepBean.setFlag(2);
						shareRepBean.setPid(shareBean.getId());
						shareRepBean.setUser_id(userInfo.getId());
						shareRepBean.setUser_name(userInfo.getName());
						shareRepBeans.add(shareRepBean);

						shareBean.setPraises_(shareRepBeans);
					}

					//发送消息，刷新列表
					listItemChanged.notifyChanged();
					// The request repeats flag "2" from the local entry; the reply_user fields
					// name the share's author, not the liker.
					AbRequestParams params = new AbRequestParams();
					params.put("repBeanId", UUID.randomUUID().toString().replace("-",""));
					params.put("user_id", userInfo.getId());
					params.put("user_name", userInfo.getName());
					params.put("pid", shareBean.getId());
					params.put("flag", "2");
					params.put("reply_user_Id", shareBean.getUser_id());
					params.put("reply_user_name", shareBean.getUser_name());

					ShareHttpUtils shareHttpUtils = ShareHttpUtils.getInstance(getContext());
					shareHttpUtils.uploadData("https://learning.example:10060/V2/share/share_saveShareReply", params);

				}else{
					//取消点赞
					shareBean.setOwnpraise_nums_(0);
					// Unlike only resets the counters here. The local praise entry is not removed
					// in this method, and refreshing the list is left to cancelShareReply through
					// the callback passed to it.
					shareBean.setPraise_nums_(shareBean.getPraise_nums_() - 1);
					AbRequestParams params = new AbRequestParams();
					params.put("pid", shareBean.getId());
					params.put("user_id", userInfo.getId());
                    ShareHttpUtils shareHttpUtils = ShareHttpUtils.getInstance(getContext());
                    shareHttpUtils.cancelShareReply("https://learning.example:10060/V2/share/share_cancelShareReply", params, shareBean, listItemChanged);

				}
			}
		});

		// 如果有多张图片，显示每张图片
		if(shareBean.getRes_type() == Constant.SHARE_YC || shareBean.getRes_type() == Constant.SHARE_TG) {
			if( shareBean.getImaList() != null && shareBean.getImaList().size() > 0 ){
				final List<ShareImageBean> imaList = shareBean.getImaList();

				// One image goes to the single large view; two or more go to the grid.
				if (imaList.size() == 1 ){
					multi_img_layout.setVisibility(View.GONE);
					single_img_layout.setVisibility(View.VISIBLE);
					ex_link_layout.setVisibility(View.GONE);

					FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext()).loaderImageByImageLoader(imaList.get(0).getThumbnailURL(), singleImg, this.options);
					//图片展开事件
					singleImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							imageBrower(0, imaList);
						}
					});

				}else{
					multi_img_layout.setVisibility(View.VISIBLE);
					single_img_layout.setVisibility(View.GONE);
					ex_link_layout.setVisibility(View.GONE);

					manyImg.setFocusableInTouchMode(false);
					// Exactly 4 images give 2 columns at 213 dp width, a 2x2 block. Any other
					// count uses 3 columns with wrap width, so 5 images fill two rows of 3 and 2.
					if (imaList.size() == 4){
						//修改显示列数2，宽度
						manyImg.setNumColumns(2);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(GlobalUtils.dipToPixel(getContext(), 213), LinearLayout.LayoutParams.WRAP_CONTENT);
						multi_img_layout.setLayoutParams(params);

					}else{
						//修改显示列数3，宽度
						manyImg.setNumColumns(3);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						multi_img_layout.setLayoutParams(params);
					}


					// Each multi-image bind gets a new child adapter over this share's image list.
					imageAdapter = new ShareImageAdapter(getContext(), R.layout.share_multi_img_item, new int[]{R.id.multi_img_item}, imaList, imageLoader);
					manyImg.setAdapter(imageAdapter);
					// Pauses image loading while the grid scrolls and while it flings.
					manyImg.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
					//图片展开事件
					manyImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
							// The tapped cell index becomes the starting page in the image viewer.
							imageBrower(pos, imaList);
						}
					});
				}

			}else{
				// A SHARE_YC or SHARE_TG share with no images shows none of the three blocks.
				multi_img_layout.setVisibility(View.GONE);
				single_img_layout.setVisibility(View.GONE);
				ex_link_layout.setVisibility(View.GONE);
			}

		}else{
			multi_img_layout.setVisibility(View.GONE);
			single_img_layout.setVisibility(View.GONE);

			//首先隐藏多图。处理外链
			ex_link_layout.setVisibility(View.VISIBLE);

			// SHARE_KS and SHARE_WBLJ use fixed icons. SHARE_SPPL, SHARE_YPPL and SHARE_WDPL use
			// their first image's thumbnail when one exists.
			if(shareBean.getRes_type() == Constant.SHARE_KS){
				exLinkImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.send_test));
			}else if(shareBean.getRes_type() == Constant.SHARE_WBLJ){
				exLinkImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.send_links));
			} else if (shareBean.getRes_type() == Constant.SHARE_SPPL || shareBean.getRes_type() == Constant.SHARE_YPPL || shareBean.getRes_type() == Constant.SHARE_WDPL) {
				if( shareBean.getImaList() != null && shareBean.getImaList().size() > 0 ){
					FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext()).loaderImageByImageLoader(StringHelper.toTrim(shareBean.getImaList().get(0).getThumbnailURL()), exLinkImg, this.exLinkoptions);
				}
			}
			exLinkContent.setText(StringHelper.toTrim(shareBean.getDescr()));

			// The tap target depends on res_type. SHARE_WBLJ opens res_id_url in WebViewActivity.
			// SHARE_WDPL, SHARE_SPPL and SHARE_YPPL build a Learn with type 3, 1 or 2, using
			// res_id_url as its id and descr as its name. SHARE_KS goes to ShareTools.
			ex_link_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();

					if (shareBean.getRes_type() == Constant.SHARE_WBLJ){
						intent.putExtra("linkUrl", shareBean.getRes_id_url());
						intent.setClass(getContext(), WebViewActivity.class);
						getContext().startActivity(intent);

					}else if (shareBean.getRes_type() == Constant.SHARE_WDPL){
						Learn learn = new Learn();
						learn.setId(shareBean.getRes_id_url());
						learn.setType(3);
						learn.setName_front(shareBean.getDescr());
						LearnIntentUtils.getInstance(getContext()).IsFreeToLearnIntent(learn, userInfo.getId());

					}else if (shareBean.getRes_type() == Constant.SHARE_SPPL){
						Learn learn = new Learn();
						learn.setId(shareBean.getRes_id_url());
						learn.setType(1);
						learn.setName_front(shareBean.getDescr());
						LearnIntentUtils.getInstance(getContext()).IsFreeToLearnIntent(learn, userInfo.getId());

					}else if  (shareBean.getRes_type() == Constant.SHARE_YPPL){
						Learn learn = new Learn();
						learn.setId(shareBean.getRes_id_url());
						learn.setType(2);
						learn.setName_front(shareBean.getDescr());
						LearnIntentUtils.getInstance(getContext()).IsFreeToLearnIntent(learn, userInfo.getId());

					}else if  (shareBean.getRes_type() == Constant.SHARE_KS) {
						ShareTools.toExamResultfromShare(getContext(), shareBean);
					}
				}
			});
		}


        // Every row shows the praise area and hides the divider.
        praiseLayout.setVisibility(View.VISIBLE);
        lineShareItem.setVisibility(View.GONE);

		// Built from the current counters, so the redraw after notifyChanged shows the incremented
		// like count.
		praiseTxt.setText(shareBean.getPraise_nums_() + "人点赞");
		replyTxt.setText("查看全部评论 " + shareBean.getRep_nums_());
		reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("shareBeanId", shareBean.getId());
				intent.setClass(getContext(), ShareDetailActivity.class);
				getContext().startActivity(intent);
			}
		});


		// typeTxt is always hidden; only typeTxt2 carries the type label, and no branch sets it
		// for other res_type values.
		typeTxt.setVisibility(View.GONE);


		if(shareBean.getRes_type() == Constant.SHARE_WBLJ){
			typeTxt2.setText(Constant.SHARE_WBLJ_TXT);
		}else if (shareBean.getRes_type() == Constant.SHARE_SPPL){
			typeTxt2.setText(Constant.SHARE_SPPL_TXT);
		}else if  (shareBean.getRes_type() == Constant.SHARE_YPPL){
			typeTxt2.setText(Constant.SHARE_YPPL_TXT);
		}else if  (shareBean.getRes_type() == Constant.SHARE_WDPL){
			typeTxt2.setText(Constant.SHARE_WDPL_TXT);
		}else if  (shareBean.getRes_type() == Constant.SHARE_KS){
			typeTxt2.setText(Constant.SHARE_KS_TXT);
		}else if  (shareBean.getRes_type() == Constant.SHARE_TG){
			typeTxt2.setText(Constant.SHARE_TG_TXT);
		}else if  (shareBean.getRes_type() == Constant.SHARE_YC){
			typeTxt2.setText(Constant.SHARE_YC_TXT);
		}

		return view;
	}

	/**
	 * Opens the pager at the given index with the whole list. The Serializable cast needs the
	 * runtime list to be serializable, as ArrayList is.
	 */
	protected void imageBrower(int position, List<ShareImageBean> urls2) {
		Intent intent = new Intent(getContext(), ShowImagePagerView.class);
		intent.putExtra("image_lists", (Serializable) urls2);
		intent.putExtra("image_index", position);
		getContext().startActivity(intent);
	}

	/**
	 * Assigned in getView from viewIds[6].
	 */
	private ItemGridView manyImg;

	public List<ShareBean> getShareBeanList() {
		return shareBeanList;
	}

	/**
	 * Replaces the list used by getCount and getView. The ArrayAdapter's own list, the one getItem
	 * reads, is not changed.
	 */
	public void setShareBeanList(List<ShareBean> shareBeanList) {
		this.shareBeanList = shareBeanList;
	}
	public ShareIndexActivity.ShareListItemChanged getListItemChanged() {
		return listItemChanged;
	}

	/**
	 * Must be set before a like tap, since the like path calls notifyChanged on this value
	 * directly.
	 */
	public void setListItemChanged(ShareIndexActivity.ShareListItemChanged listItemChanged) {
		this.listItemChanged = listItemChanged;
	}

}
