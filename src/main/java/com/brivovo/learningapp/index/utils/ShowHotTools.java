/*
 * Decides whether the red-dot badges for shares and personal messages should show, and turns them
 * on by calling showMessage on static loading views that other screens keep. The counts come from
 * two local message services built from the context passed to the first getInstance call; later
 * calls reuse that instance and ignore their own context. For new share content, a stored time, if
 * there is one, is sent to the server, and a trimmed reply of "true" lights the share badges; with
 * no stored time the badges light at once. No code here hides a badge.
 */
package com.brivovo.learningapp.index.utils;

import android.content.Context;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.brivovo.learningapp.activity.DiscoverActivity;
import com.brivovo.learningapp.activity.PersonalActivity;
import com.brivovo.learningapp.adapter.share.ShareTools;
import com.brivovo.learningapp.dao.message.service.MessageService;
import com.brivovo.learningapp.dao.share.service.ShareMessageService;
import com.brivovo.learningapp.view.MainContentFragment;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

/**
 * @Description:消息红点管理类
 */
public class ShowHotTools {
	
	private Context mContext;
	private ShareMessageService messageService ;
	private MessageService service;
	public static String FIBRLINK_SER_BOASTRESEVER = "com.fibrcmbj.server.boastResever";
	
/********************************************instance********************************************/
	
	private static ShowHotTools instance;
	
	/**
	 * Double-checked locking: the outer test skips the lock once the instance exists, and the
	 * inner test stops two threads that both saw null from each building one.
	 */
	public static ShowHotTools getInstance(Context context){
		if(instance == null){
			synchronized (ShowHotTools.class) {
				if(instance == null)
					instance = new ShowHotTools(context);
			}
		}
		return instance;
	}
	
/********************************************private init********************************************/
	
	protected ShowHotTools(Context context){
		mContext = context;
		// Both services are created once, with the first caller's context, and are shared by every
		// later caller of the singleton.
		messageService = new ShareMessageService(context);
		service = new MessageService(context);
	}
	
/*************************************Share********************************************************/
	private AbHttpUtil httpUtil;
	/**
	 * 是否显示分享红点
	 */
	public boolean IsShowShareHot(){
		// The share badge is due when the share message store holds at least one record; a count
		// of 0 gives false.
		return messageService.getMessageBeanCount() > 0 ? true : false;
	}
	
	/**
	 * 显示分享红点
	 */
	public void ShowShareHot(){
		// Each target is a static field that stays null until its screen sets it, so each is
		// tested before use; if neither is set, the call does nothing.
		if(MainContentFragment.mainMessageLoading != null)
			MainContentFragment.mainMessageLoading.showMessage();
		if (DiscoverActivity.messageLoading != null)
			DiscoverActivity.messageLoading.showMessage();
	}
	
	/***************************************PersonMsg****************************************************/
	
	/**
	 * 是否显示个人消息红点
	 */
	public boolean IsShowPersonMsgHot(){
		// Counts messages that match the two codes "0" and "1" passed to getMessageCount; any
		// count above zero means the badge is due.
		return service.getMessageCount(new String[]{"0", "1"}) > 0 ? true : false;
	}
	
	/**
	 * 显示个人消息红点
	 */
	public void ShowPersonMsgHot(){
		if(PersonalActivity.messageLoading != null)
			PersonalActivity.messageLoading.showMessage();
		if (MainContentFragment.personMainMessageLoading != null)
			MainContentFragment.personMainMessageLoading.showMessage();
	}
	
	/*************************************Share Content********************************************/
	
	/**
	 * 是否显示最新相关动态红点
	 */
	public void IsShowNewShareContentHot(User bean){
		// Only a user whose is_exam_message is 1 is checked; any other value leaves the badges
		// unchanged. The bean must not be null.
		if(bean.getIs_exam_message() == 1){
			String curTime = ShareTools.getShareNewTime(mContext);
			// If the stored time trims to nothing, the badges are lit without a request; otherwise
			// the server's reply decides.
			if(!StringHelper.toTrim(curTime).equals("")){
				loadLastData(curTime);
			} else {
				if(MainContentFragment.mainMessageLoading != null)
					MainContentFragment.mainMessageLoading.showMessage();
				if (DiscoverActivity.messageLoading != null)
					DiscoverActivity.messageLoading.showMessage();
			}
		}
	}
	
	/**
	 * 读取最新的相关动态数量
	 * @param curTime
	 */
	private void loadLastData(String curTime) {
		// Created lazily on first use and kept for later checks.
		if (httpUtil == null)
			httpUtil = AbHttpUtil.getInstance(mContext);
		AbRequestParams params = new AbRequestParams();
		// 参数
		params.put("curTime", curTime);
		httpUtil.setTimeout(20000);
		String json = "https://www.learnapp.example:10060/V2/share/share_loadShareLastDataNum";
		httpUtil.get(json, params, new AbStringHttpResponseListener() {
			
			@Override
			public void onStart() {
			
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				// The body is first checked by onSucessResult; only then is its trimmed text
				// compared with "true", and any other text leaves the badges as they are.
				boolean onSucess = OnSucessParamTool.onSucessResult(mContext,content);
				if(onSucess){
					String is_exam = StringHelper.toTrim(content);
					if("true".equals(is_exam)){
						if(MainContentFragment.mainMessageLoading != null)
							MainContentFragment.mainMessageLoading.showMessage();
						if (DiscoverActivity.messageLoading != null)
							DiscoverActivity.messageLoading.showMessage();
					}
				} 
			}
			
			// Failures are ignored, so the badges stay as they were.
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
			}
			
			@Override
			public void onFinish() {
				
			}
		});
	}
	
}
