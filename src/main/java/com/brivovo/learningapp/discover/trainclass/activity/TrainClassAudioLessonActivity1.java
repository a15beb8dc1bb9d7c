/*
 * Plays a list of lesson audio tracks through a bound service and reports listening progress to a
 * server. onCreate registers on the event bus, reads the lesson list, track index, start position
 * and ids from the launching Intent, and binds the service; once it connects, the record at
 * current starts playing. A static Handler receives duration and position in milliseconds, stores
 * them in static fields and refreshes the seek bar and time labels; savePlayPosition later sends
 * the stored position. The previous and next buttons and bus event 20023 move current, update
 * lesson_id and restart playback at that record's saved position. Leaving or destroying the screen
 * posts bus event 20024 and saves the position.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ab.global.AbAppConfig;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.discover.trainclass.bean.PhoneCodeMsg;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassLessonBean;
import com.brivovo.learningapp.discover.trainclass.utils.TrainaClassService;
import com.brivovo.learningapp.person.trainclassmanager.utilsclass.Iservice;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.MainMenuFragment;
import com.brivovo.music.view.MusicPlayView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NetUtils;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;

import java.util.List;

public class TrainClassAudioLessonActivity1 extends Activity implements View.OnClickListener {

	/**
	 * Static so the static mHandler can reach these views; onDestroy sets them to null, and the
	 * handler checks tv_play_time before touching any of them.
	 */
	public static Button mPlayPause;
	private Button mPrevious;
	private Button mNext;
	public static MusicPlayView mPlayView;
	public static TextView playName;
	public static SeekBar skbMusic;
	public static TextView tv_total_duration;
	/**
	 * Index into bean's records for the track being played; it starts from the "num" extra and is
	 * moved by previous, next and event 20023.
	 */
	public static int current;
	private String name;
	TrainClassLessonBean bean;
	/**
	 * Id of the lesson being played; it is sent with every save and finish request, so it must
	 * change only after the old lesson has been reported.
	 */
	public static String lesson_id;
	public static String learn_id;
	public static String trainclassId;
	public static List<TrainClassLessonBean.TrainClassLessonItemBean> lessonList;
	private int time;
	private Button btnContent;
	private ImageView btnClose;
	public static String imgUrl;
	/**
	 * Last position and duration, in milliseconds, delivered to mHandler; savePlayPosition sends
	 * playtime divided by 1000.
	 */
	private static int playtime, totaltime;

	private Context mContext;
	private AbHttpUtil mAbHttpUtil;
	private Iservice mIservice;
	/**
	 * Holds the service binder; every playback call in this class goes through mIservice once it
	 * has been set here.
	 */
	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// 当service绑定成功时,拿到服务里面的数据
			mIservice = (Iservice) binder;
			// Starts the track at current; play_position is in seconds, so a "time" extra of 90
			// becomes an offset of 90000 ms.
			mIservice.callPlayMusic("http://media.example:10100"
					+ bean.getData().getRecords().get(current).getEnterUrl()
					+ "?token="
					+ getSharedPreferences(AbAppConfig.SHARED_PATH,
							MODE_PRIVATE).getString(
							"JSESSIONID", null),play_position*1000);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mIservice.stopMusic();
		}
	};
	/**
	 * Start position in seconds for the first track, copied from the "time" extra in initView.
	 */
	public static int play_position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trainclassaudio_play);
		mContext = this;
		// Registers rxBusEvent for bus events; unRegister in onDestroy removes it.
		RxBus.get().register(this);// 注册总线
		initView();
		addListener();
	}

	/**
	 * Treats event 20023 as the end of the current track: it clears the display, reports the
	 * finished lesson, then moves to the next record and plays it from its saved position.
	 */
	@Subscribe(code = 20023)
	public void rxBusEvent(Entity entity) {
		if (entity != null) {
			tv_play_time.setText("00:00");
			skbMusic.setProgress(0);
			// playFinish must run before lesson_id changes below, because it reads lesson_id at
			// once to build its request.
			playFinish();
			// With 3 records, current 1 advances to 2; at current 2 the finish is still reported,
			// but nothing further is played.
			if (current < bean.getData().getRecords().size() - 1) {
				current++;// 下一首歌能继续播著
			} else {
				return;
			}
			lesson_id = bean.getData().getRecords().get(current).getLessonId();
			// getPosition is wrapped in a Double and truncated to whole seconds, so 12.7 becomes
			// 12 and then 12000 ms.
			mIservice
					.callPlayMusic("http://media.example:10100"
							+ bean.getData().getRecords().get(current)
									.getEnterUrl()
							+ "?token="
							+ getSharedPreferences(AbAppConfig.SHARED_PATH,
									MODE_PRIVATE).getString(
									"JSESSIONID",
									null),	new Double(bean.getData().getRecords().get(current).getPosition()).intValue()*1000);
		}
	}

	private void addListener() {
		mPlayPause.setOnClickListener(this);
		mNext.setOnClickListener(this);
		mPrevious.setOnClickListener(this);
		btnContent.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		skbMusic.setOnSeekBarChangeListener(sChangeListener);
	}

	/**
	 * Progress is in milliseconds because mHandler sets the bar's max to the duration; the labels
	 * follow the drag, and the seek is sent only on release.
	 */
	protected SeekBar.OnSeekBarChangeListener sChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			tv_play_time.setText(formatSecondTime(seekBar.getProgress()));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			tv_play_time.setText(formatSecondTime(seekBar.getProgress()));
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mIservice.callSeekTo(seekBar.getProgress());
		}
	};

	/**
	 * Finds the views, reads the Intent extras into fields and binds the playback service; the
	 * track starts in onServiceConnected rather than here.
	 */
	private void initView() {
		playName = (TextView) findViewById(R.id.audio_play_txt_name);
		mPlayView = (MusicPlayView) findViewById(R.id.layout_media_play_view);
		mPlayPause = (Button) findViewById(R.id.btn_play_pause);
		mNext = (Button) findViewById(R.id.btn_next);
		mPrevious = (Button) findViewById(R.id.btn_previous);
		skbMusic = (SeekBar) findViewById(R.id.sb_player_playprogress);
		tv_play_time = (TextView) findViewById(R.id.tv_player_playing_time);
		tv_total_duration = (TextView) findViewById(R.id.tv_player_playering_duration);
		btnContent = (Button) findViewById(R.id.audio_comment_btn);
		btnClose = (ImageView) findViewById(R.id.audio_close_btn);

		name = getIntent().getStringExtra("name");
		trainclassId = getIntent().getStringExtra("trainclassId");
		learn_id = getIntent().getStringExtra("learnId");
		lesson_id = getIntent().getStringExtra("lessonId");
		time = getIntent().getIntExtra("time", 0);
		current = getIntent().getIntExtra("num", 0);
		play_position = time;
		bean = (TrainClassLessonBean) getIntent().getSerializableExtra("music");
		// Without a "music" extra the service is never bound and mIservice stays null; onDestroy
		// unbinds only under this same condition.
		if (bean != null) {
			String url = "http://media.example:10100"
					+ bean.getData().getRecords().get(current).getEnterUrl()
					+ "?token="
					+ getApplication()
							.getSharedPreferences(AbAppConfig.SHARED_PATH,
									MODE_PRIVATE)
							.getString(
									"JSESSIONID",
									null);
			Intent intent = new Intent(TrainClassAudioLessonActivity1.this,
					TrainaClassService.class);
			// The full track URL is also passed to the service as the "name" extra when it is
			// bound.
			intent.putExtra("name", url);
			bindService(intent, conn, Context.BIND_AUTO_CREATE);

		} else {
			AbToastUtil.showToast(TrainClassAudioLessonActivity1.this, "播放路径出现问题");
		}

		TrainClassLessonBean bean = (TrainClassLessonBean) getIntent()
				.getSerializableExtra("music");
		// 获取上一个activityList数据
		imgUrl = getIntent().getStringExtra("imgurl");
		ImageView imageView = (ImageView) mPlayView
				.findViewById(R.id.avatar);
		FibrlinkImageLoaderUtils.getImageLoaderUtils(this).loadImageByresource(
				imageView, imgUrl);
		// Also shows the cover in MainMenuFragment's audio image when that view exists.
		if (MainMenuFragment.audioImgView != null) {
			FibrlinkImageLoaderUtils.getImageLoaderUtils(this)
					.loadImageByresource(MainMenuFragment.audioImgView, imgUrl);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 当该activity,切换到后台时调用
	@Override
	protected void onUserLeaveHint() {
		// Runs when the user leaves the activity: posts event 20024 and saves the current position
		// in seconds.
		Entity entity = new Entity();
		entity.setMsg("nihao");
		RxBus.get().send(20024, entity);
		savePlayPosition(1);
		super.onUserLeaveHint();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops playback and finishes the activity; the key still goes on to the superclass
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击了返回键
			mIservice.stopMusic();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The null check covers a service that was never bound or has not connected yet.
		if (mIservice != null) {
			mIservice.stopMusic();
		}
		Entity entity = new Entity();
		entity.setMsg("nihao");
		RxBus.get().send(20024, entity);
		savePlayPosition(1);
		if (bean != null) {
			unbindService(conn);
		}
		RxBus.get().unRegister(this);
		// mHandler is static, so pending messages are removed here so that none are handled after
		// this activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		mPlayPause = null;
		mPlayView = null;
		playName = null;
		skbMusic = null;
		tv_total_duration = null;
		tv_play_time = null;
		finish();
		super.onDestroy();
	}

	/**
	 * Takes milliseconds: 125000 becomes 125 seconds for DateHelper.secToTime, and 0 returns
	 * "00:00" right away.
	 */
	public static String formatSecondTime(int time) {
		if (time == 0) {
			return "00:00";
		}
		time = time / 1000;
		return DateHelper.secToTime(time);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_play_pause:
			// Play and pause are handed to the service, together with the button and view it
			// should update.
			mIservice.changeui(mPlayPause, mPlayView);
			break;
		case R.id.btn_previous:
			mIservice.stopMusic();
			// The position is saved while lesson_id still names the track being left.
			savePlayPosition(1);
			// 判断是否是第一首歌,如果是 自动定位到第一首
			if (current == 0) {
				current = 0;
			} else {
				current--;
			}
			lesson_id = bean.getData().getRecords().get(current).getLessonId();
			mIservice
					.callPlayMusic(
							"http://media.example:10100"
									+ bean.getData().getRecords().get(current)
											.getEnterUrl()
									+ "?token="
									+ getSharedPreferences(
											AbAppConfig.SHARED_PATH,
											MODE_PRIVATE)
											.getString(
													"JSESSIONID",
													null)
									,new Double(bean.getData().getRecords().get(current).getPosition()).intValue()*1000);
			break;
		case R.id.btn_next:
			mIservice.stopMusic();
			savePlayPosition(1);
			// At the last record, current stays at the last index; with 3 records, index 2
			// restarts itself.
			if (current < bean.getData().getRecords().size() - 1) {
				current++;// 下一首歌能继续播著
			} else {
				current = bean.getData().getRecords().size() - 1;
			}
			lesson_id = bean.getData().getRecords().get(current).getLessonId();
			mIservice
					.callPlayMusic(
							"http://media.example:10100"
									+ bean.getData().getRecords().get(current)
											.getEnterUrl()
									+ "?token="
									+ getSharedPreferences(
											AbAppConfig.SHARED_PATH,
											MODE_PRIVATE)
											.getString(
													"JSESSIONID",
													null),new Double(bean.getData().getRecords().get(current).getPosition()).intValue()*1000);
			break;
		case R.id.audio_close_btn:
			this.finish();
			break;
		case R.id.audio_comment_btn:
			// 查看此时的网络情况
			if (!NetUtils.isNetworkAvailable(this)) {
				AbToastUtil.showToast(TrainClassAudioLessonActivity1.this,
						"无法连接到网络");
			} else {
				Intent intent = new Intent(this, TrainClassBbsActivity.class);
				intent.putExtra("learnId", learn_id);
				intent.putExtra("trainclassId", trainclassId);
				intent.putExtra("name", name);
				startActivity(intent);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Saves progress for lesson_id: isFinished 0 sends position "0", and any other value sends
	 * playtime in seconds, so 95400 ms becomes "95". Only a failure is shown, as a toast.
	 */
	public void savePlayPosition(final int isFinished) {
		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		mAbHttpUtil.setTimeout(10000);
		AbRequestParams params = new AbRequestParams();
		params.put("trainclassId", trainclassId);
		params.put("learnId",learn_id);
		params.put("lessonId",lesson_id);
		if(isFinished==0){
			params.put("position","0");
		}else{
			params.put("position",""+playtime/1000);
		}
		mAbHttpUtil.post("https://www.example:10090/gansuTrainApiV2/classLearn/saveLearnRecord", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbToastUtil.showToast(mContext, error.getMessage());
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(int statusCode, String content) {

					}
				});

	}

	/**
	 * Reports that the current lesson has finished playing; when the server confirms success, its
	 * saved position is reset to zero.
	 */
	private void playFinish() {
		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		mAbHttpUtil.setTimeout(10000);
		AbRequestParams params = new AbRequestParams();
		params.put("trainclassId", trainclassId);
		params.put("learnId",learn_id);
		params.put("lessonId",lesson_id);
		// The lesson id is captured now because rxBusEvent moves lesson_id to the next track
		// before this response arrives.
		final String finishedLessonId = lesson_id;
		mAbHttpUtil.post("https://www.example:10090/gansuTrainApiV2/classLearn/overLessonPlay", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						if (OnSucessParamTool.onSucessResult(
								TrainClassAudioLessonActivity1.this, content)) {
							PhoneCodeMsg phoneCodeMsg = GsonUtils.fromJson(
									content, PhoneCodeMsg.class);
							if (phoneCodeMsg.isSuccess()) {
                                // lesson_id is set back to the finished lesson only while
                                // savePlayPosition(0) builds its params, which it does at once,
                                // and is then restored to the next lesson.
                                String nextLessonId = lesson_id;
                                lesson_id = finishedLessonId;
                                savePlayPosition(0);
                                lesson_id = nextLessonId;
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

					@Override
					public void onStart() {

					}
				});


	}


	/** 播放时长 */
	public static TextView tv_play_time;
	/**
	 * Expects a Bundle with "duration" and "currentPosition" in milliseconds; it stores them
	 * before the null check, so positions are still kept after the views are cleared.
	 */
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int duration = bundle.getInt("duration");
			int currentPosition = bundle.getInt("currentPosition");
			playtime = currentPosition;
			totaltime = duration;
			if (tv_play_time == null) {
				return;
			}
			tv_play_time.setText(formatSecondTime(currentPosition));
			tv_total_duration.setText(formatSecondTime(duration));
			// The max is set before the progress, so a position beyond the old max is not clamped.
			skbMusic.setMax(totaltime);
			skbMusic.setProgress(playtime);
		}
	};

}
