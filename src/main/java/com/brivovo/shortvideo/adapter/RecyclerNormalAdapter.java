/*
 * Shows a feed of short videos in a RecyclerView, one row per VideoModel, with avatar, author
 * name, time, title, comment and like counts, a horizontal strip of liker avatars and an inline
 * GSY video player. Callers hand in the list and display options through the setters, then
 * onBindViewHolder reads each model, sets up its row and attaches click handlers. Those handlers
 * change the same model objects in place (liked flag, like count, like list) and pass comment,
 * delete, like-list and leave actions out through AdapterListener. Like toggles and long-press
 * deletes are posted to the server with their replies ignored; type picks owner or viewer
 * behaviour and num picks the row that starts playing.
 */
package com.brivovo.shortvideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bumptech.glide.Glide;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.CircleImageView;
import com.brivovo.shortvideo.activity.ShortVideoMyActivity;
import com.brivovo.shortvideo.activity.ShortVideoOtherActivity;
import com.brivovo.shortvideo.bean.VideoModel;
import com.brivovo.shortvideo.utils.DateTimeFormat;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Before any row is bound, setData, setmListener and setUser must have been called, because
 * binding and the click handlers read dataList, mListener and user without null checks; only
 * getItemCount tolerates a null list.
 */
public class RecyclerNormalAdapter extends RecyclerView.Adapter<RecyclerNormalAdapter.RecyclerHolder> {
    public static final String TAG = "RecyclerNormalAdapter";
    private Context mContext;
    private List<VideoModel> dataList;
    private DisplayImageOptions options;
    /**
     * Replaced on every bind, so this field and imageView only ever hold the objects built for the
     * last row bound, not for any particular row.
     */
    GSYVideoOptionBuilder gsyVideoOptionBuilder;
    ImageView imageView;
    private AdapterListener mListener;
    public User user;
    private String name;
    /**
     * When null, row 0 is the one that starts playing; otherwise the row whose position equals
     * this value starts.
     */
    private Integer num;//播放位置
    private int type=0;//0其他人 1自己
    /**
     * When set, this avatar path is shown on every row in place of each model's own picture.
     */
    private String pic;
    private AbHttpUtil mAbHttpUtil = null;
    /**
     * Adapter-wide list used only when a liked item has no like list; that item then holds this
     * shared instance.
     */
    private List<VideoModel.LikeItem> list = new ArrayList<>();
    /**
     * Callbacks the host supplies; every row handler calls into it directly, so it must be set
     * before the user can tap anything.
     */
    public interface AdapterListener{
        void ontalk(VideoModel mVideoModel,int position);
        void ondelet(VideoModel videoModel,int position);
        void getzanlist(VideoModel videoModel);
        void finshactivity();

    }
    public void setmListener(AdapterListener listener){
        this.mListener=listener;
    }

    public RecyclerNormalAdapter(Context mContext) {
        this.mContext = mContext;
        // Used for the avatar loads; the default avatar stands in while loading, for an empty path
        // and on failure. RGB_565 uses 2 bytes per pixel instead of 4, halving the bitmap memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avater_default)
                .showImageForEmptyUri(R.drawable.avater_default)
                .showImageOnFail(R.drawable.avater_default)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) //设置图片以如何的编码方式显示
                .build();
    }
    public void setUser(User user) {
        this.user = user;
    }
    /**
     * A non-null name replaces every row's creator name, just as pic replaces every row's avatar.
     */
    public void setName(String name) {
        this.name = name;
    }
    public void setData(List<VideoModel> dataList) {
        this.dataList=dataList;
    }
    public void setNum(Integer num) {
        this.num = num;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setPic(String pic) {
        this.pic = pic;
    }


    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false so the RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_video_item_normal, parent, false);
        RecyclerHolder holder = new RecyclerHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerHolder holder, final int position) {
        if(dataList.get(position).getCreateTime()!=null){
            // If the create time cannot be parsed the exception is swallowed and the time view
            // keeps whatever text the recycled holder last had.
            try {
                holder.time.setText(DateTimeFormat.getdata(dataList.get(position).getCreateTime()));
            }catch (ParseException e){

            }
        }
       if(name!=null){
           holder.name.setText(name);
       }else {
           holder.name.setText(dataList.get(position).getCreatorName());
       }
        // Counts are appended to an empty string to turn the numbers into text; passing an int
        // straight to setText would be read as a resource id.
        holder.talknum.setText(dataList.get(position).getCommentNum()+"");
        holder.zannum.setText(dataList.get(position).getLikeNum()+"");
        holder.content.setText(dataList.get(position).getTitle());
        // A new PicAdapter is made on every bind; the like handler below keeps this instance, so
        // later like changes refresh this row's strip.
        final PicAdapter mPicAdapter = new PicAdapter(mContext);
        if(dataList.get(position).getVideoLikeInfoList()!=null&&dataList.get(position).getVideoLikeInfoList().size()>0){
            holder.llzanuser.setVisibility(View.VISIBLE);
            holder.mRecyclerView.setVisibility(View.VISIBLE);
            holder.talkcontent.setVisibility(View.VISIBLE);
            // The summary line names only the first entry of the like list, followed by a fixed
            // suffix.
            holder.talkcontent.setText(dataList.get(position).getVideoLikeInfoList().get(0).getLikeUserName()+"等同事赞过");
            holder.mRecyclerView.setAdapter(mPicAdapter);
            mPicAdapter.setData(dataList.get(position).getVideoLikeInfoList());
            mPicAdapter.notifyDataSetChanged();
        }else {
            // The item receives a new empty list of its own, so likes added to it stay on this
            // item only.
            List<VideoModel.LikeItem> likes = new ArrayList<>();
            dataList.get(position).setVideoLikeInfoList(likes);
            mPicAdapter.setData(likes);
            holder.mRecyclerView.setAdapter(mPicAdapter);
            holder.llzanuser.setVisibility(View.GONE);
        }
        // A new horizontal layout manager is attached on every bind so the liker avatars scroll
        // sideways.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mRecyclerView.setLayoutManager(manager);
        final Drawable drawable = mContext.getResources().getDrawable(R.drawable.heart);
        final Drawable undrawable = mContext.getResources().getDrawable(R.drawable.unheart);
        Drawable drawable3 = mContext.getResources().getDrawable(R.drawable.zanlist);
        // In owner mode (type 1) the like count gets the drawable3 icon whatever the liked flag is
        // and the delete button shows; otherwise the icon is heart or unheart by isLiked.
        if(type==1){
            holder.zannum.setCompoundDrawablesWithIntrinsicBounds(drawable3,null,null,null);
            holder.tvdelete.setVisibility(View.VISIBLE);
        }else {
            holder.tvdelete.setVisibility(View.GONE);
            if(dataList.get(position).isLiked()){
                holder.zannum.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            }else {
                holder.zannum.setCompoundDrawablesWithIntrinsicBounds(undrawable,null,null,null);
            }
        }


        // A long press posts deleteVideoComment with this item's id and returns false, so the
        // press is not marked as consumed.
        holder.llcontent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deleteVideoComment(dataList.get(position).getId());
                return false;
            }
        });
        ViewGroup.LayoutParams layoutParams = holder.gsyVideoPlayer.getLayoutParams();
        layoutParams.width = GlobalApplication.screenWidth;
        if(dataList.get(position).getVideoHeight()!=null&&dataList.get(position).getVideoWidth()!=null){
            // Height keeps the video's aspect ratio at full screen width, in integer math: screen
            // width 1080 with a 1080 x 1920 video gives 1080 * 1920 / 1080 = 1920. If either
            // dimension is null the height from the layout is kept.
            layoutParams.height = layoutParams.width * dataList.get(position).getVideoHeight() / dataList.get(position).getVideoWidth();
        }
        holder.gsyVideoPlayer.setLayoutParams(layoutParams);
        // The video URL is the model's relative path appended to a fixed server prefix; the cover
        // image below uses the same prefix.
        String path = "http://www.app.example:10120"+dataList.get(position).getPath();

        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Avatar load goes through the image loader with the options built in the constructor; the
        // prefix differs from the one used for video and cover paths.
        if(pic!=null){
            FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).loaderImageByImageLoader("http://www.app.example:10050"+StringHelper.toTrim(pic), holder.pic, options);
        }else {
            FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).loaderImageByImageLoader("http://www.app.example:10050"+ StringHelper.toTrim(dataList.get(position).getPicture()), holder.pic, options);
        }
        // Glide loads the cover into the fresh ImageView, which becomes the player's thumbnail
        // through setThumbImageView below.
        Glide.with(mContext)
                .load(StringHelper.toTrim("http://www.app.example:10120"+dataList.get(position).getCoverPath()))
                .centerCrop()
                .placeholder(R.drawable.loading_video) //待加载时的显示的图片
                .error(R.drawable.loading_video)
                .into(imageView);

                if (imageView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) imageView.getParent();
                    parent.removeView(imageView);
                }
        holder.talknum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.ontalk(dataList.get(position),position);
            }
        });

                Map<String, String> header = new HashMap<>();
                header.put("ee", "33");
                // Touch gestures on the small player are off, playback is not cached, and the row
                // position is recorded on the player through setPlayPosition.
                gsyVideoOptionBuilder
                        .setIsTouchWiget(false)
                        .setThumbImageView(imageView)
                        .setUrl(path)
                        .setVideoTitle("")
                        .setCacheWithPlay(false)
                        .setRotateViewAuto(true)
                        .setLockLand(true)
                        .setMapHeadData(header)
                        .setShowFullAnimation(true)
                        .setNeedLockFull(true)
                        .setPlayPosition(position)
                        .setVideoAllCallBack(new GSYSampleCallBack() {
                            // GSYVideoManager is one shared instance, so its mute flag applies to
                            // whichever player is active; sound is switched on when a windowed
                            // player is prepared and on each fullscreen entry and exit.
                            @Override
                            public void onPrepared(String url, Object... objects) {
                                super.onPrepared(url, objects);

                                //非全屏时不静音
                                if (!holder.gsyVideoPlayer.isIfCurrentIsFullscreen()) {
                                    GSYVideoManager.instance().setNeedMute(false);
                                }

                            }

                            @Override
                            public void onQuitFullscreen(String url, Object... objects) {
                                super.onQuitFullscreen(url, objects);
                                GSYVideoManager.instance().setNeedMute(false);
                            }

                            @Override
                            public void onEnterFullscreen(String url, Object... objects) {
                                super.onEnterFullscreen(url, objects);
                                GSYVideoManager.instance().setNeedMute(false);
                            }


                        }).build(holder.gsyVideoPlayer);

                // Fullscreen button, title and back button are hidden so the row shows only the
                // bare player.
                holder.gsyVideoPlayer.getFullscreenButton().setVisibility(View.GONE);//隐藏全屏功能和title标题
                holder.gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
                holder.gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
                // A click on the fullscreen button goes straight to landscape fullscreen through
                // resolveFullBtn.
                holder.gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //直接横屏
                        resolveFullBtn(holder.gsyVideoPlayer);

                    }
                });
        // startPlayLogic runs only for the matching row, so at most one row started per bind pass;
        // num 3 starts position 3 and a null num starts position 0.
        if(num!=null){
            if(position==num){
                holder.gsyVideoPlayer.startPlayLogic();
            }
        }else {
            if(position==0){
                holder.gsyVideoPlayer.startPlayLogic();
            }
        }

        //跳转

        if(type==0){
            // Avatar taps are wired only in viewer mode; the current user's id is compared with
            // the item's creator to pick the activity, and only the ShortVideoMyActivity branch
            // passes the creator as the userId extra. Either way the host is asked to finish
            // afterwards.
            holder.pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(user.getId().equals(dataList.get(position).getCreator())){
                        Intent intent = new Intent(mContext, ShortVideoOtherActivity.class);
                        mContext.startActivity(intent);

                    }else {
                        Intent intent = new Intent(mContext, ShortVideoMyActivity.class);
                        intent.putExtra("userId",dataList.get(position).getCreator());
                        mContext.startActivity(intent);
                    }
                    mListener.finshactivity();
                }
            });
        }
        //条目删除
    holder.tvdelete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mListener.ondelet(dataList.get(position),position);
        }
    });
        // In owner mode a tap on the like count opens the like list; otherwise it toggles the
        // like. The request goes out with the old liked state, then the model, icon, count and
        // liker strip change at once, without waiting for the server.
        holder.zannum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type==1){
                    //弹出点赞列表
                    mListener.getzanlist(dataList.get(position));
                }else {
                    //点赞点赞
                    zandata(dataList.get(position).getId(), dataList.get(position).isLiked());
                    // Cancel branch: the count drops by one, e.g. 5 becomes 4, and entries whose
                    // like user id matches the current user leave the like list.
                    if(dataList.get(position).isLiked()){
                        //已点过赞，取消点赞
                        dataList.get(position).setLiked(false);
                        dataList.get(position).setLikeNum(dataList.get(position).getLikeNum()-1);
                        holder.zannum.setCompoundDrawablesWithIntrinsicBounds(undrawable,null,null,null);
                        holder.zannum.setText(dataList.get(position).getLikeNum()+"");
                        for(int i=0;i<dataList.get(position).getVideoLikeInfoList().size();i++){
                            if(user.getId().equals(dataList.get(position).getVideoLikeInfoList().get(i).getLikeUserId())){
                                dataList.get(position).getVideoLikeInfoList().remove(i);
                                mPicAdapter.notifyItemRemoved(i);
                            }
                        }
                        mPicAdapter.setData(dataList.get(position).getVideoLikeInfoList());
                        mPicAdapter.notifyDataSetChanged();
                        // The liker strip and summary hide when the list ends up empty; otherwise
                        // the summary is rebuilt from whoever is now first.
                        if(dataList.get(position).getVideoLikeInfoList().size()==0){
                            holder.llzanuser.setVisibility(View.GONE);
                            holder.talkcontent.setVisibility(View.GONE);
                            holder.mRecyclerView.setVisibility(View.GONE);
                        }else {
                            holder.llzanuser.setVisibility(View.VISIBLE);
                            holder.talkcontent.setVisibility(View.VISIBLE);
                            holder.talkcontent.setText(dataList.get(position).getVideoLikeInfoList().get(0).getLikeUserName()+"等同事赞过");
                            holder.mRecyclerView.setVisibility(View.VISIBLE);
                        }

                    }else {
                        //没点过赞，未点赞状态
                        holder.llzanuser.setVisibility(View.VISIBLE);
                        holder.talkcontent.setVisibility(View.VISIBLE);
                        holder.mRecyclerView.setVisibility(View.VISIBLE);
                        dataList.get(position).setLiked(true);
                        dataList.get(position).setLikeNum(dataList.get(position).getLikeNum()+1);
                        holder.zannum.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                        holder.zannum.setText(dataList.get(position).getLikeNum()+"");
                        if(dataList.get(position).getVideoLikeInfoList()==null){
                            list.clear();
                            dataList.get(position).setVideoLikeInfoList(list);

                        }
                        VideoModel.LikeItem mLikeItem = new VideoModel.LikeItem();
                        mLikeItem.setLikeUserId(user.getId());
                        mLikeItem.setLikeUserName(user.getName());
                        mLikeItem.setPicture(user.getPicture());
                        dataList.get(position).getVideoLikeInfoList().add(mLikeItem);

                        mPicAdapter.setData(dataList.get(position).getVideoLikeInfoList());
                        mPicAdapter.notifyDataSetChanged();
                        // The summary names the current user here, while the bind-time summary
                        // names the first list entry.
                        holder.talkcontent.setText(user.getName()+"等同事赞过");
                    }
                }

            }
        });
        // Tapping the liker strip opens the like list in every mode.
        holder.llzanuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.getzanlist(dataList.get(position));
            }
        });

    }

    /**
     * Picks the endpoint from the state before the toggle: true posts to cancelVideoLike, false to
     * saveVideoLike. Only videoId is sent, and every response callback is empty, so neither
     * success nor failure changes anything on screen.
     */
    private void zandata(String videoid,boolean islike) {

        // The shared HTTP helper instance is fetched again and given a 10-second timeout on every
        // call.
        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        //设置超时时间
        mAbHttpUtil.setTimeout(10 * 1000);
        AbRequestParams params = new AbRequestParams();
        params.put("videoId",videoid);
        String url;
        if(islike){
            url = "https://www.app.example:10110/gansuVideoApi/video/cancelVideoLike";
        }else {
            url = "https://www.app.example:10110/gansuVideoApi/video/saveVideoLike";
        }

        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }
            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
            }
            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
            }
            // 完成后调用，失败，成功
            @Override
            public void onFinish() {
            }
        });

    }
    /**
     * Posts the same id under both the commentId and videoId parameters; as with zandata, the
     * reply is ignored and the list is not updated here.
     */
    private void deleteVideoComment(String commentId) {

        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        //设置超时时间
        mAbHttpUtil.setTimeout(10 * 1000);
        AbRequestParams params = new AbRequestParams();
        params.put("commentId",commentId);
        params.put("videoId",commentId);
        String url = "https://www.app.example:10110/gansuVideoApi/video/deleteVideoComment";
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }
            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
            }
            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
            }
            // 完成后调用，失败，成功
            @Override
            public void onFinish() {
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be attached before setData.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Caches the row's child views by id once per holder, so binding does no view lookups.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {

        CircleImageView pic;
        TextView name;
        TextView content;
        TextView time;
        TextView talknum;
        TextView zannum;
        TextView talkcontent;
        StandardGSYVideoPlayer gsyVideoPlayer;
        RecyclerView mRecyclerView;
        LinearLayout llcontent;
        LinearLayout llzanuser;
        TextView tvdelete;
        private RecyclerHolder(View itemView) {
            super(itemView);
            pic = (CircleImageView) itemView.findViewById(R.id.img_list);
            name = (TextView) itemView.findViewById(R.id.name_list);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            talknum = (TextView) itemView.findViewById(R.id.tv_talknum);
            zannum = (TextView) itemView.findViewById(R.id.tv_zannum);
            talkcontent = (TextView) itemView.findViewById(R.id.tv_zancontent);
            tvdelete = (TextView) itemView.findViewById(R.id.short_delete);
            gsyVideoPlayer = (StandardGSYVideoPlayer) itemView.findViewById(R.id.video_item_player);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.mRecyclerView);
            llcontent =(LinearLayout)itemView.findViewById(R.id.rl_content);
            llzanuser = (LinearLayout)itemView.findViewById(R.id.ll_zanuser);
        }
    }

    /**
     * Passes true for both the action bar and status bar flags of startWindowFullscreen.
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {

        standardGSYVideoPlayer.startWindowFullscreen(mContext, true, true);
        }




}
