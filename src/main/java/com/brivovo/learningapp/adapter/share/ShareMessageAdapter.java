/*
 * Turns each MessageBean into a row showing who replied or praised and what they acted on. getView
 * reuses a recycled row or inflates one, finds the seven views through AbViewHolder, loads the
 * avatar with topOptions and the share picture with options, and passes reply and share text
 * through ChatUtils.handler before display. The flag chooses the reply line and shareContentType
 * chooses between the picture and the text view, and both branches set every view they touch, so
 * recycled rows show only the current message.
 */
package com.brivovo.learningapp.adapter.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.message.MessageBean;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.ChatUtils;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * New replies and praises on the user's shares. viewIds must hold seven ids, in this order:
 * avatar, level, name, reply text, time, share picture, share text. A praise (flag 2) shows a
 * heart instead of reply text. A share whose content is a picture (shareContentType 1) shows that
 * picture; any other share shows its text.
 */
public class ShareMessageAdapter extends ArrayAdapter<MessageBean> {
    private int resourceId;
    private int[] viewIds;
    private List<MessageBean> messageList;
    private ImageLoader imageLoader;
    /**
     * Avatar options: avater_default shows while loading, for an empty address and on failure.
     */
    private DisplayImageOptions topOptions;
    /**
     * Share picture options: the same loading rules as topOptions, with share_small_default as the
     * placeholder.
     */
    private DisplayImageOptions options;

    public ShareMessageAdapter(Context context, int resourceId, int[] viewIds, List<MessageBean> messageList,
                               ImageLoader imageLoader) {
        // The list given here is both the one ArrayAdapter counts and the one getView reads by
        // position, so the two cannot drift apart.
        super(context, resourceId, messageList);
        this.resourceId = resourceId;
        this.viewIds = viewIds;
        this.messageList = messageList;
        this.imageLoader = imageLoader;
        topOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avater_default)
                .showImageForEmptyUri(R.drawable.avater_default)
                .showImageOnFail(R.drawable.avater_default)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(500)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.share_small_default)
                .showImageForEmptyUri(R.drawable.share_small_default)
                .showImageOnFail(R.drawable.share_small_default)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(500)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
        } else {
            view = convertView;
        }
        ImageView userImg = AbViewHolder.get(view, viewIds[0]);
        TextView levelView = AbViewHolder.get(view, viewIds[1]);
        TextView nameView = AbViewHolder.get(view, viewIds[2]);
        TextView replyView = AbViewHolder.get(view, viewIds[3]);
        TextView timeView = AbViewHolder.get(view, viewIds[4]);
        ImageView shareImg = AbViewHolder.get(view, viewIds[5]);
        TextView shareText = AbViewHolder.get(view, viewIds[6]);

        // The row's data comes straight from messageList by position; level and name are trimmed
        // by StringHelper.toTrim before display.
        MessageBean bean = messageList.get(position);
        FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext()).loaderImageByImageLoader(
                StringHelper.toTrim(bean.getUserImg()), userImg, topOptions);
        levelView.setText(StringHelper.toTrim(bean.getUserlev_()));
        nameView.setText(StringHelper.toTrim(bean.getUserName()));
        // setText first, so a recycled view never keeps old text or icons.
        if (bean.getFlag() == 2) {
            replyView.setText("");
            replyView.setCompoundDrawablesWithIntrinsicBounds(
                    getContext().getResources().getDrawable(R.drawable.share_love_y), null, null, null);
        } else {
            replyView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // The reply content goes through ChatUtils.handler with the context and this view, and
            // its result is what the row shows.
            replyView.setText(ChatUtils.handler(getContext(), replyView, bean.getReplyContent()));
        }
        // create_time must match the pattern yyyy-MM-dd HH:mm:ss; DateHelper turns it into a
        // difference from now for display.
        timeView.setText(DateHelper.getTimeDifferenceFromNow(bean.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));
        // For a picture share the share content is the picture's address, passed trimmed to the
        // loader; for any other type it is shown as text.
        if (bean.getShareContentType() == 1) {
            shareImg.setVisibility(View.VISIBLE);
            shareText.setVisibility(View.GONE);
            FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext()).loaderImageByImageLoader(
                    StringHelper.toTrim(bean.getShareContent()), shareImg, options);
        } else {
            // Hiding the picture view keeps a recycled picture row from showing its old picture
            // beside the text.
            shareImg.setVisibility(View.GONE);
            shareText.setVisibility(View.VISIBLE);
            shareText.setText(ChatUtils.handler(getContext(), shareText, bean.getShareContent()));
        }
        return view;
    }
}
