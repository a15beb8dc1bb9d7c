/*
 * Renders one row per ShortChatItemBean: avatar, name, formatted time, like count, reply count,
 * processed content, and a nested reply list built with TalkRepAdapter1. Most user actions are not
 * handled here. Instead they are posted as Messages to the Handler passed in at construction. what
 * 1 carries actions on the current user's own comment or reply, with type 0 for a comment and type
 * 1 for a reply. what 0 carries a request to reply to someone else and is followed by a call to
 * the click listener. A like toggle updates the bean and the view immediately, then posts to the
 * server without waiting for the result. mTo must hold nine view ids in the order getView reads
 * them.
 */
package com.brivovo.shortvideo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.ListViewForScrollView;
import com.brivovo.shortvideo.bean.ShortChatItemBean;
import com.brivovo.shortvideo.utils.DateTimeFormat;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.ChatUtils;
import com.velrovik.ldzp.utils.NetUtils;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.util.List;
import java.util.UUID;

@SuppressWarnings("deprecation")
public class TalkAdapter1 extends ArrayAdapter<ShortChatItemBean> {

	/**
	 * Reads mData directly, so the list passed to the constructor must not be null.
	 */
	@Override
	public int getCount() {
		return mData.size();
	}

	/**
	 * 回复别人的点击事件
	 */
	public interface TalkLessonOnClickListener {
		/**
		 * Receives the comment's row position right after a what-0 reply Message has been sent.
		 */
		public void ontalklessonClick(int pos);
	}

	private Context mContext;
	private int mResource;
	private List<ShortChatItemBean> mData;
	private LayoutInflater mInflater;
	private int[] mTo;
	private AbHttpUtil mAbHttpUtil = null;
	private DisplayImageOptions options = null;
	/**
	 * Compared with a comment's or reply's user id to decide whether a row belongs to the current
	 * user, which selects the message sent on a click.
	 */
	private String user_id = null;
	private String user_name = null;
	/**
	 * Called without a null check when replying to someone else, so it must be set before such a
	 * click happens.
	 */
	private TalkAdapter1.TalkLessonOnClickListener mTypeItemOnClickListener;
	/**
	 * Replaced each time a row with replies is bound, so it only refers to the most recently bound
	 * reply list.
	 */
	private TalkRepAdapter1 commentRepAdapter;
	/**
	 * Target for every action Message this adapter sends; the receiver reads the Bundle keys set
	 * in getView.
	 */
	private Handler handler;

	/**
	 * 点击回复别人
	 * 
	 * @param mTypeItemOnClickListener
	 */
	public void setmTypeItemOnClickListener(TalkLessonOnClickListener mTypeItemOnClickListener) {
		this.mTypeItemOnClickListener = mTypeItemOnClickListener;
	}

	public TalkAdapter1(Context context, List<ShortChatItemBean> data, int resource, int[] to, String userId, String userName, Handler handler) {
		super(context, resource, data);
		mContext = context;
		mResource = resource;
		mData = data;
		mTo = to;
		this.handler = handler;

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 初始化异步请求对象
		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		// Requests time out after 20 seconds.
		mAbHttpUtil.setTimeout(20 * 1000);
		user_id = userId;
		user_name = userName;
		// Avatars show the default image while loading, for an empty URI and on failure, and are
		// cached in memory and on disk. RGB_565 decoding uses two bytes per pixel, half the size
		// of ARGB_8888.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.avater_default) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.avater_default) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.avater_default) // 设置图片加载/解码过程中错误时候显示的图片
				.resetViewBeforeLoading(false)// 设置图片在加载前是否重置、复位
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片以如何的编码方式显示
				.build();// 构建完成
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);
		}
		final ShortChatItemBean commentBean = mData.get(position);
		// View ids in mTo are read in this order: avatar, name, time, like count, reply count,
		// content, reply list, long-press area, click area.
		final ImageView avater = AbViewHolder.get(convertView, mTo[0]);
		final TextView nameTx = AbViewHolder.get(convertView, mTo[1]);
		TextView timeTx = AbViewHolder.get(convertView, mTo[2]);
		final TextView praiseNum = AbViewHolder.get(convertView, mTo[3]);
		final TextView replayNum = AbViewHolder.get(convertView, mTo[4]);
		TextView contenetTx = AbViewHolder.get(convertView, mTo[5]);
		ListViewForScrollView lvinfo = AbViewHolder.get(convertView, mTo[6]);
		LinearLayout ll_longpress = AbViewHolder.get(convertView, mTo[7]);
		LinearLayout ll_click = AbViewHolder.get(convertView, mTo[8]);

		lvinfo.setSelector(mContext.getResources().getDrawable(R.drawable.gridview_nobg_selector));

		// An avatar load is started only when the trimmed picture path is non-empty; the path is
		// appended to a fixed host prefix.
		if (!StringHelper.toTrim(commentBean.getPicture()).equals("")) {
			FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).loaderImageByImageLoader("http://www.shortvideo.example:10050" + StringHelper.toTrim(commentBean.getPicture()), avater, options);
		}
		nameTx.setText(commentBean.getUserName());
		contenetTx.setText(ChatUtils.handler(mContext, contenetTx, commentBean.getContent()));

		// A null time leaves the view's text as it is. A ParseException is swallowed so that the
		// rest of the row still binds.
		if (commentBean.getCommentTime() != null) {
			try {
				timeTx.setText(DateTimeFormat.getdata(commentBean.getCommentTime()));
			} catch (ParseException e) {

			}
		}
		// The like count is a boxed value, so a null count leaves the text untouched.
		if (commentBean.getLikeNum() != null) {
			praiseNum.setText((String.valueOf(commentBean.getLikeNum())));

		}

		// The reply count is the size of the reply list, and a null list shows 0.
		if (commentBean.getReplyList() != null) {
			replayNum.setText("" + commentBean.getReplyList().size());

		} else {
			replayNum.setText("0");
		}

		final Drawable nav_up = mContext.getResources().getDrawable(R.drawable.heart);
		final Drawable nav_down = mContext.getResources().getDrawable(R.drawable.grayheart);
		// A red heart marks a comment the current user has liked, and a gray heart marks one they
		// have not.
		if (commentBean.isCurrentLiked()) {
			praiseNum.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
		} else {
			praiseNum.setCompoundDrawablesWithIntrinsicBounds(nav_down, null, null, null);
		}

		// The long-press handler is attached only to the current user's own comments. It sends a
		// what-1, type-0 message with the position, commentId and videoId.
		if (StringHelper.toTrim(user_id).equals(commentBean.getUserId())) {
			ll_longpress.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					if (!NetUtils.isNetworkAvailable(getContext())) {
						AbToastUtil.showToast(getContext(), "无法连接到网络");
					} else {

						Message msg = Message.obtain(handler, 1);
						Bundle data = new Bundle();
						data.putInt("commentPosition", position);
						data.putString("commentId", commentBean.getCommentId());
						data.putString("videoId", commentBean.getVideoId());
						data.putInt("type", 0);
						msg.setData(data);
						msg.sendToTarget();
					}
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
		}

		ll_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the user's own comment, a tap sends the same what-1, type-0 message as a long
				// press. On anyone else's comment it sends a what-0 reply message, with flag false
				// marking a reply to the top-level comment.
				if (StringHelper.toTrim(user_id).equals(commentBean.getUserId())) {
					if (!NetUtils.isNetworkAvailable(getContext())) {
						AbToastUtil.showToast(getContext(), "无法连接到网络");
					} else {

						Message msg = Message.obtain(handler, 1);
						Bundle data = new Bundle();
						data.putInt("commentPosition", position);
						data.putString("commentId", commentBean.getCommentId());
						data.putString("videoId", commentBean.getVideoId());
						data.putInt("type", 0);
						msg.setData(data);
						msg.sendToTarget();
					}
				} else {
					if (!NetUtils.isNetworkAvailable(mContext)) {
						AbToastUtil.showToast(mContext, "无法连接到网络");
						return;
					}
					final Message msg = Message.obtain(handler, 0);
					Bundle data = new Bundle();
					data.putInt("commentPosition", position);
					data.putString("id", commentBean.getCommentId());
					data.putString("userId", commentBean.getUserId());
					data.putString("username", commentBean.getUserName());
					data.putString("userpic", commentBean.getPicture());
					data.putBoolean("flag", false);
					msg.setData(data);
					msg.sendToTarget();
					// Runs after the message has been queued, so the listener and the Handler both
					// see the same position.
					mTypeItemOnClickListener.ontalklessonClick(position);
				}
			}
		});

		// 更多回复
		if (commentBean.getReplyList() != null && commentBean.getReplyList().size() > 0) {
			lvinfo.setVisibility(View.VISIBLE);
			// A new reply adapter is created on every bind of a row that has replies, since
			// recycled rows may belong to a different comment.
			commentRepAdapter = new TalkRepAdapter1(mContext, commentBean.getReplyList(), R.layout.shortvedio_chatrep_item, new int[] { R.id.img, R.id.tv_name, R.id.tv_time, R.id.tv_content });

			lvinfo.setAdapter(commentRepAdapter);
			lvinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int i, long id) {
					if (!NetUtils.isNetworkAvailable(getContext())) {
						AbToastUtil.showToast(getContext(), "无法连接到网络");
					} else {
						// Here i indexes the comment's reply list. Another user's reply sends what
						// 0 with flag true and that reply's id. The user's own reply sends what 1,
						// type 1, with the reply's index as commentnum.
						if (!user_id.equals(commentBean.getReplyList().get(i).getFromUser())) {
							Message msg = Message.obtain(handler, 0);
							Bundle data = new Bundle();
							data.putInt("commentPosition", position);
							data.putString("id", commentBean.getReplyList().get(i).getCommentId());
							data.putString("userId", commentBean.getReplyList().get(i).getFromUser());
							data.putString("username", commentBean.getReplyList().get(i).getFromUserName());
							data.putBoolean("flag", true);
							msg.setData(data);
							msg.sendToTarget();
							mTypeItemOnClickListener.ontalklessonClick(position);
						} else {

							Message msg = Message.obtain(handler, 1);
							Bundle data = new Bundle();
							data.putString("commentId", commentBean.getReplyList().get(i).getCommentId());
							data.putInt("commentPosition", position);
							data.putInt("commentnum", i);
							data.putInt("type", 1);
							msg.setData(data);
							msg.sendToTarget();
						}

					}

				}
			});

		} else {
			lvinfo.setVisibility(View.GONE);
		}
		praiseNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetUtils.isNetworkAvailable(mContext)) {
					AbToastUtil.showToast(mContext, "无法连接到网络");
					return;
				}
				Drawable currLeftDrawable;
				// Toggles the like locally before any network call. If not yet liked, the count
				// goes up by one, and a null count becomes 1 (for example, 4 becomes 5).
				if (!commentBean.isCurrentLiked()) {
					currLeftDrawable = mContext.getResources().getDrawable(R.drawable.heart);
					commentBean.setCurrentLiked(true);
					commentBean.setLikeNum(commentBean.getLikeNum() == null ? 1 : commentBean.getLikeNum() + 1);
					praiseNum.setText(""+commentBean.getLikeNum());

					praiseNum.setCompoundDrawablesWithIntrinsicBounds(currLeftDrawable, null, null, null);
					// A random UUID with its dashes removed (32 hex characters) is sent as the
					// replyId of the like record.
					final String replyId = UUID.randomUUID().toString().replace("-", "");
					// 给数据库添加数据，加1
					if (mAbHttpUtil == null) {
						mAbHttpUtil = AbHttpUtil.getInstance(mContext);
						mAbHttpUtil.setTimeout(20 * 1000);
					}

					AbRequestParams params = new AbRequestParams();
					params.put("commentId", commentBean.getCommentId());
					params.put("type", 2);
					params.put("replyId", replyId);
					params.put("toUser", commentBean.getUserId());
					params.put("toUserName", commentBean.getUserName());
					// The request is asynchronous. On failure only a toast with the error message
					// is shown, and the local liked state and count stay as already set.
					mAbHttpUtil.post("https://www.shortvideo.example:10110/gansuVideoApi/video/saveCommentReply", params, new AbStringHttpResponseListener() {
						@Override
						public void onStart() {

						}

						// 获取数据失败
						@Override
						public void onFailure(int statusCode, String content, Throwable error) {
							AbToastUtil.showToast(mContext, error.getMessage());
						}

						@Override
						public void onFinish() {

						}

						@Override
						public void onSuccess(int statusCode, String content) {

						}
					});
				} else {
					currLeftDrawable = mContext.getResources().getDrawable(R.drawable.grayheart);
					commentBean.setCurrentLiked(false);
					// Un-liking lowers the count by one (for example, 5 becomes 4), and a null
					// count becomes 0.
					commentBean.setLikeNum(commentBean.getLikeNum() == null ? 0 : commentBean.getLikeNum() - 1);
					praiseNum.setText(""+commentBean.getLikeNum());
					praiseNum.setCompoundDrawablesWithIntrinsicBounds(currLeftDrawable, null, null, null);
					// 给数据库添加数据，减一
					AbRequestParams params = new AbRequestParams();
					params.put("commentId", commentBean.getCommentId());
					// Cancelling a like sends only the comment id.
					mAbHttpUtil.post("https://www.shortvideo.example:10110/gansuVideoApi/video/cancelCommentLike", params, new AbStringHttpResponseListener() {

						@Override
						public void onStart() {

						}

						// 获取数据失败
						@Override
						public void onFailure(int statusCode, String content, Throwable error) {
							AbToastUtil.showToast(mContext, error.getMessage());
						}

						@Override
						public void onFinish() {

						}

						@Override
						public void onSuccess(int statusCode, String content) {

						}
					});
				}
				// Applies the drawable chosen in whichever branch ran, the same one already set
				// inside it.
				praiseNum.setCompoundDrawablesWithIntrinsicBounds(currLeftDrawable, null, null, null);
			}
		});
		// Tapping the reply count always sends the what-1, type-0 message for the comment, whoever
		// wrote it.
		replayNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetUtils.isNetworkAvailable(getContext())) {
					AbToastUtil.showToast(getContext(), "无法连接到网络");
				} else {

					Message msg = Message.obtain(handler, 1);
					Bundle data = new Bundle();
					data.putInt("commentPosition", position);
					data.putString("commentId", commentBean.getCommentId());
					data.putString("videoId", commentBean.getVideoId());
					data.putInt("type", 0);
					msg.setData(data);
					msg.sendToTarget();
				}

			}
		});
		// Returns the possibly recycled view with every listener re-attached for this position and
		// bean.
		return convertView;
	}
}
