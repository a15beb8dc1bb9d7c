/*
 * Shows the signed-in user's training records as a paged, pull-to-refresh list and opens a player,
 * document viewer, order screen or purchase screen when a row is tapped. Pages come from a
 * record-list request keyed by user id and page number, and each returned lesson is joined with
 * its local play history before reaching the list adapter, where page 1 replaces the data and
 * later pages append. A tap on a lesson with course-level play history goes through a local or
 * remote lookup of the course's lessons and then a pay-status request, and only a paid result
 * reaches the video, audio or document launch methods. Lessons without that history open their
 * viewer directly from the row's own fields and saved position. The fields currentPage, pageCount,
 * playLearnList and list carry state between these asynchronous steps.
 */
package com.brivovo.learningapp.person.trainarchives.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.common.IntentTools;
import com.brivovo.common.bean.HavePayBean;
import com.brivovo.download.service.DownloadStatusService;
import com.brivovo.learningapp.activity.DocH5WebViewActivity;
import com.brivovo.learningapp.activity.DocImageActivity;
import com.brivovo.learningapp.activity.DocWebViewActivity;
import com.brivovo.learningapp.activity.ResourceH5WebViewActivity;
import com.brivovo.learningapp.activity.resource.ResourceUtils;
import com.brivovo.learningapp.bean.LearnDetailBean;
import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.bean.MusicListBean;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.doc.DocParamBean;
import com.brivovo.learningapp.dao.common.LearnService;
import com.brivovo.learningapp.dao.common.LessonService;
import com.brivovo.learningapp.dao.common.PlayHistoryService;
import com.brivovo.learningapp.discover.trainclass.activity.TrainDocImageActivity;
import com.brivovo.learningapp.index.activity.LearnNoPayActivity;
import com.brivovo.learningapp.index.utils.LearnIntentUtils;
import com.brivovo.learningapp.person.order.activity.OrderDetailActivity;
import com.brivovo.learningapp.person.trainarchives.adapter.RecordListAdapter;
import com.brivovo.learningapp.person.trainarchives.bean.ResultRecords;
import com.brivovo.learningapp.support.http.ResourceCountHttp;
import com.brivovo.learningapp.table.playHistory.PlayHistoryTable;
import com.brivovo.learningapp.table.playHistory.PlayLearnHistoryTable;
import com.brivovo.music.activity.MusicService;
import com.brivovo.music.activity.MainActivity;
import com.brivovo.player.ui.VideoActivity;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NetUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the list's item-click listener and as both the header-refresh and footer-load listener
 * of the pull-to-refresh view, so all paging and navigation start from callbacks registered in
 * initView.
 */
public class RecordsIndexFragment extends Fragment implements AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private ListView recordList;
    private RecordListAdapter rcAdapter;
    private TextView loadingTextView;
    /**
     * Page the next or last request asks for; starts at 1, goes up on footer load and is stepped
     * back when a page is past the end or fails.
     */
    private int currentPage = 1;
    /**
     * Total pages from the latest successful response; 0 until the first page arrives, which is
     * why the end-of-list check in initData exempts page 1.
     */
    private int pageCount;
    private AbHttpUtil mAbHttpUtil;
    /**
     * Rows the adapter displays and onItemClick indexes by position; replaced on page 1 and
     * appended to on later pages.
     */
    private List<Lesson> playLearnList;
    /**
     * Stays null when the application holds no user bean, and is then sent as is in every request
     * and history lookup.
     */
    private String user_id;

    private GlobalApplication application;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    /**
     * Lessons of the tapped course, set in onItemClick from the local store or the detail
     * response; goAudioActivity reads it later, after the pay check returns.
     */
    List<Lesson> list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle
            savedInstanceState) {
        // Inflates the record layout and starts loading the first page through
        // inflateAndSetupView.
        return inflateAndSetupView(layoutInflater, viewGroup, savedInstanceState, R.layout.activity_personal_archives_record_fragment);
    }

    private View inflateAndSetupView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState, int layoutId) {
        View levlView = inflater.inflate(layoutId, parent, false);
        // The user id has to be read before initData runs, since the first request sends it.
        this.application = (GlobalApplication) getActivity().getApplication();
        User userBean = application.getUserBean();
        if (userBean != null) {
            user_id = userBean.getId();
        }
        initView(levlView);
        initData(currentPage);
        return levlView;
    }

    /**
     * Looks up the views inside the inflated root passed in, binds them to this fragment's
     * listeners and hides the loading text until a request starts.
     */
    private void initView(View savedInstanceState) {
        recordList = (ListView) savedInstanceState.findViewById(R.id.play_record_list);
        recordList.setOnItemClickListener(this);
        mAbPullToRefreshView = (AbPullToRefreshView) savedInstanceState.findViewById(R.id.playrecord_list_refresh);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        loadingTextView = (TextView) savedInstanceState.findViewById(R.id.play_record_loading);
        loadingTextView.setVisibility(View.GONE);
    }

    /**
     * Requests one page of records and feeds the rows into initAdapter. The end-of-list guard
     * reads the currentPage field rather than pageNow; every caller passes currentPage, so both
     * match. Example: with pageCount 3, a footer load raises currentPage to 4, the guard sees 4 >
     * 3, steps back to 3, shows a toast and closes the footer without sending a request.
     */
    private void initData(final int pageNow) {
        if (currentPage > pageCount && currentPage != 1) {
            currentPage--;
            AbToastUtil.showToast(getActivity(), "没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }

        // The HTTP helper is created once here and reused; IsFreeToLearnIntent also reassigns the
        // same field.
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        }
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", user_id);
        params.put("pageNow", pageNow + "");
        // The request carries the literal type value 3 alongside the user id and page number.
        params.put("type", "3");
        mAbHttpUtil.get("https://www.learning.example:10060/V2/trainRecord/trainRecord_getRecordList", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // OnSucessParamTool decides whether the body counts as a success; when it does
                // not, nothing below runs and the list stays as it was.
                if (OnSucessParamTool.onSucessResult(getActivity(), content)) {
                    ResultRecords result = GsonUtils.fromJson(content, ResultRecords.class);

                    if (result != null) {
                        // pageCount is refreshed from every successful page, so later guard checks
                        // use the latest total.
                        pageCount = result.getPageCount();
                        List<Lesson> playRecords = result.getRows();
                        // A null result changes nothing here. An empty first page clears the list and
                        // shows the empty text in place of the loading text.
                        if (playRecords != null && playRecords.size() > 0) {
                            loadingTextView.setVisibility(View.GONE);
                            // The history service is created once per page, on the first row, and
                            // shared by the rest of the loop.
                            PlayHistoryService pdService = null;
                            for (Lesson playRecord : playRecords) {
                                if (pdService == null)
                                    pdService = new PlayHistoryService(getActivity());
                                // Attaches this device's saved play history to each row by trimmed
                                // id, so the row carries it into the adapter; rows without history
                                // are left unchanged.
                                PlayHistoryTable playLessonBean = pdService.getPlayLeesonBean(StringHelper.toTrim(playRecord.getId()));
                                if (playLessonBean != null) {
                                    playRecord.setPlayHistoryTable_(playLessonBean);
                                }
                            }
                            initAdapter(pageNow, playRecords);
                        } else if (pageNow == 1) {
                            // An empty first page still goes through initAdapter, which replaces
                            // the old rows with an empty list, so a refresh that returns nothing
                            // clears the screen.
                            initAdapter(pageNow, playRecords);
                            loadingTextView.setText("暂无相关内容");
                            loadingTextView.setVisibility(View.VISIBLE);
                        } else {
                            // An empty later page adds nothing and leaves currentPage at the
                            // requested page.
                            loadingTextView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onStart() {
                // The loading text appears for every request, including refreshes and footer
                // loads; it is hidden again by a non-empty page, an empty later page or a failure,
                // and replaced by the empty text on an empty first page.
                loadingTextView.setVisibility(View.VISIBLE);
                loadingTextView.setText("正在努力加载中，请稍后");
            }

            @Override
            public void onFinish() {
                // pageNow tells which indicator started the request: page 1 comes from the header
                // refresh or the initial load, later pages from the footer.
                if (pageNow == 1) {
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(getActivity(), error.getMessage());
                // Rolls the page back only if no newer request has moved currentPage. Example:
                // page 4 fails while currentPage is still 4, so it becomes 3 and the next footer
                // load asks for page 4 again.
                if (pageNow != 1 && currentPage == pageNow) {
                    currentPage = pageNow - 1;
                }
                // Both indicators are closed, since a failure does not track which one opened the
                // request.
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
                loadingTextView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Page 1 builds a new adapter over a fresh list, using an empty list in place of null; later
     * pages append into the existing list and notify the adapter, so they rely on page 1 having
     * set playLearnList and rcAdapter first.
     */
    private void initAdapter(int pageNow, List<Lesson> playLearns) {
        if (pageNow == 1) {
            playLearnList = playLearns;
            if (playLearnList == null) {
                playLearnList = new ArrayList<>();
            }
            // The adapter receives the row layout and the five view ids within it that it fills
            // for each record.
            rcAdapter = new RecordListAdapter(getActivity(), R.layout.personal_archives_record_list_item, playLearnList,
                    new int[]{R.id.hotplay_title, R.id.resourceType, R.id.favour_date, R.id.hotplay_playcount, R.id.lesson_rewards});

            recordList.setAdapter(rcAdapter);
            recordList.setFocusableInTouchMode(false);
        } else {
            playLearnList.addAll(playLearns);
            rcAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // A pull from the top restarts at page 1, which then replaces the list.
        currentPage = 1;
        initData(currentPage);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadMoreTask();
    }

    private void loadMoreTask() {
        // currentPage is raised before the request; initData lowers it again if the new value is
        // past pageCount or the request fails.
        currentPage = currentPage + 1;
        initData(currentPage);
    }

    /**
     * Opens the tapped record. When the user has course-level play history for the lesson, the
     * course's lessons are found locally or fetched and the launch waits for the pay check in
     * IsFreeToLearnIntent; otherwise the lesson opens directly by its own type, 3 for documents, 2
     * for audio and 1 for video.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes playLearnList directly, which is the same list the adapter shows.
        Lesson lesson = playLearnList.get(position);
        if (lesson != null) {
            PlayHistoryService plService = new PlayHistoryService(getActivity());
            PlayLearnHistoryTable playLearnBean = plService.getPlayLearnHistoryListByUserAndLessonId(user_id, StringHelper.toTrim(lesson.getId()));
            if (playLearnBean != null) {
                // type picks the launch path below: 0 and 1 are handled together, while 2 and 3
                // each build a Learn carrying that type.
                int type = NumberHelper.getNull(lesson.getType());
                //先查询数据库，得到结果后如果有数据，PlayService到播放界面
                LessonService action = new LessonService(getActivity());
                // Stored in the list field as well, because goAudioActivity reads it after the pay
                // check completes.
                list = action.queryListByLearnid(playLearnBean.getLearn_id());
                if (list != null && list.size() > 0) {
                    // 查询数据库中状态，刷新
                    DownloadStatusService ds = new DownloadStatusService(getActivity());
                    // Refreshes each lesson's download state from the local download records
                    // before the list is passed on.
                    ds.updateDownState(list);

                    if (NetUtils.isNetworkAvailable(getActivity())) {
                        // For types 0 and 1 the launch goes ahead only if this user already has a
                        // per-lesson play record for the course and lesson; without one the tap
                        // does nothing for those types.
                        if (type == 1 || type == 0) {
                            //查询数据库中是否有此视频，如果播放过，则有值pId
                            Learn learn = new Learn();
                            learn.setId(StringHelper.toTrim(lesson.getLearn_id_()));
                            learn.setRes_id_(StringHelper.toTrim(lesson.getId()));
                            PlayHistoryService phis = new PlayHistoryService(getActivity());
                            PlayHistoryTable playLessonBean = phis.getPlayBean(user_id, StringHelper.toTrim(lesson.getLearn_id_()), StringHelper.toTrim(lesson.getId()));
                            if (playLessonBean != null) {
                                // The Learn is marked type 1 so toLearnIntent takes its type-1
                                // branch, and the found play record is passed along with it.
                                learn.setType(1);
                                IsFreeToLearnIntent(learn, user_id, playLessonBean, playLearnBean, list, position);
                            }
                        }

                        if (type == 2) {
                            Learn learn = new Learn();
                            learn.setId(playLearnBean.getLearn_id());
                            learn.setType(2);
                            IsFreeToLearnIntent(learn, user_id, null, playLearnBean, list, position);
                        }
                        if (type == 3) {
                            Learn learn = new Learn();
                            learn.setId(playLearnBean.getLearn_id());
                            learn.setType(3);
                            IsFreeToLearnIntent(learn, user_id, null, playLearnBean, list, position);
                        }
                    } else {
                        AbToastUtil.showToast(getActivity(), "没有网络，无法观看");
                    }
                } else {
                    // No lessons stored locally: fetch the course detail, save it with its
                    // lessons, then run the same pay check with the fetched Learn.
                    if (mAbHttpUtil == null) {
                        mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
                    }
                    mAbHttpUtil.setTimeout(20000);
                    AbRequestParams params = new AbRequestParams();
                    params.put("id", lesson.getLearn_id_());
                    params.put("user_id", user_id);
                    mAbHttpUtil.get("https://www.learning.example:10060/V2/knowledge/knowledge_toLearnDetail", params, new AbStringHttpResponseListener() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            if (OnSucessParamTool.onSucessResult(getActivity(), content)) {
                                LearnDetailBean ldBean = GsonUtils.fromJson(content, LearnDetailBean.class);
                                if (ldBean != null) {
                                    Learn l = ldBean.getDetail();
                                    if (l != null) {
                                        list = ldBean.getLessonList();
                                        if (list != null && list.size() > 0) {
                                            //记录到数据库
                                            LearnService action = new LearnService(getActivity());
                                            // Saving first means the next tap on this record finds
                                            // the lessons locally and skips this request.
                                            action.saveLearnLesson(l, list);
                                            // For types 0 and 1 the fetched Learn keeps the type
                                            // the server sent, so toLearnIntent dispatches on that
                                            // value; types 2 and 3 are set onto it explicitly.
                                            if (type == 1 || type == 0) {
                                                IsFreeToLearnIntent(l, user_id, null, playLearnBean, list, position);
                                            }
                                            if (type == 2) {
                                                l.setType(2);
                                                IsFreeToLearnIntent(l, user_id, null, playLearnBean, list, position);
                                            }
                                            if (type == 3) {
                                                l.setType(3);
                                                IsFreeToLearnIntent(l, user_id, null, playLearnBean, list, position);
                                            }
                                        } else {
                                            // An empty lesson list and a missing detail both end
                                            // in the same toast and open nothing.
                                            AbToastUtil.showToast(getActivity(), "资源已被删除");
                                        }
                                    } else {
                                        AbToastUtil.showToast(getActivity(), "资源已被删除");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onFailure(int statusCode, String content, Throwable error) {
                            AbToastUtil.showToast(getActivity(), error.getMessage());
                        }
                    });
                }
            } else {
                // No course history: launch straight from the row's fields. Types other than 1, 2
                // and 3 do nothing.
                if (lesson.getType() == 3) {
                    // Both html and html5 documents open the same web view with the entry URL and
                    // then save a document play record for the user.
                    if (StringHelper.toTrim(lesson.getDoc_type_detail()).equals("html")) {
                        Intent i = new Intent();
                        i.setClass(getActivity(), ResourceH5WebViewActivity.class);
                        i.putExtra("resource_id", lesson.getId());
                        i.putExtra("type", 3);
                        i.putExtra("resource_url", StringHelper.toTrim(lesson.getEnter_url()));
                        startActivity(i);
                        ResourceUtils.getInstance(getActivity()).saveDocPlayRecord(user_id, "", lesson.getId(), lesson.getName(), lesson.getDoc_type_detail(), 1);
                    } else if (StringHelper.toTrim(lesson.getDoc_type_detail()).equals("html5")) {
                        Intent i = new Intent();
                        i.setClass(getActivity(), ResourceH5WebViewActivity.class);
                        i.putExtra("resource_id", lesson.getId());
                        i.putExtra("resource_url", StringHelper.toTrim(lesson.getEnter_url()));
                        i.putExtra("type", 3);
                        startActivity(i);
                        ResourceUtils.getInstance(getActivity()).saveDocPlayRecord(user_id, "", lesson.getId(), lesson.getName(), lesson.getDoc_type_detail(), 1);
                    } else {
                        // Other document types resume at the page saved in play history, or at 0
                        // when none exists.
                        long position_doc = 0;
                        PlayHistoryTable playLessonBean = new PlayHistoryService(getActivity()).getPlayLeesonBean(lesson.getId());
                        if (playLessonBean != null) {
                            position_doc = playLessonBean.getPosition();
                        }
                        DocParamBean param = new DocParamBean();
                        // A download status of 6 selects one fixed base address and also passes
                        // the status along; any other value selects the other base address.
                        if (lesson.getDown_status() == 6) {
                            param.setPlay_url("https://www.learning.example:10060/V2" + StringHelper.toTrim(lesson.getEnter_url()));
                            param.setDownstatus(lesson.getDown_status());
                        } else {
                            param.setPlay_url("http://www.learning.example:10050" + StringHelper.toTrim(lesson.getEnter_url()));
                        }
                        param.setLesson_id(lesson.getId());
                        param.setLesson_name(lesson.getName());
                        // The sort number is the row position plus one, so the first row gets 1.
                        param.setLesson_sort(position + 1);
                        param.setPic_count(NumberHelper.getNull(lesson.getLesson_count()));
                        param.setPic_num(position_doc);
                        param.setDoc_type_detail(lesson.getDoc_type_detail());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("doc_param", param);
                        Intent j = new Intent();
                        j.setClass(getActivity(), TrainDocImageActivity.class);
                        j.putExtras(bundle);
                        startActivity(j);
                    }
                } else if (lesson.getType() == 2) {
                    // Audio opens only when MusicService reports is_release; otherwise a toast
                    // asks the user to wait.
                    if (MusicService.is_release) {
                        long seekTo = 0;
                        PlayHistoryTable playLessonBean = new PlayHistoryService(getActivity()).getPlayLeesonBean(lesson.getId());
                        if (playLessonBean != null) {
                            seekTo = playLessonBean.getPosition();
                        }
                        // A one-lesson playlist starting at index 0 and resuming at the saved
                        // position; this local named list shadows the list field inside the block.
                        MusicListBean list = new MusicListBean();
                        list.setCurrent(0);
                        list.setPosition(seekTo);
                        list.setLearn_id(lesson.getId());
                        list.setLearn_name(lesson.getName());
                        List<Lesson> lesList = new ArrayList<>();
                        lesList.add(lesson);
                        list.setList(lesList);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("music", list);
                        Intent musicStart = new Intent();
                        musicStart.putExtras(bundle);
                        musicStart.setClass(getActivity(), MainActivity.class);
                        startActivity(musicStart);
                    } else {
                        AbToastUtil.showToast(getActivity(), "播放器准备中，请稍后播放");
                    }
                } else if (lesson.getType() == 1) {
                    Intent localIntent = new Intent(getActivity(), VideoActivity.class);
                    long seekTo = 0;
                    int sortNum = 0;
                    String lesson_id = "";
                    String res_url_ = "";
                    String res_name = "";
                    PlayHistoryTable playLessonBean = new PlayHistoryService(getActivity()).getPlayLeesonBean(lesson.getId());
                    // Saved history wins over the row: its lesson id, URL, name, position and sort
                    // number are used; without history the row supplies them and startpos stays 0.
                    if (playLessonBean != null) {
                        lesson_id = playLessonBean.getLesson_id();
                        res_url_ = playLessonBean.getRes_url();
                        res_name = playLessonBean.getRes_name();
                        seekTo = playLessonBean.getPosition();
                        sortNum = playLessonBean.getSortnum_();
                    } else {
                        lesson_id = lesson.getId();
                        res_url_ = lesson.getEnter_url();
                        res_name = lesson.getName();
                        sortNum = lesson.getSortnum_();
                    }
                    localIntent.putExtra("lesson_id", lesson_id);
                    localIntent.putExtra("learn_name", res_name);
                    localIntent.putExtra("learn_id", lesson.getLearn_id_());
                    localIntent.putExtra("video_path", new String[]{"http://media.learning.example:10100"
                            + res_url_});
                    localIntent.putExtra("video_name", res_name);
                    localIntent.putExtra("startpos", seekTo);
                    // A sort number of 0 is sent as position 1; any other value is sent unchanged.
                    if (sortNum == 0) {
                        localIntent.putExtra("position", 1);
                    } else {
                        localIntent.putExtra("position", sortNum);
                    }
                    localIntent.putExtra("user_id", user_id);
                    // The click is reported with the chosen lesson id before the player starts.
                    new ResourceCountHttp(getActivity()).clickResource("1", user_id, lesson_id);
                    startActivity(localIntent);
                }
            }
        }
    }


    /**
     * Asks the server for the pay status of learn's id and routes on the trimmed value: 1 opens
     * the content through toLearnIntent, 2 opens the existing order when its id is non-empty, 3
     * opens the purchase screen. Any other value, a body rejected by OnSucessParamTool or an
     * unparsable body opens nothing; a request failure shows the error message.
     */
    public void IsFreeToLearnIntent(final Learn learn, final String user_id, final PlayHistoryTable playLessonBean, final PlayLearnHistoryTable
            item, final List<Lesson> list, final int position) {
        // Unlike initData, this fetches the helper again on every call and replaces the shared
        // field.
        mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
    /* 设置超时时间 */
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("resource_id", learn.getId());
        mAbHttpUtil.get("https://www.learning.example:10060/V2/payStatus/payStatus_isCheckLearnPay", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(getActivity(), content)) {
                    HavePayBean orderBean = GsonUtils.fromJson(content, HavePayBean.class);
                    if (orderBean != null) {
                        String pay_status = orderBean.getPay_statu();
                        if (StringHelper.toTrim(pay_status).equals("1")) {
                            toLearnIntent(learn, user_id, playLessonBean, item, list, position);
                        } else if (StringHelper.toTrim(pay_status).equals("2")) {
                            //已经下单 去订单 ，有订单id  去订单详情
                            String order_id = orderBean.getOrder_id();
                            if (!StringHelper.toTrim(order_id).equals("")) {
                                toOrderInfo(order_id);
                            }
                        } else if (StringHelper.toTrim(pay_status).equals("3")) {
                            //未下单，去下单
                            ToLearnNoPayActivity(learn, user_id);
                        }
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(getActivity(), error.getMessage());
            }
        });

    }


    /**
     * Dispatches on learn's type: 1 builds a video intent from the course, the optional play
     * record and the lesson list, 2 opens audio when the player is ready, 3 opens the document
     * viewer. Other types do nothing.
     */
    private void toLearnIntent(Learn learn, String user_id, PlayHistoryTable playLessonBean, PlayLearnHistoryTable item, List<Lesson> list, int position) {
        if (learn.getType() == 1) {
            Intent i = IntentTools.getRecordVideoIntent(getActivity(), learn, playLessonBean, list, user_id);
            startActivity(i);
        } else if (learn.getType() == 2) {
            if (MusicService.is_release) {
                goAudioActivity(item);
            } else {
                AbToastUtil.showToast(getActivity(), "播放器准备中，请稍后播放");
            }
        } else if (learn.getType() == 3) {
            goDocImageActivity(learn, item, list, position);
        }
    }


    /**
     * Opens the purchase screen for the course, passing only its id.
     */
    private void ToLearnNoPayActivity(Learn learn, String user_id) {
        Intent i = new Intent();
        i.putExtra("learn_id", learn.getId());
        i.setClass(getActivity(), LearnNoPayActivity.class);
        startActivity(i);
    }

    /**
     * Opens the detail screen of an order that already exists for this course.
     */
    private void toOrderInfo(String order_id) {
        Intent i = new Intent();
        i.putExtra("order_id", order_id);
        i.setClass(getActivity(), OrderDetailActivity.class);
        startActivity(i);
    }

    /**
     * Resumes a document course at the lesson named in item's play history. The history row and
     * the matching lesson in list both have to be found; otherwise LearnIntentUtils takes over
     * with the course alone.
     */
    private void goDocImageActivity(Learn learn, PlayLearnHistoryTable item, List<Lesson> list, int position) {
        PlayHistoryTable playLessonBean = new PlayHistoryService(getActivity()).getPlayLeesonBean(item.getLesson_id());
        long positionPic = 0;
        Lesson lesson = null;
        if (playLessonBean != null) {
            positionPic = playLessonBean.getPosition();
            if (list != null && list.size() > 0) {
                for (Lesson lesson_ : list) {
                    // Lesson ids from the list are trimmed before comparison, while the history's
                    // lesson id is compared as stored.
                    if (StringHelper.toTrim(lesson_.getId()).equals(playLessonBean.getLesson_id())) {
                        lesson = lesson_;
                        break;
                    }
                }
            }
        }
        if (playLessonBean != null && lesson != null) {
            // html5 and html lessons go to separate web views with the same parameters, and each
            // launch is counted through ResourceCountHttp.
            if (lesson.getDoc_type_detail().equals("html5")) {
                Intent intent = new Intent();
                DocParamBean param = new DocParamBean();
                param.setLearn_id(lesson.getLearn_id_());
                param.setLearn_name(lesson.getLearn_name_());
                param.setLesson_id(lesson.getId());
                param.setLesson_name(lesson.getName());
                param.setDoc_type_detail(lesson.getDoc_type_detail());
                param.setLesson_sort(item.getSortnum());
                param.setPlay_url(lesson.getEnter_url());
                intent.putExtra("doc_param", param);
                intent.setClass(getActivity(), DocH5WebViewActivity.class);
                getContext().startActivity(intent);

                new ResourceCountHttp(getContext()).clickResource("1", user_id, lesson.getId());
            } else if (lesson.getDoc_type_detail().equals("html")) {
                Intent intent = new Intent();
                DocParamBean param = new DocParamBean();
                param.setLearn_id(lesson.getLearn_id_());
                param.setLearn_name(lesson.getLearn_name_());
                param.setLesson_id(lesson.getId());
                param.setLesson_name(lesson.getName());
                param.setDoc_type_detail(lesson.getDoc_type_detail());
                param.setLesson_sort(item.getSortnum());
                param.setPlay_url(lesson.getEnter_url());
                intent.putExtra("doc_param", param);
                intent.setClass(getActivity(), DocWebViewActivity.class);
                getContext().startActivity(intent);

                new ResourceCountHttp(getContext()).clickResource("1", user_id, lesson.getId());
            } else {
                DocParamBean param = new DocParamBean();

                // Status 6 passes the entry URL without a prefix together with the status; other
                // statuses prefix a fixed base address.
                if (lesson.getDown_status() == 6) {
                    param.setPlay_url(StringHelper.toTrim(lesson.getEnter_url()));
                    param.setDownstatus(lesson.getDown_status());
                } else {
                    param.setPlay_url("http://media.learning.example:10100" + StringHelper.toTrim(lesson.getEnter_url()));
                }
                param.setLearn_id(item.getLearn_id());
                param.setLesson_id(item.getLesson_id());
                param.setLesson_name(lesson.getName());
                param.setLesson_sort(item.getSortnum());
                param.setPic_count(NumberHelper.getNull(lesson.getLesson_count()));
                // The saved page is kept only when it does not exceed the lesson's page count.
                // Example: a count of 10 with saved page 7 resumes at 7, while saved page 12
                // starts at 0.
                if (NumberHelper.getNull(lesson.getLesson_count()) >= positionPic) {
                    param.setPic_num(positionPic);
                } else {
                    param.setPic_num(0);
                }
                // The whole lesson list goes along, and menu_view is sent as the string true.
                param.setList(list);
                Bundle bundle = new Bundle();
                bundle.putSerializable("doc_param", param);
                Intent h = new Intent();
                h.putExtras(bundle);
                h.putExtra("menu_view", "true");
                h.setClass(getActivity(), DocImageActivity.class);
                startActivity(h);
            }
        } else {
            LearnIntentUtils.getInstance(getActivity()).IsFreeToLearnIntent(learn, user_id);
        }
    }

    /**
     * Starts the audio player on the course's lessons at the lesson numbered by item's sort
     * number, so sort number 3 selects index 2 of the list field set in onItemClick. Playback
     * resumes at that lesson's saved position, or at 0 when it has none.
     */
    private void goAudioActivity(PlayLearnHistoryTable item) {
        int current = item.getSortnum() - 1;
        PlayHistoryTable playLessonBean = new PlayHistoryService(getActivity()).getPlayLeesonBean(StringHelper.toTrim(list.get(current).getId()));
        long position = 0;
        if (playLessonBean != null) {
            position = playLessonBean.getPosition();
        }
        MusicListBean music = new MusicListBean();
        music.setList(list);
        music.setCurrent(current);
        music.setLearn_id(item.getLearn_id());
        music.setImgUrl(item.getLearn_img_sec_());
        music.setLearn_name(item.getLearn_name_());
        music.setPosition(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        Intent j = new Intent();
        j.putExtras(bundle);
        j.putExtra("menu_view", "true");
        j.setClass(getActivity(), MainActivity.class);
        startActivity(j);
    }

}
