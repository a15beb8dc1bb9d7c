/*
 * Lets the user choose which question-bank types appear on the bank screen. The upper DragGrid
 * shows the user's types from the local questionstation table, with recommended ones (recommend =
 * 1) first and fixed in place. The lower OtherGridView shows server types that are not in that
 * list. In edit mode a tap moves a type between the grids, animated by flying a bitmap copy of the
 * cell across an overlay on the window's decor view, while isMove blocks further taps. Leaving
 * edit mode rewrites the user-added (recommend = 2) rows from the upper list's order, and leaving
 * the screen returns RESULT_OK.
 */
package com.brivovo.exam.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.exam.adapter.DragAdapter;
import com.brivovo.exam.adapter.OtherAdapter;
import com.brivovo.exam.bean.ExamQueTypeBean;
import com.brivovo.exam.bean.QuestionStation;
import com.brivovo.learningapp.dao.exam.QuestionStationDao;
import com.brivovo.exam.view.DragGrid;
import com.brivovo.learningapp.index.channel.view.OtherGridView;
import com.brivovo.learningapp.index.listener.GestureDetectorActivity;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NetUtils;
import com.velrovik.tools.OnSucessParamTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加删除题库菜单
 */
public class QuestionBankAddActivity extends GestureDetectorActivity implements AdapterView.OnItemClickListener {
    private AbHttpUtil mAbHttpUtil;
    private TextView nextTextVIew, tip_text;
    private DragGrid userGridView;
    private OtherGridView otherGridView;
    DragAdapter userAdapter;
    OtherAdapter otherAdapter;
    /**
     * Server types not present in the upper grid; filled by getOtherStations and shown by
     * otherAdapter.
     */
    List<QuestionStation> otherStationList = new ArrayList<>();//其它频道
    /**
     * Types shown in the upper grid; deletedSaveData reads its order when saving.
     */
    List<QuestionStation> userStationList = new ArrayList<>();//用户频道
    /**
     * True from the start of a move until its animation ends or fails; onItemClick ignores taps
     * while it is set.
     */
    boolean isMove = false;
    /**
     * Toggled by the top-right button; moves between grids happen only while this is true.
     */
    private boolean isEditor = false;//是否是编辑状态
    private QuestionStationDao stationDao = null;//数据库操作
    /**
     * Index of the last recommended type in the upper grid; positions up to and including it
     * cannot be moved. It is -1 when there are no recommended types, so none is fixed.
     */
    private int userStationIndex = 0;//不能拖动

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏TiTle
        setContentView(R.layout.activity_exam_questionbank_station_manager);
        initView();
        initObject();
        // Runs last because it needs the grids from initView and stationDao from initObject.
        getDataList();
    }

    private void initView() {
        userGridView = (DragGrid) findViewById(R.id.userGridView);
        otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
        //自定义顶部标题
        ((TextView) findViewById(R.id.top_center_txt)).setText("");
        tip_text = (TextView) findViewById(R.id.my_category_tip_text);
        tip_text.setVisibility(View.GONE);
        nextTextVIew = (TextView) findViewById(R.id.next);
        nextTextVIew.setText(getResources().getString(R.string.edit));
        nextTextVIew.setOnClickListener(new CustomOnClickLisener());
        ((ImageView) findViewById(R.id.goback)).setOnClickListener(new CustomOnClickLisener());
        ((RelativeLayout) findViewById(com.xuexiang.xui.R.id.top)).setBackgroundColor(getResources().getColor(R.color.gray_bg));
        findViewById(R.id.top_line).setVisibility(View.GONE);
    }

    private void initObject() {
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        stationDao = new QuestionStationDao(this);
    }

    /**
     * 获取最新站点
     */
    private void getDataList() {
        // Offline only the user's types are shown; the lower grid stays empty because no full list
        // is available.
        if (!NetUtils.isNetworkAvailable(this)) {
            userStationList = queryLocalStation();
            // Example: three recommended rows give index 2, fixing positions 0 to 2.
            userStationIndex = getRecommendCount(userStationList) - 1;
            initStationAdapter();
        } else {
            getNetWorkDataList();
        }
    }

    /**
     * 获取最新题库类型
     */
    private void getNetWorkDataList() {
        // Requests give up after 20000 ms (20 seconds).
        mAbHttpUtil.setTimeout(20000);
        mAbHttpUtil.get("https://www.exam-server.example:10060/V2/examtraining/examtraining_queTypeAllList", new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int i, String s) {
                // Stops without building the grids when OnSucessParamTool rejects the reply.
                if (!OnSucessParamTool.onSucessResult(QuestionBankAddActivity.this, s)) {
                    return;
                }
                ExamQueTypeBean typeBean = GsonUtils.fromJson(s, ExamQueTypeBean.class);
                if (typeBean != null) {
                    List<QuestionStation> stations = typeBean.getQueList();
                    // The local list is read again here so the lower grid is worked out against
                    // the current table.
                    userStationList = queryLocalStation();
                    userStationIndex = getRecommendCount(userStationList) - 1;
                    getOtherStations(stations, userStationList);
                }
                // Runs even when the reply does not parse, showing the grids with the lists as
                // they stand.
                initStationAdapter();
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                AbToastUtil.showToast(QuestionBankAddActivity.this, throwable.getMessage());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Builds both adapters from the current lists; setNotRemoveIndex also passes the fixed
     * boundary to the drag grid itself.
     */
    private void initStationAdapter() {
        //我的站点
        userAdapter = new DragAdapter(this, userStationList);
        userGridView.setAdapter(userAdapter);
        //其它站点
        otherAdapter = new OtherAdapter(this, otherStationList);
        otherGridView.setAdapter(otherAdapter);
        otherGridView.setOnItemClickListener(this);
        userGridView.setOnItemClickListener(this);
        userGridView.setNotRemoveIndex(userStationIndex);
    }


    /**
     * 查询本地题库
     */
    private List<QuestionStation> queryLocalStation() {
        stationDao.startReadableDatabase();
        String query = "select * from questionstation order by recommend asc,sortnum asc";
        List<QuestionStation> stations = stationDao.rawQuery(query, null, QuestionStation.class);
        stationDao.closeDatabase();
        return stations;
    }

    /**
     * 其它题库
     *
     * @param stationlist 全部
     * @param userlist    推荐
     */
    private void getOtherStations(List<QuestionStation> stationlist, List<QuestionStation> userlist) {
        // Wraps every id in commas so matching is by whole id. Example: user ids 5 and 12 give
        // ",5,12,"; server id 1 searches for ",1," and is not found, so it goes to the lower grid,
        // while 12 matches ",12," and is skipped.
        String localstation = "," + getLocalTypeids(userlist);
        for (QuestionStation station : stationlist) {
            String type_id = station.getId();
            // 按完整id匹配，避免部分id被误判为已存在
            if (localstation.indexOf("," + type_id + ",") < 0) {
                // Marked as user-added, so once moved into the upper grid it is kept by
                // deletedSaveData.
                station.setRecommend(2);
                otherStationList.add(station);
            }
        }
    }

    /**
     * 获取推荐站点type_Id
     *
     * @param userlist
     * @return
     */
    private String getLocalTypeids(List<QuestionStation> userlist) {
        // Each id is followed by a comma; an empty list gives an empty string, so every server
        // type ends up in the lower grid.
        String channelMinId = "";
        for (QuestionStation station : userlist) {
            String type_id = station.getId();
            channelMinId += type_id + ",";
        }
        return channelMinId;
    }

    /**
     * 获取不月拖动的推荐数量
     *
     * @param userlist
     * @return
     */
    private int getRecommendCount(List<QuestionStation> userlist) {
        // Counts only recommend == 1 rows; because queryLocalStation sorts them first, the count
        // also marks where the fixed block ends.
        int recommendCount = 0;
        for (QuestionStation station : userlist) {
            int type = station.getRecommend();
            if (type == 1) {
                recommendCount++;
            }
        }
        return recommendCount;
    }

    private class CustomOnClickLisener implements View.OnClickListener {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.goback) {
                backIndexAMain();
            } else if (id == R.id.next) {
                // Leaving edit mode hides the hint and saves the order; entering it shows the hint
                // and relabels the button.
                if (isEditor) {
                    tip_text.setVisibility(View.GONE);
                    changeEditorStyle(getResources().getString(R.string.edit), false);
                    deletedSaveData();
                } else {
                    tip_text.setVisibility(View.VISIBLE);
                    changeEditorStyle(getResources().getString(R.string.complete), true);
                }
            }
        }
    }

    /**
     * 编辑菜单
     *
     * @param text_txt
     * @param isediting
     */
    private void changeEditorStyle(String text_txt, boolean isediting) {
        nextTextVIew.setText(text_txt);
        //是否编辑
        isEditor = isediting;
        // The grid and both adapters get the same flag, so dragging and cell appearance switch
        // together.
        userGridView.setIsCheckMove(isediting);
        //重刷文字
        if (userAdapter != null) {
            userAdapter.setIsCheckMove(isEditor);
            userAdapter.notifyDataSetChanged();
        }
        if (otherAdapter != null) {
            otherAdapter.setIsCheckMove(isEditor);
            otherAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 保存排序
     */
    private void deletedSaveData() {
        stationDao.startReadableDatabase();
        List<QuestionStation> mystations = new ArrayList<>();
        int sotrIndex = 0;
        // Only user-added rows are saved, renumbered 1, 2, ... in their current order; recommended
        // rows are left as they are in the table. Example: [R1, R2, A, B] gives A sortnum 1 and B
        // sortnum 2.
        for (QuestionStation station : userStationList) {
            if (station.getRecommend() == 2) {
                mystations.add(station);
                sotrIndex++;
                station.setSortnum(sotrIndex);
            }
        }
        // All user-added rows are deleted before the new set is inserted, so a type moved to the
        // lower grid drops out of the table.
        stationDao.delete("recommend = ?", new String[]{"2"});//清空我的收藏
        stationDao.insertList(mystations);
        stationDao.closeDatabase();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key returns RESULT_OK the same way as the back arrow.
            backIndexAMain();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backIndexAMain() {
        // RESULT_OK tells the calling screen that the list may have changed.
        setResult(RESULT_OK);//将返回内容加入返回页面
        finish();
    }


    /**
     * 点击ITEM移动动画
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Taps are ignored while a move runs. isMove is set when the move begins and cleared at
        // the end.
        if (isMove) {
            return;
        }
        int parentId = parent.getId();
        //其它菜单
        if (parentId == R.id.otherGridView) {
            // The moving image is a bitmap copy of the tapped cell; taps in the lower grid act
            // only in edit mode.
            final ImageView moveview = getView(view);
            if (moveview != null && isEditor) {
                TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                final int[] startLocation = new int[2];
                // The start point is the window position of the cell's text.
                newTextView.getLocationInWindow(startLocation);
                final QuestionStation channel = ((OtherAdapter) parent.getAdapter()).getItem(position);//获取点击的频道内容
                // The station is added to the upper adapter at once with its visibility flag off;
                // the flag is turned back on when the animation ends.
                userAdapter.setVisible(false);
                userAdapter.addItem(channel);
                isMove = true;
                // The 50 ms delay lets the upper grid lay out the added cell before its last
                // visible child is measured as the target.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int[] endLocation = new int[2];
                            userGridView.getChildAt(userGridView.getLastVisiblePosition())
                                    .getLocationInWindow(endLocation);
                            MoveAnim(moveview, startLocation, endLocation, channel, otherGridView);
                            // Marks the tapped cell for the remove() call made when the animation
                            // ends.
                            otherAdapter.setRemove(position);
                        } catch (Exception localException) {
                            // Clears isMove so taps work again when the target cell cannot be
                            // measured or the animation cannot start.
                            isMove = false;
                        }
                    }
                }, 50L);
            }
        // 我的区域
        } else if (parentId == R.id.userGridView) {
            //不能拖动
            if (position <= userStationIndex || !isEditor) {
                return;
            }
            // Reached only in edit mode for a position past the fixed block; with userStationIndex
            // 2, taps on positions 0 to 2 are ignored.
            final ImageView moveview1 = getView(view);
            if (moveview1 != null) {
                TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                final int[] startLocation = new int[2];
                newTextView.getLocationInWindow(startLocation);
                final QuestionStation channel = ((DragAdapter) parent.getAdapter()).getItem(position);//获取点击的频道内容
                // Mirror of the lower-grid branch: the station is appended to the lower adapter
                // with its flag off, and the tapped cell leaves the upper adapter when the
                // animation ends.
                otherAdapter.setVisible(false);
                //添加到最后一个
                otherAdapter.addItem(channel);
                isMove = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int[] endLocation = new int[2];
                            otherGridView.getChildAt(otherGridView.getLastVisiblePosition())
                                    .getLocationInWindow(endLocation);
                            MoveAnim(moveview1, startLocation, endLocation, channel, userGridView);
                            userAdapter.setRemove(position);
                        } catch (Exception localException) {
                            isMove = false;
                        }
                    }
                }, 50L);
            }
        }
    }

    /**
     * 点击ITEM移动动画
     *
     * @param moveview        移动view
     * @param startLocation   起始坐标
     * @param endLocation     结束坐标
     * @param clickStation    当前站点
     * @param clickGridView   点击的gridView
     */
    private void MoveAnim(View moveview, int[] startLocation, int[] endLocation, final QuestionStation clickStation, final GridView clickGridView) {
        // The copy is placed at its own window location inside the overlay, then shifted from the
        // start point to the end point over 300 ms.
        int[] initLocation = new int[2];
        moveview.getLocationInWindow(initLocation);
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveview, initLocation);
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        moveAnimation.setDuration(300L);//动画时间
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // With fillAfter false the copy does not stay at the end position; it is removed when the
        // animation ends anyway.
        moveAnimationSet.setFillAfter(false);//动画执行完后是否停留在执行完的状态
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                moveViewGroup.removeView(mMoveView);
                final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                // The overlay layout is removed in a posted runnable, after the current animation
                // callback has returned, rather than during it.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        decorView.removeView(moveViewGroup);
                    }
                });
                // instanceof 方法判断2边实例是不是一样，判断点击的是DragGrid还是OtherGridView
                if (clickGridView instanceof DragGrid) {
                    // A cell tapped in the upper grid went to the lower one, so the lower grid's
                    // new cell is shown and the marked cell leaves the upper adapter; the else
                    // branch does the reverse.
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.remove();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.remove();
                }
                // Cleared only here or on the exception path, so the next tap is accepted once the
                // move completes.
                isMove = false;
            }
        });
    }

    /**
     * 创建移动的View
     * <br/>create a new view to achieve the animation <br/>
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // Margins inside the full-screen LinearLayout place the copy at the given window
        // coordinates.
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动的ViewGroup<br/>
     */
    private ViewGroup getMoveViewGroup() {
        // A new full-screen LinearLayout is added to the decor view for each move and removed when
        // that move's animation ends.
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 获取点击的Item的对应View，
     *
     * @param view
     * @return
     */
    private ImageView getView(View view) {
        // The cache is rebuilt and copied into a new bitmap before caching is switched off, so the
        // image keeps the cell's current look.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }
}
