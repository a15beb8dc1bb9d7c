/*
 * Sends a learner to the right screen for a course item. A payment-status request decides the
 * route. Status "1" opens the video, audio or document screen according to the resource type.
 * Statuses "2" and "3" open the unpaid screen, and any other status does nothing. Video first
 * checks the local play history. When there is no record and a user id is present, it fetches the
 * last learning position, copies it onto the item and then builds the launch intent. The methods
 * share the Context and HTTP helper held in the singleton.
 */
package com.brivovo.learningapp.index.utils;

import android.content.Context;
import android.content.Intent;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.common.IntentTools;
import com.brivovo.common.bean.HavePayBean;
import com.brivovo.learningapp.activity.AudioDetailActivity;
import com.brivovo.learningapp.activity.DocDetailActivity;
import com.brivovo.learningapp.bean.TopImageItem;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.commonBean.LearnHistoryBean;
import com.brivovo.learningapp.dao.common.PlayHistoryService;
import com.brivovo.learningapp.index.activity.LearnNoPayActivity;
import com.brivovo.learningapp.person.order.activity.OrderDetailActivity;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

/**
 * 功能：课程 跳转
 */

public class LearnIntentUtils {

	/**
	 * Shared instance; every getInstance call returns this same instance bound to the Context
	 * it is given.
	 */
	private static LearnIntentUtils learnIntentUtils;

	/**
	 * 说明：双检锁单例
	 */
	public static LearnIntentUtils getInstance(Context mContext) {
		// The outer check skips locking once the instance exists. The inner check, made while
		// holding the lock, stops two threads from each creating an instance.
		if (learnIntentUtils == null) {
			synchronized (LearnDataUtils.class) {
				if (learnIntentUtils == null) {
					learnIntentUtils = new LearnIntentUtils(mContext);
				}
			}
		}
		// The Context is overwritten on every call, so the shared instance always uses the Context
		// from the most recent caller. Response callbacks read mContext when they run, so a
		// pending request uses whichever Context was set last.
		learnIntentUtils.mContext = mContext;
		return learnIntentUtils;
	}

	/**
	 * Used to start activities, show toasts and obtain the HTTP helper.
	 */
	private Context mContext;
	/**
	 * Reassigned from AbHttpUtil.getInstance before each request rather than kept from
	 * construction.
	 */
	private AbHttpUtil mAbHttpUtil;

	public LearnIntentUtils(Context mContext) {
		this.mContext = mContext;
	}
	/**
	 * 说明：判断用户是否购买指定课程
	 * @param pty_type 资源类型  1=视频 2=音频 3=文档
	 * @param learn_id  课程id
	 * @param topImageItem   图片轮播对象
	 * @param user_id 用户Id
	 */
	public void IsFreeToTopLearnIntent(final String pty_type,
										 final String learn_id,
										 final TopImageItem topImageItem,
										 final String user_id) {
		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		// Timeout of 20000 ms, which is 20 seconds, applied to the helper before each request.
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		// The course id is sent as resource_id, the key the payment-status endpoint reads.
		params.put("resource_id", learn_id);
		mAbHttpUtil.get("https://www.learning-platform.example:10060/V2/payStatus/payStatus_isCheckLearnPay", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// The response is parsed into HavePayBean only when OnSucessParamTool accepts the
				// content; otherwise nothing further happens.
				if (OnSucessParamTool.onSucessResult(mContext, content)) {
					HavePayBean bean = GsonUtils.fromJson(content, HavePayBean.class);
					if (bean != null) {
						String pay_statu = bean.getPay_statu();
						// The status is compared as a string after StringHelper.toTrim. Only "1",
						// "2" and "3" lead anywhere.
						if (StringHelper.toTrim(pay_statu).equals("1")) {
							String name_front = topImageItem.getTitle();
							Intent intent = new Intent();
							// Video does not use the intent prepared above. It goes through
							// redictToTopVideo, which may issue a second request before launching.
							if (StringHelper.toTrim(pty_type).equals("1")) {//视频
								redictToTopVideo(topImageItem, user_id);
							} else if (StringHelper.toTrim(pty_type).equals("2")) {//音频
								// Audio receives the id under learn_id, while documents below
								// receive it under doc_id together with the carousel title as
								// name.
								intent.putExtra("learn_id", learn_id);
								intent.setClass(mContext, AudioDetailActivity.class);
								mContext.startActivity(intent);
							} else if (StringHelper.toTrim(pty_type).equals("3")) {//文档
								intent.putExtra("doc_id", learn_id);
								intent.putExtra("name", name_front);
								intent.setClass(mContext, DocDetailActivity.class);
								mContext.startActivity(intent);
							}
						} else if (StringHelper.toTrim(pay_statu).equals("2")) {
							// Statuses "2" and "3" are handled identically, both opening the
							// unpaid screen with the course id.
							Intent intent = new Intent(mContext, LearnNoPayActivity.class);
							intent.putExtra("learn_id", learn_id);
							mContext.startActivity(intent);
						} else if (StringHelper.toTrim(pay_statu).equals("3")) {
							Intent intent = new Intent(mContext, LearnNoPayActivity.class);
							intent.putExtra("learn_id", learn_id);
							mContext.startActivity(intent);
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {
				// A failed request only shows the error message as a toast; no screen is opened.
				AbToastUtil.showToast(mContext, error.getMessage());
			}

			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * 说明：判断用户是否购买指定课程
	 */
	public void IsFreeToLearnIntent(final Learn learn, final String user_id) {
		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		// When learn is null the request is still sent, just without resource_id.
		if (learn != null)
			params.put("resource_id", learn.getId());
		mAbHttpUtil.get("https://www.learning-platform.example:10060/V2/payStatus/payStatus_isCheckLearnPay", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				if (OnSucessParamTool.onSucessResult(mContext, content)) {
					HavePayBean bean = GsonUtils.fromJson(content, HavePayBean.class);
					if (bean != null) {
						String pay_statu = bean.getPay_statu();
						if (StringHelper.toTrim(pay_statu).equals("1")) {
							// Paid courses are routed by learn.getType() in toLearnIntent; unpaid
							// ones go to the unpaid screen.
							toLearnIntent(learn,user_id);
						} else if (StringHelper.toTrim(pay_statu).equals("2")) {
							ToLearnNoPayActivity(learn,user_id);
						} else if (StringHelper.toTrim(pay_statu).equals("3")) {
							ToLearnNoPayActivity(learn,user_id);
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {
				AbToastUtil.showToast(mContext, error.getMessage());
			}

			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * 跳转未购买页面
	 */
	private void ToLearnNoPayActivity(Learn learn, String user_id) {
		// user_id is accepted but not used; only the course id is passed on.
		Intent intent=new Intent();
		intent.putExtra("learn_id",learn.getId());
		intent.setClass(mContext,LearnNoPayActivity.class);
		mContext.startActivity(intent);
	}
	/**
	 * 跳转订单详情
	 * @param order_id 订单id
	 */
	private void toOrderInfo(String order_id) {
		Intent intent = new Intent();
		intent.putExtra("order_id", order_id);
		// orderPayType is fixed to "1" for every order opened this way.
		intent.putExtra("orderPayType", "1");
		intent.setClass(mContext, OrderDetailActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * 说明：课件 视频 音频 文档 跳转
	 */
	private void  toLearnIntent(final Learn learn, String user_id) {
		// Types 1, 2 and 3 map to video, audio and document; any other type opens nothing.
		if (learn.getType() == 1) {//视频
			redictToVideo(learn, user_id);
		} else if (learn.getType() == 2) {//音频
			Intent intent = new Intent();
			intent.putExtra("learn_id", learn.getId());
			intent.setClass(mContext, AudioDetailActivity.class);
			mContext.startActivity(intent);
		} else if (learn.getType() == 3) {//文档
			Intent intent = new Intent();
			String doc_id = learn.getId();
			String name = learn.getName_front();
			intent.putExtra("doc_id", doc_id);
			intent.putExtra("name", name);
			intent.setClass(mContext, DocDetailActivity.class);
			mContext.startActivity(intent);
		}
	}

	/**
	 * 功能：根据学习历史表 跳转 Top图片 课件轮播
	 */
	public void redictToTopVideo(final TopImageItem learn, final String user_id) {
		// Local history is looked up by user id, course id and lesson id. A stored record means
		// the item already carries what the video screen needs.
		PlayHistoryService service = new PlayHistoryService(mContext);
		if (service.getPlayBean(user_id, learn.getId(),
				learn.getLesson_id()) != null) {
			// With a history record, the intent is built straight from the item and no request is
			// made.
			Intent intent = IntentTools.getTopIntentValue(mContext, learn, user_id);
			mContext.startActivity(intent);
		} else if (learn != null&&!StringHelper.toTrim(user_id).equals("")) {
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setTimeout(20000);
			AbRequestParams params = new AbRequestParams();
			params.put("learn_id", learn.getId());
			params.put("user_id", user_id);
			mAbHttpUtil.get("https://www.learning-platform.example:10060/V2/knowledge/knowledge_getLearnPostion", params,
					new AbStringHttpResponseListener() {

						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							if (OnSucessParamTool.onSucessResult(mContext,
									content)) {
								LearnHistoryBean bean = GsonUtils.fromJson(
										content, LearnHistoryBean.class);
								if (bean != null) {
									Learn learn_ = bean.getLearn();
									if (learn_ != null) {
										// The server's resource id, URL and name overwrite the
										// item's lesson fields, so the intent built below points
										// at the last-studied lesson.
										learn.setLesson_id(learn_
												.getRes_id_());
										learn.setResourceUrl(learn_
												.getRes_url_());
										learn.setLesson_name(learn_
												.getRes_name_());
										// The lesson position comes from sortnum_ only when
										// position_ is present, else 0. The lesson start is set
										// from position_ either way.
										if (learn_.getPosition_() != null)

											learn.setLesson_positon(learn_
													.getSortnum_());
										else

											learn.setLesson_positon(0);
										learn.setLesson_start(learn_
												.getPosition_());
									}
									// The intent is launched even when the response has no Learn,
									// using the item's existing values.
									Intent intent = IntentTools
											.getTopIntentValue(mContext,
													learn, user_id);
									mContext.startActivity(intent);
								}
							}
						}

						@Override
						public void onFailure(int statusCode, String content,
											  Throwable error) {
							AbToastUtil.showToast(mContext, error.getMessage());
						}

						@Override
						public void onFinish() {
						}
					});
		}
	}


	/**
	 * 功能：根据学习历史表 跳转 视频
	 */
	private void redictToVideo(final Learn learn, final String user_id) {
		PlayHistoryService service = new PlayHistoryService(mContext);
		// Same history lookup as the carousel path, but keyed by res_id_ of the Learn.
		if (service.getPlayBean(user_id, learn.getId(),
				learn.getRes_id_()) != null) {
			Intent intent = IntentTools.getVideoIntentValue(mContext, learn, user_id);
			mContext.startActivity(intent);
		} else if (learn != null&&!StringHelper.toTrim(user_id).equals("")) {
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setTimeout(20000);
			AbRequestParams params = new AbRequestParams();
			params.put("learn_id", learn.getId());
			params.put("user_id", user_id);
			mAbHttpUtil.get("https://www.learning-platform.example:10060/V2/knowledge/knowledge_getLearnPostion", params,
					new AbStringHttpResponseListener() {

						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							if (OnSucessParamTool.onSucessResult(mContext,
									content)) {
								LearnHistoryBean bean = GsonUtils.fromJson(
										content, LearnHistoryBean.class);
								if (bean != null) {
									Learn learn_ = bean.getLearn();
									if (learn_ != null) {
										// The fetched resource id, URL and name replace the ones
										// on the Learn before the video intent is built.
										learn.setRes_id_(learn_
												.getRes_id_());
										learn.setRes_url_(learn_
												.getRes_url_());
										learn.setRes_name_(learn_
												.getRes_name_());
										// A missing position_ is stored as 0L instead of null.
										// sortnum_ is copied as received.
										if (learn_.getPosition_() != null)

											learn.setPosition_(learn_
													.getPosition_());
										else

											learn.setPosition_(0L);
										learn.setSortnum_(learn_
												.getSortnum_());
									}
									// Launched whether or not the response held a Learn, so the
									// video screen still opens with the item's own values.
									Intent intent = IntentTools
											.getVideoIntentValue(mContext,
													learn, user_id);
									mContext.startActivity(intent);
								}
							}
						}

						@Override
						public void onFailure(int statusCode, String content,
											  Throwable error) {
							// On failure only a toast appears, and the video screen is not opened.
							AbToastUtil.showToast(mContext, error.getMessage());
						}

						@Override
						public void onFinish() {
						}
					});
		}
	}
}
