/*
 * Turns each ShareBean into one timeline row. getView reuses or inflates the row, finds its
 * fourteen views through AbViewHolder, then sets the date block by comparing the share's day with
 * the previous share's, and shows either the picture area or the link line by res_type. Pictures
 * open in ShowImagePagerView through imageBrower at the tapped index, and the content button
 * starts ShareDetailActivity with the share's id. A grid of several pictures gets its own
 * ShareImageAdapter, which receives the ImageLoader given to this adapter.
 */
package com.brivovo.learningapp.adapter.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.activity.ShareDetailActivity;
import com.brivovo.learningapp.bean.share.ShareBean;
import com.brivovo.learningapp.bean.share.ShareImageBean;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.ItemGridView;
import com.brivovo.learningapp.view.image.ShowImagePagerView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.utils.ChatUtils;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.util.List;

/**
 * One user's shares as a timeline. The day and month are shown on the first share of each day.
 * Original and contributed shares show their pictures (one large, or a grid of several); the other
 * types show a link line with an icon and the description. A tap on the content opens the share.
 * <p>
 * viewIds must hold fourteen ids, in this order: content button, date block, day, month, content
 * text, timeline bar, picture grid, single picture, link icon, link text, grid layout, single
 * picture layout, link layout, time column.
 */
public class SharePersonAdapter extends ArrayAdapter<ShareBean> {
    /**
     * Format every create_time must have; each date string below is parsed with it.
     */
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private int resourceId;
    private int[] viewIds;
    private List<ShareBean> shareBeanList;
    private ImageLoader imageLoader;
    /**
     * Options for the timeline pictures: loading_audio shows while loading, for an empty address
     * and on failure; loads wait 500 ms and are cached in memory and on disk.
     */
    private DisplayImageOptions options;
    /**
     * Options for the link icon, the same except that share_small_default is the placeholder.
     */
    private DisplayImageOptions exLinkoptions;

    /**
     * The list is kept in a field and replaced by setShareBeanList; the count always follows that
     * field.
     */
    public SharePersonAdapter(Context context, int resourceId, int[] viewIds, List<ShareBean> shareBeanList,
                              ImageLoader imageLoader) {
        super(context, resourceId, shareBeanList);
        this.resourceId = resourceId;
        this.viewIds = viewIds;
        this.shareBeanList = shareBeanList;
        this.imageLoader = imageLoader;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_audio)
                .showImageForEmptyUri(R.drawable.loading_audio)
                .showImageOnFail(R.drawable.loading_audio)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(500)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        exLinkoptions = new DisplayImageOptions.Builder()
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
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return shareBeanList == null ? 0 : shareBeanList.size();
    }

    @Override
    public ShareBean getItem(int position) {
        // Reads the field, not ArrayAdapter's own list, so it matches getCount after
        // setShareBeanList.
        return shareBeanList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
        } else {
            view = convertView;
        }
        LinearLayout contentBtn = AbViewHolder.get(view, viewIds[0]);
        RelativeLayout timeRelative = AbViewHolder.get(view, viewIds[1]);
        TextView dayView = AbViewHolder.get(view, viewIds[2]);
        TextView monthView = AbViewHolder.get(view, viewIds[3]);
        TextView contentView = AbViewHolder.get(view, viewIds[4]);
        View timeLineBg = AbViewHolder.get(view, viewIds[5]);
        ItemGridView gridImg = AbViewHolder.get(view, viewIds[6]);
        ImageView singleImg = AbViewHolder.get(view, viewIds[7]);
        ImageView exLinkImg = AbViewHolder.get(view, viewIds[8]);
        TextView exLinkContent = AbViewHolder.get(view, viewIds[9]);
        LinearLayout imgsLayout = AbViewHolder.get(view, viewIds[10]);
        LinearLayout singleImgLayout = AbViewHolder.get(view, viewIds[11]);
        LinearLayout exLinkLayout = AbViewHolder.get(view, viewIds[12]);
        LinearLayout timeLayout = AbViewHolder.get(view, viewIds[13]);

        // Final because the click listeners below read its id and pictures after getView returns.
        final ShareBean shareBean = shareBeanList.get(position);

        // 时间轴：同一天的分享只在第一条显示日期
        String day = DateHelper.formatDateString(shareBean.getCreate_time(), TIME_PATTERN, "yyyy-MM-dd");
        // Only the share just above is compared, so the date shows once per run of adjacent shares
        // with the same day; e.g. days A, A, B show the date on rows 0 and 2 only.
        String lastDay = position == 0 ? null : DateHelper.formatDateString(
                shareBeanList.get(position - 1).getCreate_time(), TIME_PATTERN, "yyyy-MM-dd");
        timeLayout.setVisibility(View.VISIBLE);
        timeLineBg.setVisibility(View.VISIBLE);
        if (position == 0 || !day.equals(lastDay)) {
            timeRelative.setVisibility(View.VISIBLE);
            // Day as two digits and month as its number followed by 月, e.g. the ninth day of the
            // third month shows 09 and 3月.
            dayView.setText(DateHelper.formatDateString(shareBean.getCreate_time(), TIME_PATTERN, "dd"));
            monthView.setText(DateHelper.formatDateString(shareBean.getCreate_time(), TIME_PATTERN, "M月"));
        } else {
            // INVISIBLE rather than GONE keeps the block's space, so the rows' content stays
            // aligned along the timeline.
            timeRelative.setVisibility(View.INVISIBLE);
        }

        contentView.setText(ChatUtils.handler(getContext(), contentView, shareBean.getContent()));

        if (shareBean.getRes_type() == Constant.SHARE_YC || shareBean.getRes_type() == Constant.SHARE_TG) {
            exLinkLayout.setVisibility(View.GONE);
            final List<ShareImageBean> imaList = shareBean.getImaList();
            // Which picture layout shows depends only on the number of pictures: exactly one, more
            // than one, or none.
            if (imaList != null && imaList.size() == 1) {
                imgsLayout.setVisibility(View.GONE);
                singleImgLayout.setVisibility(View.VISIBLE);
                // The single picture loads the thumbnail address as given, and a tap opens the
                // viewer at index 0.
                FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext()).loaderImageByImageLoader(
                        imaList.get(0).getThumbnailURL(), singleImg, options);
                singleImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageBrower(0, imaList);
                    }
                });
            } else if (imaList != null && imaList.size() > 1) {
                imgsLayout.setVisibility(View.VISIBLE);
                singleImgLayout.setVisibility(View.GONE);
                gridImg.setFocusableInTouchMode(false);
                // Four pictures lay out 2 x 2, any other count in rows of 3.
                gridImg.setNumColumns(imaList.size() == 4 ? 2 : 3);
                // A new ShareImageAdapter is set on each bind, so a recycled row's grid shows only
                // this share's pictures; each cell uses layout share_multi_img_item and view
                // multi_img_item.
                gridImg.setAdapter(new ShareImageAdapter(getContext(), R.layout.share_multi_img_item,
                        new int[]{R.id.multi_img_item}, imaList, imageLoader));
                gridImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        // pos is the tapped cell's index, which the viewer opens at.
                        imageBrower(pos, imaList);
                    }
                });
            } else {
                // With no pictures both picture layouts are hidden and the row shows only its
                // text.
                imgsLayout.setVisibility(View.GONE);
                singleImgLayout.setVisibility(View.GONE);
            }
        } else {
            imgsLayout.setVisibility(View.GONE);
            singleImgLayout.setVisibility(View.GONE);
            exLinkLayout.setVisibility(View.VISIBLE);
            // The link icon may still be loading a thumbnail for this recycled row's earlier
            // share; cancelling first stops that load from replacing the icon set below.
            ImageLoader.getInstance().cancelDisplayTask(exLinkImg);
            // SHARE_KS and SHARE_WBLJ get fixed icons (send_test, send_links); other types show
            // their first thumbnail, trimmed, or share_small_default when there are none.
            if (shareBean.getRes_type() == Constant.SHARE_KS) {
                exLinkImg.setImageResource(R.drawable.send_test);
            } else if (shareBean.getRes_type() == Constant.SHARE_WBLJ) {
                exLinkImg.setImageResource(R.drawable.send_links);
            } else if (shareBean.getImaList() != null && shareBean.getImaList().size() > 0) {
                FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext()).loaderImageByImageLoader(
                        StringHelper.toTrim(shareBean.getImaList().get(0).getThumbnailURL()), exLinkImg, exLinkoptions);
            } else {
                exLinkImg.setImageResource(R.drawable.share_small_default);
            }
            exLinkContent.setText(StringHelper.toTrim(shareBean.getDescr()));
        }

        // Set on each bind so a recycled row opens the share it now shows; ShareDetailActivity
        // receives only the id, under shareBeanId.
        contentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("shareBeanId", shareBean.getId());
                intent.setClass(getContext(), ShareDetailActivity.class);
                getContext().startActivity(intent);
            }
        });
        return view;
    }

    /**
     * The list goes in the Intent as a Serializable, so it must be a serializable list (ArrayList
     * is).
     */
    private void imageBrower(int position, List<ShareImageBean> imaList) {
        // The viewer reads the list from image_lists and the starting index from image_index.
        Intent i = new Intent(getContext(), ShowImagePagerView.class);
        i.putExtra("image_lists", (Serializable) imaList);
        i.putExtra("image_index", position);
        getContext().startActivity(i);
    }

    public void setShareBeanList(List<ShareBean> shareBeanList) {
        // Only the field is replaced, and ArrayAdapter keeps the list given to the constructor;
        // the caller must call notifyDataSetChanged for the list view to redraw.
        this.shareBeanList = shareBeanList;
    }
}
