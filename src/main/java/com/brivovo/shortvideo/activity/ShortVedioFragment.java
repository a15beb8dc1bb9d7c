/*
 * Shows a paged list of short videos in a pull-to-refresh RecyclerView. onCreateView puts the
 * adapter inside a header/footer wrapper and starts loading page 1. Pulling down resets to page 1
 * and reaching the end asks for the next page, both through initData. pageNow and pageCount are
 * shared between these calls and the response callbacks, and a failed request rolls pageNow back
 * so the next load more retries the same page. Video playback follows the fragment's pause, resume
 * and view destruction.
 */
package com.brivovo.shortvideo.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.shortvideo.adapter.HeaderAndFooterWrapper;
import com.brivovo.shortvideo.adapter.RecyclerNormalAdapter;
import com.brivovo.shortvideo.bean.ShortVideoBean;
import com.brivovo.shortvideo.bean.VideoModel;
import com.brivovo.shortvideo.callback.ScrollCalculatorHelper;
import com.brivovo.shortvideo.view.RefreshRecyclerView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频列表 page of ShortVedioIndexActivity: the latest videos (getVideoInfoList, type 1), page by
 * page, pulled down to reload and loaded further at the end, each row playing as
 * ShortVedioActivity's rows do. Comments and likes are opened from ShortVedioActivity.
 */
public class ShortVedioFragment extends Fragment implements RecyclerNormalAdapter.AdapterListener {

    private RefreshRecyclerView videoList;
    private RecyclerNormalAdapter recyclerNormalAdapter;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private List<VideoModel> dataList = new ArrayList<>();
    private AbHttpUtil mAbHttpUtil;
    private int pageNow = 1;
    /**
     * Total pages from the last good response; it is 0 until the first one arrives, which is why
     * page 1 is always allowed.
     */
    private int pageCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shortvedio, container, false);
        videoList = (RefreshRecyclerView) view.findViewById(R.id.list_item_recycler);
        // Builds a band centred on the screen that is as tall as the screen is wide. On a
        // 1920x1080 screen, top is 960-540=420 and bottom is 1500. The band is given to
        // ScrollCalculatorHelper with the player's view id.
        int top = CommonUtil.getScreenHeight(getActivity()) / 2 - CommonUtil.getScreenWidth(getActivity()) / 2;
        int bottom = CommonUtil.getScreenHeight(getActivity()) / 2 + CommonUtil.getScreenWidth(getActivity()) / 2;
        videoList.setScrollCalculatorHelper(new ScrollCalculatorHelper(R.id.video_item_player, top, bottom));
        recyclerNormalAdapter = new RecyclerNormalAdapter(getActivity());
        recyclerNormalAdapter.setType(0);
        recyclerNormalAdapter.setData(dataList);
        recyclerNormalAdapter.setmListener(this);
        recyclerNormalAdapter.setUser(((GlobalApplication) getActivity().getApplication()).getUserBean());
        headerAndFooterWrapper = new HeaderAndFooterWrapper(recyclerNormalAdapter);
        videoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        videoList.setAdapter(headerAndFooterWrapper);
        // The header and footer views come from the list itself and are registered on the wrapper.
        videoList.addHeaderView(videoList.getHeaderView(), headerAndFooterWrapper);
        videoList.addFooterView(videoList.getFooterView(), headerAndFooterWrapper);
        videoList.setOnRefreshListener(new RefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                pageNow = 1;
                initData();
            }

            @Override
            public void onLoadingMore() {
                pageNow += 1;
                initData();
            }
        });
        initData();
        return view;
    }

    private void initData() {
        // Stops load more past the last page. With pageCount 3, moving to page 4 is undone back to
        // 3, a no-more toast is shown and the footer is reset, with no request sent.
        if (pageNow > pageCount && pageNow != 1) {
            pageNow--;
            AbToastUtil.showToast(getActivity(), "没有更多了");
            videoList.onFinishRefresh(true);
            return;
        }
        // The HTTP helper is created once, on first use, with a 10 second timeout.
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
            mAbHttpUtil.setTimeout(10000);
        }
        AbRequestParams params = new AbRequestParams();
        params.put("type", "1");
        params.put("pageNow", pageNow);
        mAbHttpUtil.post("https://api.example:10110/videoApi/video/getVideoInfoList", params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // Also drops the response if the fragment is no longer attached to an activity;
                // the page counter is still rolled back.
                if (getActivity() == null || !OnSucessParamTool.onSucessResult(getActivity(), content)) {
                    if (pageNow > 1) pageNow -= 1;
                    return;
                }
                ShortVideoBean bean = GsonUtils.fromJson(content, ShortVideoBean.class);
                if (bean == null) {
                    if (pageNow > 1) pageNow -= 1;
                    return;
                }
                if (!bean.isSuccess()) {
                    if (pageNow > 1) pageNow -= 1;
                    AbToastUtil.showToast(getActivity(), bean.getError());
                    return;
                }
                // Only a first-page result replaces the list; later pages append to it.
                if (pageNow == 1) {
                    dataList.clear();
                    recyclerNormalAdapter.setNum(0);
                }
                if (bean.getData() != null) {
                    // pageCount is refreshed on every good page, so the limit check in initData
                    // uses the latest total.
                    pageCount = bean.getData().getPages();
                    if (bean.getData().getRecords() != null) {
                        dataList.addAll(bean.getData().getRecords());
                    }
                }
                videoList.setCount(dataList.size());
                recyclerNormalAdapter.setData(dataList);
                // The wrapper is the adapter set on the list, so it is the one notified.
                headerAndFooterWrapper.notifyDataSetChanged();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                // Clears the refresh or load-more indicator once the request ends.
                videoList.onFinishRefresh(true);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Undoes the page step so the next load more asks for the same page again.
                if (pageNow > 1) pageNow -= 1;
                videoList.onFinishRefresh(true);
                if (getActivity() != null) {
                    AbToastUtil.showToast(getActivity(), error.getMessage());
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses and resumes the shared player together with the fragment.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onDestroyView() {
        // Releases every video held by the shared manager when the list view goes away.
        GSYVideoManager.releaseAllVideos();
        super.onDestroyView();
    }

    @Override
    public void ontalk(VideoModel mVideoModel, int position) {
    }

    @Override
    public void ondelet(VideoModel videoModel, int position) {
    }

    @Override
    public void getzanlist(VideoModel videoModel) {
    }

    @Override
    public void finshactivity() {
        // Closes the host activity only while the fragment is still attached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
