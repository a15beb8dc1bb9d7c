/*
 * Builds intents that open VideoActivity for a course, a recorded lesson list or a headline item,
 * and broadcasts control commands to the music service. Each video builder first pauses music,
 * then takes the lesson id, url, name, start position and lesson index from stored play history
 * when it exists, falling back to the source object otherwise. All three builders fill the same
 * extras, with the video path as a one-element array joined to a fixed media host. openOutsideHost
 * decides whether a WebView keeps a URL or passes it to the system.
 */
package com.brivovo.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.bean.TopImageItem;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.dao.common.PlayHistoryService;
import com.brivovo.learningapp.support.http.ResourceCountHttp;
import com.brivovo.learningapp.table.playHistory.PlayHistoryTable;
import com.brivovo.music.activity.MusicService;
import com.brivovo.player.ui.VideoActivity;

import java.util.List;

/**
 * @ClassName: IntentTools
 * @Description: 跳转到playerActivity 携带的数据
 */
public class IntentTools {

	/**
	 * History is looked up by user, learn id and resource id, so a returning user resumes the last
	 * lesson and position. The click is also reported through ResourceCountHttp with type "1" and
	 * the chosen lesson id.
	 */
	public static Intent getVideoIntentValue(Context context, Learn learn, String user_id) {
		// Every video intent builder sends control RUNSTATE_PAUSE to the music service action before
		// building the intent.
		sendBroadcastToService(context, MusicService.RUNSTATE_PAUSE);
		Intent intent = new Intent(context, VideoActivity.class);
		String lesson_id = null;
		String res_url = null;
		String res_name = null;
		// 开始时间
		long startPos = 0;
		// 课时序号
		int index = 0;
		PlayHistoryService playHistoryService = new PlayHistoryService(context);
		PlayHistoryTable playBean = playHistoryService.getPlayBean(user_id, learn.getId(), learn.getRes_id_());
		if (playBean != null) {
			lesson_id = playBean.getLesson_id();
			res_url = playBean.getRes_url();
			res_name = playBean.getRes_name();
			startPos = playBean.getPosition();
			index = playBean.getSortnum_();
		} else {
			lesson_id = learn.getRes_id_();
			res_url = learn.getRes_url_();
			res_name = learn.getRes_name_();
			index = learn.getSortnum_();
			startPos = learn.getPosition_();
		}
		intent.putExtra("lesson_id", lesson_id);
		intent.putExtra("learn_name", learn.getName_front());
		intent.putExtra("learn_id", learn.getId());
		// The prefix is joined to res_url with no separator, so res_url is expected to begin with
		// its own path slash.
		intent.putExtra("video_path",
				new String[] { "http://media.example:10100" + res_url });
		intent.putExtra("video_name", res_name);
		intent.putExtra("startpos", startPos);// 开始时间
		intent.putExtra("position", index);
		intent.putExtra("user_id", user_id);
		new ResourceCountHttp(context).clickResource("1",user_id,lesson_id);
		return intent;
	}
	
		
	/**
	 * History is supplied by the caller rather than looked up, and no click is reported.
	 */
	public static Intent getRecordVideoIntent(Context context, Learn learn,PlayHistoryTable playBean,List<Lesson> list,String userId) {
		sendBroadcastToService(context, MusicService.RUNSTATE_PAUSE);
		Intent intent = new Intent(context, VideoActivity.class);
		String lesson_id = null;
		String res_url = null;
		String res_name = null;
		// 开始时间
		long startPos = 0;
		// 课时序号
		int index = 0;
		if (playBean != null) {
			lesson_id = playBean.getLesson_id();
			res_url = playBean.getRes_url();
			res_name = playBean.getRes_name();
			startPos = playBean.getPosition();
			index = playBean.getSortnum_();
		} else {
			// Without history, the first lesson of list plays from position 0 with index 1; in
			// that case list must be non-empty.
			Lesson lesson = null;
			if(list != null && list.size()>0){
				lesson = list.get(0);
			}
			res_url = lesson.getEnter_url();
			res_name = lesson.getName();
			lesson_id = lesson.getId();
			index = 1;
		}
		intent.putExtra("lesson_id", lesson_id);
		intent.putExtra("learn_name", learn.getName_front());
		intent.putExtra("learn_id", learn.getId());
		intent.putExtra("video_path",
				new String[] { "http://media.example:10100" + res_url });
		intent.putExtra("video_name", res_name);
		intent.putExtra("startpos", startPos);// 开始时间
		intent.putExtra("position", index);
		intent.putExtra("user_id", userId);
		return intent;
	}
	
	
	/**头条**/
	public static Intent getTopIntentValue(Context context,TopImageItem item,String user_id) {
		sendBroadcastToService(context, MusicService.RUNSTATE_PAUSE);
		Intent intent = new Intent(context, VideoActivity.class);
		String lesson_id = null;
		String res_url = null;
		String res_name = null;
		// 开始时间
		long startPos = 0;
		// 课时序号
		int index = 0;
		PlayHistoryService playHistoryService = new PlayHistoryService(context);
		// The history key uses the item's id and its lesson id.
		PlayHistoryTable playBean = playHistoryService.getPlayBean(user_id,
				item.getId(), item.getLesson_id());
		if (playBean != null) {
			lesson_id = playBean.getLesson_id();
			res_url = playBean.getRes_url();
			res_name = playBean.getRes_name();
			startPos = playBean.getPosition();
			index = playBean.getSortnum_();
		} else {
			lesson_id = item.getLesson_id();
			res_url = item.getResourceUrl();
			res_name = item.getLesson_name();
			index = item.getLesson_positon();
			startPos = item.getLesson_start();
		}
		intent.putExtra("lesson_id", lesson_id);
		// learn_name and learn_id come from the item's title and id, so VideoActivity receives the
		// same keys as it does for a course.
		intent.putExtra("learn_name", item.getTitle());
		intent.putExtra("learn_id", item.getId());
		intent.putExtra("video_path",
				new String[] { "http://media.example:10100" + res_url });
		intent.putExtra("video_name", res_name);
		intent.putExtra("startpos", startPos);// 开始时间
		intent.putExtra("position", index);
		intent.putExtra("user_id", user_id);
		return intent;
	}
	
	
	/**
	 * 
	 * @Title: sendBroadcastToService
	 * @Description:发送广播通知service
	 * @param context
	 * @param command
	 */
	public static void sendBroadcastToService(Context context, int command) {
		// Implicit broadcast: any receiver registered for this action string gets the command int
		// under the "control" extra.
		Intent intent = new Intent();
		intent.setAction("com.fibrcmbj.music.activity.MusicService");
		intent.putExtra("control", command);
		context.sendBroadcast(intent);
	}

	/**
	 * A WebView that exposes the app bridge keeps only pages of its own host. Any other url is
	 * handed to the system, and true is returned so the WebView does not load it.
	 */
	public static boolean openOutsideHost(Context context, String url, String host) {
		Uri uri = Uri.parse(url);
		// The host comparison is exact and case-sensitive, and a relative or unparsable URL has a
		// null host, so it is handed to the system.
		if (host.equals(uri.getHost())) {
			return false;
		}
		// A failed launch, such as no app able to view the URI, is only logged, and true is still
		// returned so the WebView does not load the URL.
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
