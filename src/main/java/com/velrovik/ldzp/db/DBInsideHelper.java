/*
 * Opens the app's SQLite file through AbDBHelper and keeps its tables in step with the entity
 * classes listed in clazz. onCreate builds every listed table when the file reports version 0.
 * onUpgrade picks its steps by the target version: it may rebuild all tables, rebuild a single
 * table empty by drop and create, or rename a table, recreate it from its entity class and copy
 * the old rows back with INSERT ... SELECT. The paths for targets 2, 3 and 7 end by stamping
 * DBVERSION with setVersion. Case 7 reaches earlier steps by calling onUpgrade again.
 */
package com.velrovik.ldzp.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ab.db.orm.AbDBHelper;
import com.ab.db.orm.AbTableHelper;
import com.brivovo.exam.bean.ExamAnswerCache;
import com.brivovo.exam.bean.MnksRecord;
import com.brivovo.exam.bean.PracticeProgress;
import com.brivovo.exam.bean.QuestionBank;
import com.brivovo.exam.bean.QuestionModule;
import com.brivovo.exam.bean.QuestionStation;
import com.brivovo.exam.bean.QuestionSubject;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassQuestionBank;
import com.brivovo.learningapp.discover.trainclass.bean.TrainAddressItem;
import com.brivovo.learningapp.index.bean.HistoryBankBean;
import com.brivovo.learningapp.index.bean.QuestionBankBean;
import com.brivovo.learningapp.index.channel.bean.ChannelItem;
import com.brivovo.learningapp.table.DownloadTaskinfo;
import com.brivovo.learningapp.table.LearnLessonTable;
import com.brivovo.learningapp.table.LearnTable;
import com.brivovo.learningapp.table.LessonTable;
import com.brivovo.learningapp.table.doc.DocIndexTable;
import com.brivovo.learningapp.table.index.IndexListTable;
import com.brivovo.learningapp.table.message.MessageBeans;
import com.brivovo.learningapp.table.playHistory.PlayHistoryTable;
import com.brivovo.learningapp.table.playHistory.PlayLearnHistoryTable;
import com.brivovo.learningapp.table.search.SearchHistoryTable;
import com.brivovo.learningapp.table.share.ShareBeanTable;
import com.brivovo.learningapp.table.share.ShareHotBeanTable;
import com.brivovo.learningapp.table.share.ShareImageBeanTable;
import com.brivovo.learningapp.table.share.ShareMessageTable;
import com.brivovo.learningapp.table.share.ShareRepLyBeanTable;
import com.brivovo.learningapp.table.videoIndex.VideoListTable;
import com.brivovo.learningapp.table.voice.VoiceIndexTable;
import com.velrovik.ldzp.db.bean.act.ActBean;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.db.table.StationTable;

/**
 * 
	 * 内部数据库 帮助类
 */
public class DBInsideHelper extends AbDBHelper {
	/**
	 * Database file name handed to AbDBHelper in the constructor.
	 */
	private static final String DBNAME = "newpxptapp.db";
	/**
	 * Schema version given to the superclass and written by setVersion. A target with no case
	 * label in onUpgrade falls to default and changes nothing.
	 */
	private static final int DBVERSION = 7;
	//需要加入的表名
	private static final Class<?>[] clazz = {
		StationTable.class,
		ActBean.class,
		User.class,
		DownloadTaskinfo.class,
		SearchHistoryTable.class,
		IndexListTable.class,
		VideoListTable.class,
		DocIndexTable.class,
		VoiceIndexTable.class,
		PlayHistoryTable.class,
		QuestionBank.class,
		QuestionStation.class,
		LearnTable.class,
		LessonTable.class,
		ShareBeanTable.class,
		ShareImageBeanTable.class,
		ShareRepLyBeanTable.class,
		PlayLearnHistoryTable.class,
		ShareMessageTable.class,
		LearnLessonTable.class,
		QuestionSubject.class,
		MnksRecord.class,
		QuestionModule.class,
        PracticeProgress.class,
        MessageBeans.class,
		ExamAnswerCache.class,
		ShareHotBeanTable.class,
		ChannelItem.class,
		TrainClassQuestionBank.class,
		HistoryBankBean.class,
		QuestionBankBean.class,
		TrainAddressItem.class
	};

    /**
     * The same clazz array passed here also drives onCreate and the full rebuild in case 5.
     */
    public DBInsideHelper(Context context) {
        super(context, DBNAME, null, DBVERSION, clazz);
    }

	//活动表建表语句
	private String CREATE_ACT = "create table actBeanTable(_id integer primarykey,id text,img_stream text,startdate text," +
			"enddate text,acthome text,flag text);";
	//重命名为临时表 cache
	private String UPDATE_EXAM_USER_ANSWER_NAME ="ALERT TABLE answerCache RENAME TO answerCache_temp";
	private String CREATE_EXAM_USER_ANSWER_NAME ="create TABLE answerCache (_id integer primarykey,egid text, topicid text,answer text,isSure integer ) ";
	/**
	 * Copies each answerCache_temp row back by column position and fills the fifth column of the
	 * rebuilt answerCache with an empty string. Case 2 and the oldVersion 1 branch after the
	 * switch both use it.
	 */
	private String INSERT_EXAM_USER_ANSWER_NAME = "insert into answerCache  select _id,egid,topicid,answer,'' from  answerCache_temp ";
	//从临时表恢复用户表数据（local_user）
	private String INSERT_EXAM_USER_TABLE_NAME = "insert into local_user  select _id,id,name,regname,org,post,postname_,password,picture," +
			"sign,sex,cell, token,isLoginUser,save_path,is_share,is_share_message,is_message_rece,is_exam_message,userlev,orgname_,use_bgct_,'1' from  local_user_temp ";


	/**
	 * Creates the schema only while the file still reports version 0, so a file that already
	 * carries any version is left untouched here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		if (db.getVersion() == 0) {
			//创建所有表
			AbTableHelper.createTablesByClasses(db, clazz);
			//设置版本号
			db.setVersion(DBVERSION);
		}
	}

    /**
     * Chooses its steps by newVersion, not oldVersion; oldVersion only steers case 7 and the
     * answerCache step after the switch. Example: oldVersion 3 and newVersion 7 enter case 7,
     * which calls onUpgrade(db, 3, 5). Case 5 drops and recreates every table in clazz, and the
     * outer call then stamps version 7.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)  {
        switch (newVersion) {
		// Targets 1 and 4, and any unlisted target through default, return without touching the
		// schema or the version.
		case 1:
			return;
			// Target 2 rebuilds answerCache and stamps the version, then, having no break, runs on
			// into case 3, whose break leads to the code after the switch. So target 2 also
			// rebuilds local_user, and with oldVersion 1 it rebuilds answerCache a second time.
			case 2:
				//表本地考试缓存表
				try {
					// Rename, create, copy and drop run in one transaction. If any step throws,
					// the exception is only printed, setTransactionSuccessful is skipped, and
					// endTransaction rolls all four back, leaving the old answerCache in place.
					db.beginTransaction();
					//重命名为临时表 cache
					db.execSQL("ALTER TABLE answerCache RENAME TO answerCache_temp");
					//重建缓存表
					AbTableHelper.createTable(db, ExamAnswerCache.class);
					//insert
					db.execSQL(INSERT_EXAM_USER_ANSWER_NAME);
					//drop tempable
					db.execSQL("DROP TABLE IF EXISTS answerCache_temp");
					db.setTransactionSuccessful();
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					db.endTransaction();
				}
				//设置版本号
				db.setVersion(DBVERSION);
			// Target 3 leaves the switch here and reaches the steps after it, as target 2 does
			// after falling through.
			case 3:
			break;

		case 4:
			return;
		case 5:
			// Drops and recreates every table in clazz, so all stored rows are lost. No version is
			// set here; when this step runs from case 7, that caller stamps it.
			AbTableHelper.dropTablesByClasses(db, clazz);
			AbTableHelper.createTablesByClasses(db, clazz);
			return;
        // Target 6 rebuilds local_user empty, unlike the copy-back used after the switch, and sets
        // no version itself.
        case 6:
            //重建用户表
            AbTableHelper.dropTable(db, User.class);
            AbTableHelper.createTable(db, User.class);
            return;
		case 7:
			// Older databases first take the earlier steps. Step 5 rebuilds every table in clazz,
			// including the two question bank tables.
			if (oldVersion < 5) {
				onUpgrade(db, oldVersion, 5);
				db.setVersion(DBVERSION);
				return;
			}
			// Coming from 5, the user table is first rebuilt through case 6; coming from 6, only
			// the two new tables are created. Example: oldVersion 5 and newVersion 7 run
			// onUpgrade(db, 5, 6), create both tables, then stamp 7.
			if (oldVersion == 5) {
				onUpgrade(db, oldVersion, 6);
			}
			//新增题库表
			AbTableHelper.createTable(db, HistoryBankBean.class);
			AbTableHelper.createTable(db, QuestionBankBean.class);
			db.setVersion(DBVERSION);
			return;
		default:
			return;
		}
		// Only a file at version 1 gets this answerCache copy-back; other paths that reach here go
		// straight to the local_user rebuild.
		if(oldVersion == 1){
			try {
				db.beginTransaction();
				//重命名为临时表 cache
				db.execSQL("ALTER TABLE answerCache RENAME TO answerCache_temp");
				//重建缓存表
				AbTableHelper.createTable(db, ExamAnswerCache.class);
				//insert
				db.execSQL(INSERT_EXAM_USER_ANSWER_NAME);
				//drop tempable
				db.execSQL("DROP TABLE IF EXISTS answerCache_temp");
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}

		// The INSERT ... SELECT lists no target columns, so SQLite fills local_user by position:
		// its 22 copied columns plus the literal '1' line up with the columns of the table created
		// from User in order. As above, a thrown exception is printed and the whole rename-to-drop
		// sequence rolls back.
		try {
			db.beginTransaction();
			//重命名为临时表
			db.execSQL("ALTER TABLE local_user RENAME TO local_user_temp");
			//重建用户表
			AbTableHelper.createTable(db, User.class);
			//insert
			db.execSQL(INSERT_EXAM_USER_TABLE_NAME);
			//drop tempable
			db.execSQL("DROP TABLE IF EXISTS local_user_temp");
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		//设置版本号
		db.setVersion(DBVERSION);
    }

}
