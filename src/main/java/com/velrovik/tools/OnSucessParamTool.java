/*
 * Maps a server reply string to user feedback and decides whether the caller may go on using it as
 * data. onSucessResult checks the raw reply, while onSucessResultDEC first decrypts it with the
 * send key and then checks it. Most error codes only show a toast. Code 506 instead builds a
 * logout dialog and stores its activity and builder in static fields. The dialog's confirm button
 * then calls exitApp, which reads those fields, clears the stored login, opens the login screen
 * and releases both fields.
 */
package com.velrovik.tools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ab.util.AbToastUtil;
import com.brivovo.music.activity.MusicService;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.db.service.UserService;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.login.LoginActivity1;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.ldzp.view.CustomDialog;
import com.velrovik.tools.security.AESCryptos;

/**
 * Turns a server reply code into a toast or a forced-logout dialog. True means the caller may use
 * the reply as data. The static fields keep the activity and dialog builder of the shown logout
 * dialog so that exitApp can reach them.
 */
public class OnSucessParamTool{
	private static CustomDialog.Builder builder;
	private static Activity active;
	/**
	 * Assigned only inside exitApp, from the application of the stored activity.
	 */
	private static GlobalApplication myapplication;

	public static boolean onSucessResult(Context context, String result){
		// A reply that trims to nothing counts as usable and is not checked further.
		if (StringHelper.toTrim(result).equals("")){
			return true;
		}
		// The first codes match both the plain and the ".0" spelling, so "500" and "500.0" give
		// the same toast.
		if (result.equals("500") || result.equals("500.0")){
			AbToastUtil.showToast(context, "操作失败");
			return false;
		}
		else if (result.equals("502") || result.equals("502.0")){
			AbToastUtil.showToast(context, "服务器出现异常");
			return false;
		}
		else if (result.equals("503") || result.equals("503.0")){
			AbToastUtil.showToast(context, "对象已经存在");
			return false;
		}
		else if (result.equals("504") || result.equals("504.0") || result.equals("\"504\"")){
			AbToastUtil.showToast(context, "参数为空");
			return false;
		}
		else if (result.equals("505") || result.equals("505.0")){
			AbToastUtil.showToast(context, "对象不存在");
			return false;
		}
		else if (result.equals("506") || result.equals("506.0")){
			// The context is cast to Activity only in this branch, so callers that pass a
			// non-Activity context work for every other code.
			active = (Activity) context;
			builder = new CustomDialog.Builder(active);
			builder.setCancelAbleOut(false);
			builder.setTitle("账号异常提示");
			builder.setMessage("您的账号在其他地方登录，若有疑问，请联系管理员");
			builder.setPositiveButton(active.getResources().getString(R.string.dconfirm), new android.content.DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which){
					dialog.dismiss();
					exitApp();
				}
			});
			// The dialog is shown only while the activity is alive; otherwise the statics are
			// cleared at once, because no button press will ever reach exitApp to release them.
			if (!active.isFinishing()){
				builder.create().show();
			} else {
				active = null;
				builder = null;
			}
			return false;
		}
		else if (result.equals("602")){
			AbToastUtil.showToast(context, "考试已通过  无法再次参加！");
			return false;
		}
		else if (result.equals("603")){
			AbToastUtil.showToast(context, "考试已参加  无法再次参加！");
			return false;
		}
		else if (result.equals("604")){
			AbToastUtil.showToast(context, "考试正在阅卷！");
			return false;
		}
		else if (StringUtils.isEmpty(result)){
			AbToastUtil.showToast(context, "未上传考试试卷");
			return false;
		}
		else if (result.equals("518")){
			AbToastUtil.showToast(context, "参数值被篡改");
			return false;
		}
		else if (result.equals("519")){
			AbToastUtil.showToast(context, "未购买");
			return false;
		}
		else if (result.equals("521")){
			AbToastUtil.showToast(context, "商户订单已支付");
			return false;
		}
		else if (result.equals("522")){
			AbToastUtil.showToast(context, "支付通道暂未打开，请走线下支付");
			return false;
		}
		// Any reply that matches no code is treated as usable.
		return true;
	}

	public static boolean onSucessResultDEC(Context context, String result){
		// The cast happens before any check, so every call, even with a blank reply, needs an
		// Activity context.
		Activity activity = (Activity) context;
		// The blank test runs on the still-encrypted text, before decryption.
		if (StringHelper.toTrim(result).equals("")){
			return true;
		}
		// After decryption only exact spellings match, and codes 518, 519 and 522 are not checked
		// here, so they return true.
		result = AESCryptos.aesDecrypt(result, AESCryptos.SEND_KEY);
		if (result.equals("500")){
			AbToastUtil.showToast(context, "操作失败");
			return false;
		}
		else if (result.equals("502")){
			AbToastUtil.showToast(context, "服务器出现异常");
			return false;
		}
		else if (result.equals("503")){
			AbToastUtil.showToast(context, "对象已经存在");
			return false;
		}
		else if (result.equals("504")){
			AbToastUtil.showToast(context, "参数为空");
			return false;
		}
		else if (result.equals("505")){
			AbToastUtil.showToast(context, "对象不存在");
			return false;
		}
		else if (result.equals("506")){
			// Same logout flow as code 506 in onSucessResult, reusing the activity cast at entry.
			active = activity;
			builder = new CustomDialog.Builder(active);
			builder.setCancelAbleOut(false);
			builder.setTitle("账号异常提示");
			builder.setMessage("您的账号在其他地方登录，若有疑问，请联系管理员");
			builder.setPositiveButton(active.getResources().getString(R.string.dconfirm), new android.content.DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which){
					dialog.dismiss();
					exitApp();
				}
			});
			if (!active.isFinishing()){
				builder.create().show();
			} else {
				active = null;
				builder = null;
			}
			return false;
		}
		else if (result.equals("602")){
			AbToastUtil.showToast(context, "考试已通过  无法再次参加！");
			return false;
		}
		else if (result.equals("603")){
			AbToastUtil.showToast(context, "考试已参加  无法再次参加！");
			return false;
		}
		else if (result.equals("604")){
			AbToastUtil.showToast(context, "考试正在阅卷！");
			return false;
		}
		else if (StringUtils.isEmpty(result)){
			AbToastUtil.showToast(context, "未上传考试试卷");
			return false;
		}
		else if (result.equals("521")){
			AbToastUtil.showToast(context, "商户订单已支付");
			return false;
		}
		return true;
	}

	/**
	 * Works on the activity stored when the logout dialog was shown, and releases it afterwards.
	 * If no user id is known, nothing else happens.
	 */
	private static void exitApp(){
		builder.create().hide();
		// Relies on active being set by the 506 branch; the listener can only fire from a dialog
		// that was shown, and showing it requires active to be set.
		myapplication = ((GlobalApplication) active.getApplication());
		User user;
		String userId = null;
		if (myapplication != null){
			user = myapplication.getUserBean();
			if (user != null){
				userId = user.getId();
			}
		}
		if (!StringHelper.toTrim(userId).equals("")){
			UserService userService = new UserService(active);
			user = userService.getUser(userId);
			if (user != null){
				// Password and token are blanked both in the stored user row and in the
				// application's login params.
				user.setPassword("");
				user.setToken_("");
				userService.updateUser(user);
				myapplication.updateLoginParams(user);
			}
			// The exit flag is set before the activity finishes and the login screen starts.
			myapplication.setExit(true);
			// The music service is stopped only when its static player exists.
			if (MusicService.mediaPlayer != null){
				active.stopService(new Intent(active, MusicService.class));
			}
			// The stored activity is finished first and Constant.exit runs next; the login
			// activity is then started from the finishing activity's context.
			active.finish();
			Constant.exit();
			Intent intent = new Intent(active, LoginActivity1.class);
			active.startActivity(intent);
		}
		// Both statics are cleared on every path, even when no user id was found, so the activity
		// is not held after the dialog closes.
		active = null;
		builder = null;
	}
}
