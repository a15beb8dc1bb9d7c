/*
 * Stores per-user playback history in two local tables: one row per course series
 * (playLearnHistoryTable) that records the last lesson played and its sort number, and one row per
 * lesson (playHistoryTable) that holds the playback position and the finish flag. Reads take the
 * newest matching row by oper_time, and updatePlayHistory writes the series row before handing off
 * to updateLessonPlayHistory for the lesson row. Each method opens its DAO's database and closes
 * it in a finally block. Where a call to the same DAO is needed, it must finish before the caller
 * opens that DAO. Several methods take the user id from the GlobalApplication's current user bean
 * rather than from a parameter.
 */
package com.brivovo.learningapp.dao.common;

import android.app.Activity;
import android.content.Context;

import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.play.UserPlayHistoryBean;
import com.brivovo.learningapp.dao.playHistory.PlayHistoryDao;
import com.brivovo.learningapp.dao.playHistory.PlayLearnHistoryDao;
import com.brivovo.learningapp.table.playHistory.PlayHistoryTable;
import com.brivovo.learningapp.table.playHistory.PlayLearnHistoryTable;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.StringHelper;

import java.util.List;

public class PlayHistoryService {
	private PlayHistoryDao playhistoryDao;
	private PlayLearnHistoryDao playLearnDao;
	private Context mContext;
	private GlobalApplication application;
	private Activity activity;

	/**
	 * The context must be an Activity whose application is a GlobalApplication, or the casts below
	 * throw ClassCastException; both DAOs are built on the same context.
	 */
	public PlayHistoryService(Context mContext) {
		this.mContext = mContext;
		playhistoryDao = new PlayHistoryDao(this.mContext);
		playLearnDao = new PlayLearnHistoryDao(this.mContext);
		activity = (Activity) this.mContext;
		application = (GlobalApplication) activity.getApplication();
	}

	// 得到播放的历史记录
	public PlayHistoryTable getPlayBean(String user_id, String learn_id,
			String lession_id) {
		PlayHistoryTable playhis = null;
		try {
			playLearnDao.startReadableDatabase();
			// If user_id or learn_id is blank after trimming, no query runs and null is returned.
			if (!StringHelper.toTrim(user_id).equals("")
					&& !StringHelper.toTrim(learn_id).equals("")) {
				String sql = "select * from playLearnHistoryTable where user_id=? and learn_id=? order by oper_time desc  ";
				String[] param = new String[] { user_id, learn_id };
				List<PlayLearnHistoryTable> list = playLearnDao.rawQuery(sql,
						param, PlayLearnHistoryTable.class);
				PlayLearnHistoryTable learn = null;
				if (list != null && list.size() > 0) {
					// Rows are ordered newest first, so index 0 is the series row touched most
					// recently.
					learn = list.get(0);
				}
				// 如果该系列课程有播放记录
				if (learn != null) {
					// Resumes the series at its last played lesson and copies the series sort
					// number onto the lesson row; with no series row it falls back to lession_id
					// with sort number 1. The lesson lookup uses the application's user id, not
					// user_id.
					playhis = getPlayLeesonBean(learn.getLesson_id());
					if (playhis != null)
						playhis.setSortnum_(learn.getSortnum());
				} else {
					playhis = getPlayLeesonBean(lession_id);
					if (playhis != null)
						playhis.setSortnum_(1);
				}
			}
		} finally {
			playLearnDao.closeDatabase();
		}
		return playhis;
	}

	// 得到播放的历史记录
	public PlayHistoryTable getPlayLeesonBean(String lession_id) {
		// The id comes from the application's user bean, so a user bean must be set before this is
		// called.
		String user_id = application.getUserBean().getId();
		PlayHistoryTable playhis = null;
		try {
			playhistoryDao.startReadableDatabase();
			if (!StringHelper.toTrim(user_id).equals("")
					&& !StringHelper.toTrim(lession_id).equals("")) {
				String sql = "select * from playHistoryTable where user_id=? and lesson_id = ?  order by oper_time desc  ";
				String[] param = new String[] { user_id, lession_id };
				List<PlayHistoryTable> list = playhistoryDao.rawQuery(sql,
						param, PlayHistoryTable.class);
				if (list != null && list.size() > 0) {
					playhis = list.get(0);
				}
			}
		} finally {
			playhistoryDao.closeDatabase();
		}
		return playhis;
	}

	/**
	 * Returns the user's most recently touched series row across all series, or null when user_id
	 * is blank or nothing matches.
	 */
	public PlayLearnHistoryTable getPlayLearnHistoryByUser(String user_id) {
		PlayLearnHistoryTable playlear = null;
		try {
			playLearnDao.startReadableDatabase();
			if (!StringHelper.toTrim(user_id).equals("")) {
				String sql = "select * from playLearnHistoryTable where user_id=? order by oper_time desc  ";
				String[] param = new String[] { user_id };
				List<PlayLearnHistoryTable> list = playLearnDao.rawQuery(sql,
						param, PlayLearnHistoryTable.class);
				if (list != null && list.size() > 0) {
					playlear = list.get(0);
				}
			}
		} finally {
			playLearnDao.closeDatabase();
		}
		return playlear;
	}

	/**
	 * Returns null rather than an empty list when user_id is blank.
	 */
	public List<PlayLearnHistoryTable> getPlayLearnHistoryListByUser(
			String user_id) {
		List<PlayLearnHistoryTable> list = null;
		try {
			playLearnDao.startReadableDatabase();
			if (!StringHelper.toTrim(user_id).equals("")) {
				String sql = "select * from playLearnHistoryTable where user_id=? order by oper_time desc  ";
				String[] param = new String[] { user_id };
				list = playLearnDao.rawQuery(sql, param,
						PlayLearnHistoryTable.class);
			}
		} finally {
			playLearnDao.closeDatabase();
		}
		return list;
	}

	public PlayLearnHistoryTable getPlayLearnHistoryListByUserAndLessonId(
			String user_id, String lession_id) {
		List<PlayLearnHistoryTable> list = null;
		try {
			playLearnDao.startReadableDatabase();
			// Only user_id is checked for blank; lession_id goes to the query unchanged, and the
			// newest match or null is returned.
			if (!StringHelper.toTrim(user_id).equals("")) {
				String sql = "select * from playLearnHistoryTable where user_id=? and lesson_id = ? order by oper_time desc  ";
				String[] param = new String[] { user_id, lession_id };
				list = playLearnDao.rawQuery(sql, param,
						PlayLearnHistoryTable.class);
			}
		} finally {
			playLearnDao.closeDatabase();
		}
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * Counts by loading every row for the user and taking the list size; returns 0 for a blank id
	 * or no rows.
	 */
	public int getPlayLearnListByUserIdCount(String user_id) throws Exception {
		try {
			playLearnDao.startReadableDatabase();
			if (!StringHelper.toTrim(user_id).equals("")) {
				String sql = "select * from playLearnHistoryTable where user_id=? ";
				String[] param = new String[] { user_id };
				List<PlayLearnHistoryTable> list = playLearnDao.rawQuery(sql,
						param, PlayLearnHistoryTable.class);
				if (list != null && list.size() > 0) {
					return list.size();
				}
			}
		} finally {
			playLearnDao.closeDatabase();
		}
		return 0;
	}

	public UserPlayHistoryBean getPlayLearnListByUserId(String user_id,
			int offset) throws Exception {
		UserPlayHistoryBean userPlayHistoryBean = new UserPlayHistoryBean();
		try {
			if (!StringHelper.toTrim(user_id).equals("")) {

				// This must run before startReadableDatabase, because the count method closes
				// playLearnDao in its finally and would otherwise close the connection this query
				// needs.
				int count = getPlayLearnListByUserIdCount(user_id);
				playLearnDao.startReadableDatabase();
				// Pages of 10 rows, newest first; offset is an int joined into the SQL, so offset
				// 20 returns the 21st to 30th rows.
				String sql = "select * from playLearnHistoryTable where user_id=? order by oper_time desc limit 10 offset "
						+ offset + "  ";
				String[] param = new String[] { user_id };
				List<PlayLearnHistoryTable> list = playLearnDao.rawQuery(sql,
						param, PlayLearnHistoryTable.class);
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						String learn_id_ = list.get(i).getLearn_id();
						if (!StringHelper.toTrim(learn_id_).equals("")) {
							LearnService learnService = new LearnService(
									activity);
							String learn_name = list.get(i).getLearn_name_();
							// Only rows stored without a series name are filled in from
							// LearnService by learn id. The name, images and type are set on the
							// returned objects and are not written back to the table.
							if (StringHelper.toTrim(learn_name).equals("")) {

								Learn learnbean = learnService
										.queryById(learn_id_);
								if (learnbean != null) {
									list.get(i)
											.setLearn_name_(
													learnbean.getName_front());
									list.get(i).setLearn_img_(
											learnbean.getImg());
									list.get(i).setLearn_type_(
											NumberHelper
													.getNull(learnbean.getType()));
									list.get(i).setLearn_img_sec_(
											learnbean.getImg_sec());
								}
							}
						}
					}

					// page_count receives the total row count from the query above, not a number
					// of pages. When the page is empty, the bean is returned with its defaults.
					userPlayHistoryBean.setPage_count(count);
					userPlayHistoryBean.setPlayHistoryList(list);
				}
			}
		} catch (Exception e) {
			// Any exception is printed and swallowed, so callers get an empty or partly filled
			// bean even though the method declares throws Exception.
			e.printStackTrace();
		} finally {
			playLearnDao.closeDatabase();
		}
		return userPlayHistoryBean;
	}

	public void delPlayLearnListByLearnId(String ids, String user_id) {
		if (!StringHelper.toTrim(ids).equals("")
				&& !StringHelper.toTrim(user_id).equals("")) {
			try {
				playLearnDao.startReadableDatabase();
				// ids is a comma-separated list of learn ids with one delete per id, so "a,b" runs
				// two deletes for this user.
				String[] split = ids.split(",");
				for (int i = 0; i < split.length; i++) {
					String sql = "delete from playLearnHistoryTable where learn_id=? and user_id=?";
					playLearnDao.execSql(sql,
							new String[] { split[i], user_id });
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				playLearnDao.closeDatabase();
			}
		}

	}

	public void delPlayLearnAllListByLearnId(String user_id) {
		if (!StringHelper.toTrim(user_id).equals("")) {
			try {
				playLearnDao.startReadableDatabase();
				// Deletes every series row for the user, whatever the learn id.
				String sql = "delete from playLearnHistoryTable where user_id=?";
				playLearnDao.execSql(sql, new String[] { user_id });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				playLearnDao.closeDatabase();
			}
		}

	}

	/**
	 * Replaces all of the current user's series rows with hislist. Rows with a null learn id are
	 * skipped, the result is the value from the last insert (0 if none ran), and failures are
	 * silently ignored.
	 */
	public long saveLearnHistory(List<PlayLearnHistoryTable> hislist) {
		long ret = 0;
		if (hislist != null && hislist.size() > 0) {
			String user_id = application.getUserBean().getId();
			try {
				playLearnDao.startReadableDatabase();
				// The delete uses the application's user id, not the user_id stored on the
				// incoming rows.
				String sql = "delete from playLearnHistoryTable where user_id=?";
				playLearnDao.execSql(sql, new String[] { user_id });
				for (PlayLearnHistoryTable table : hislist) {
					if (table.getLearn_id() != null)
						ret = playLearnDao.insert(table);
				}
			} catch (Exception e) {
			} finally {
				playLearnDao.closeDatabase();
			}
		}
		return ret;
	}

	/**
	 * Same replace-all pattern for lesson rows: the current user's rows are deleted, rows with a
	 * null learn id are skipped, and the last insert's result is returned.
	 */
	public long saveLessonHistory(List<PlayHistoryTable> hislist) {
		long ret = 0;
		if (hislist != null && hislist.size() > 0) {
			String user_id = application.getUserBean().getId();
			try {
				playhistoryDao.startReadableDatabase();
				String sql = "delete from playHistoryTable where user_id=?";
				playhistoryDao.execSql(sql, new String[] { user_id });
				for (PlayHistoryTable table : hislist) {
					if (table.getLearn_id() != null)
						ret = playhistoryDao.insert(table);
				}
			} catch (Exception e) {
			} finally {
				playhistoryDao.closeDatabase();
			}
		}
		return ret;
	}

	/**
	 * 获取播放历史
	 */
	public List<PlayHistoryTable> getPlayLessonHistoryListByUser(String User_id) {
		// Returns null when User_id is blank, otherwise the user's lesson rows newest first.
		List<PlayHistoryTable> list = null;
		try {
			playhistoryDao.startReadableDatabase();
			if (!StringHelper.toTrim(User_id).equals("")) {
				String sql = "select * from playHistoryTable where user_id=? order by oper_time desc  ";
				String[] param = new String[] { User_id };
				list = playhistoryDao.rawQuery(sql, param,
						PlayHistoryTable.class);
			}
		} finally {
			playhistoryDao.closeDatabase();
		}
		return list;
	}

	// 更新某系列课程的播放课程记录
	public void updatePlayHistory(String learn_id, Lesson lession,
			int is_finish, long position) {
		try {
			String[] param = new String[] { learn_id,
					application.getUserBean().getId() };
			playLearnDao.startReadableDatabase();
			String sql = "select * from playLearnHistoryTable where learn_id=? and user_id = ?  order by oper_time desc  ";
			List<PlayLearnHistoryTable> learnlist = playLearnDao.rawQuery(sql,
					param, PlayLearnHistoryTable.class);
			// An existing series row is moved to the new lesson, sort number and time. Otherwise a
			// new row is inserted, and only on insert is learn_type set.
			if (learnlist != null && learnlist.size() > 0) {
				PlayLearnHistoryTable learn = learnlist.get(0);
				if (learn != null) {
					learn.setLesson_id(lession.getId());
					learn.setOper_time(DateHelper.getCurrentTime());
					learn.setSortnum(lession.getSortnum_());
					playLearnDao.update(learn);
				}
				// 更新课程的播放历史记录
				updateLessonPlayHistory(learn_id, lession, is_finish, position);
			} else {
				String userid = param[1];
				PlayLearnHistoryTable learn = new PlayLearnHistoryTable();
				learn.setLearn_id(learn_id);
				learn.setLesson_id(lession.getId());
				learn.setOper_time(DateHelper.getCurrentTime());
				learn.setUser_id(userid);
				learn.setSortnum(lession.getSortnum_());
				learn.setLearn_type_(NumberHelper.getNull(lession.getType()));
				playLearnDao.insert(learn);
				// 更新课程的播放历史记录
				updateLessonPlayHistory(learn_id, lession, is_finish, position);
			}
		} finally {
			playLearnDao.closeDatabase();
		}
	}

	// 更新某课程的播放历史记录
	public void updateLessonPlayHistory(String learn_id, Lesson lession,
			int is_finish, long position) {
		// The row is built with a fresh timestamp and the caller's position; its id and finish
		// flag are chosen below.
		PlayHistoryTable playhis = toDBTableValues(learn_id, lession, position);
		try {
			String userid = application.getUserBean().getId();
			playhistoryDao.startReadableDatabase();
			String sql = "select * from playHistoryTable where lesson_id=? and user_id = ? order by oper_time desc  ";
			String param[] = new String[] { lession.getId(), userid };
			List<PlayHistoryTable> playlist = playhistoryDao.rawQuery(sql,
					param, PlayHistoryTable.class);
			if (playlist != null && playlist.size() > 0) {
				// Reusing the newest row's _id makes the update overwrite that row instead of
				// adding one.
				playhis.set_id(playlist.get(0).get_id());
				// 如果数据库里的记录尚未完成
				if (playlist.get(0).getIs_finish() != 1) {
					// An unfinished lesson takes the caller's flag, while a finished one stays
					// finished whatever is passed.
					playhis.setIs_finish(is_finish);
				} else {
					// 已完成的课程保持完成状态，再次播完时进度归零
					if (!StringHelper.toTrim(learn_id).equals(""))
						playhis.setLearn_id(learn_id);
					playhis.setIs_finish(1);
					// If the stored position is 5000 and is_finish is 1, the position is reset to
					// 0. In every other case the new position from the caller is kept.
					if (playlist.get(0).getPosition() != 0
							&& is_finish == 1)
						playhis.setPosition(0);
				}
				playhistoryDao.update(playhis);
			} else {
				// First play of this lesson: insert with the caller's finish flag and no learn id,
				// which is set only on the already-finished path above.
				playhis.setIs_finish(is_finish);
				playhistoryDao.insert(playhis);
			}
		} finally {
			playhistoryDao.closeDatabase();
		}
	}

	/**
	 * Copies lesson id, name and enter URL, the current user id, position and the current time
	 * onto a new row. The _id, finish flag and learn id are left for the caller to set.
	 */
	private PlayHistoryTable toDBTableValues(String learn_id, Lesson lession,
			long position) {
		PlayHistoryTable playlear = new PlayHistoryTable();
		playlear.setLesson_id(lession.getId());
		playlear.setRes_name(lession.getName());
		playlear.setRes_url(lession.getEnter_url());
		playlear.setUser_id(application.getUserBean().getId());
		playlear.setPosition(position);
		playlear.setOper_time(DateHelper.getCurrentTime());
		return playlear;
	}
}
