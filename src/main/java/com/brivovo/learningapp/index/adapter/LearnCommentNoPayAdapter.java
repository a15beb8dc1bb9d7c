/*
 * Renders a course's comment list for a viewer who has not bought it. Each row shows the
 * commenter's avatar, name, level, content, time, like and reply counts, an owner badge and a
 * nested list of replies. Liking, replying and tapping a reply only show a toast asking the user
 * to buy first. Tapping the avatar or name opens SharePersonActivity for that commenter, and the
 * current user's id passed to the constructor decides where the owner badge appears.
 */
package com.brivovo.learningapp.index.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.activity.SharePersonActivity;
import com.brivovo.learningapp.adapter.CommentRepAdapter;
import com.brivovo.learningapp.bean.CommentBean;
import com.brivovo.learningapp.bean.RepBean;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.ListViewForScrollView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.ChatUtils;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 评论
 */
public class LearnCommentNoPayAdapter extends ArrayAdapter<CommentBean> {
    private int mResource;
    /**
     * Child view ids in the order avatar, name, level, content, time, reply layout, like button,
     * reply button, reply list, owner badge; with fewer than ten entries getView throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] mTo;
    private List<CommentBean> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Replaced on each bind of a row that has replies, so it only refers to the reply adapter
     * built most recently.
     */
    private CommentRepAdapter commentRepAdapter;
    private String temp_user_id = null;
    private DisplayImageOptions options;

    public LearnCommentNoPayAdapter(Context context, List<CommentBean> data, int resource, int[] to, String mtemp_user_id) {
        super(context, resource, data);
        this.mContext = context;
        this.mResource = resource;
        this.mData = data;
        this.mTo = to;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Shared by every avatar load; loading_video stands in while loading, for an empty URI and
        // on failure, and RGB_565 uses half the pixel memory of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_video) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.loading_video)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.loading_video)  //设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(false)  //设置图片在下载前是否重置，复位
                .delayBeforeLoading(500)  //下载前的延迟时间
                .cacheInMemory(true)
                .cacheOnDisk(true) //是否緩存到sd卡上
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        temp_user_id = mtemp_user_id;
    }

    @Override
    public int getCount() {
        // Counts the list held here, which is the same list given to the superclass.
        return this.mData.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = mInflater.inflate(mResource, parent, false);
        } else {
            view = convertView;
        }
        final CommentBean commentBean = mData.get(position);
        ImageView userImageView = AbViewHolder.get(view, mTo[0]);  //用户头像
        TextView userNameView = AbViewHolder.get(view, mTo[1]);  //用户名
        TextView userLevelView = AbViewHolder.get(view, mTo[2]);  //用户等级
        TextView contentView = AbViewHolder.get(view, mTo[3]); //评论内容
        TextView timeView = AbViewHolder.get(view, mTo[4]); //评论日期
        LinearLayout comReplyLayout = AbViewHolder.get(view, mTo[5]); //回复布局
        Button comPraiseBtn = AbViewHolder.get(view, mTo[6]); //点赞
        Button comReplyBtn = AbViewHolder.get(view, mTo[7]); //回复
        ListViewForScrollView replyListView = AbViewHolder.get(view, mTo[8]); //回复列表
        TextView commentOwnerTxt = AbViewHolder.get(view, mTo[9]);//拥有者
        replyListView.setSelector(mContext.getResources().getDrawable(R.drawable.gridview_nobg_selector));
        //filling data
        if (!StringHelper.toTrim(commentBean.getUserimg_()).equals("")) {
            FibrlinkImageLoaderUtils
                    .getImageLoaderUtils(mContext)
                    .loaderImageByImageLoader(StringHelper.toTrim(commentBean.getUserimg_()), userImageView, options);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(userImageView);
            userImageView.setImageResource(R.drawable.loading_video);
        }
        userNameView.setText(commentBean.getUser_name());

        // The avatar and the name share the same action, passing the commenter's id as the userId
        // extra to SharePersonActivity.
        userImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("userId", commentBean.getUser_id());
                intent.setClass(getContext(), SharePersonActivity.class);
                getContext().startActivity(intent);
            }
        });
        userNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("userId", commentBean.getUser_id());
                intent.setClass(getContext(), SharePersonActivity.class);
                getContext().startActivity(intent);
            }
        });

        userLevelView.setText(commentBean.getUserlev_());
        // The text shown is what ChatUtils.handler returns for the raw content, not the content
        // itself.
        contentView.setText(ChatUtils.handler(mContext, contentView, commentBean.getContent()));
        timeView.setText(commentBean.getCreate_time());
        comPraiseBtn.setText(String.valueOf(commentBean.getPraise_nums_()));
        comReplyBtn.setText(String.valueOf(commentBean.getRep_nums_()));
        // The badge shows only when the trimmed current-user id equals the comment's user_id;
        // setting GONE in the other branch keeps recycled rows from showing a stale badge.
        if (StringHelper.toTrim(temp_user_id).equals(commentBean.getUser_id())) {
            commentOwnerTxt.setVisibility(View.VISIBLE);//是我本人
        } else {
            commentOwnerTxt.setVisibility(View.GONE);//不是我
        }
        // The reply section appears only for a non-null, non-empty reply list, and a fresh
        // CommentRepAdapter with its own layout and three view ids is built each time the row is
        // bound.
        if (commentBean.getReplys_() != null && commentBean.getReplys_().size() > 0) {
            comReplyLayout.setVisibility(View.VISIBLE);
            commentRepAdapter = new CommentRepAdapter(mContext, commentBean.getReplys_(),
                    R.layout.reply_list_item,
                    new int[] {R.id.share_index_content_reply, R.id.time_reply, R.id.reply_line});
            replyListView.setAdapter(commentRepAdapter);
            replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Only replies whose flag is 1 respond to a tap, and then only with the
                    // purchase toast; tapping any other reply does nothing.
                    if (commentBean.getReplys_().get(i).getFlag() == 1) {
                        AbToastUtil.showToast(mContext, "购买后才能回复");
                    }
                }
            });
        } else { //无回复
            comReplyLayout.setVisibility(View.GONE);
        }

        // Any positive own-praise count marks the like as the viewer's: red text and the filled
        // heart, otherwise gray text and the empty heart.
        if (commentBean.getOwnpraise_nums_() > 0) {
            //user已点赞
            comPraiseBtn.setTextColor(mContext.getResources().getColor(R.color.red));
            comPraiseBtn.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.share_love_y), null, null, null);
        } else {
            //user未点赞
            comPraiseBtn.setTextColor(mContext.getResources().getColor(R.color.gray));
            comPraiseBtn.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.share_love_n), null, null, null);
        }

        // Both buttons are display-only here: tapping them never changes a count and only prompts
        // the viewer to buy.
        comPraiseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbToastUtil.showToast(mContext, "购买后才能点赞");
            }
        });
        comReplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbToastUtil.showToast(mContext, "购买后才能回复");
            }
        });
        return view;
    }

}
