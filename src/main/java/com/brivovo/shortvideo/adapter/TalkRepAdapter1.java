/*
 * Binds reply records into list rows showing the sender's picture, name, reply time and message.
 * getView reuses a recycled row when one is passed in, looks up four child views by the ids given
 * to the constructor, and fills them from the item at that position. Items of reply type 1 get a
 * message whose prefix is drawn grey.
 */
package com.brivovo.shortvideo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.shortvideo.bean.ShortChatRepItemBean;
import com.brivovo.shortvideo.utils.DateTimeFormat;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.util.List;

public class TalkRepAdapter1 extends ArrayAdapter<ShortChatRepItemBean> {
    private int mResource;
    private List<ShortChatRepItemBean> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Child view ids in a fixed order: picture, sender name, reply time, message; getView reads
     * indexes 0 to 3, so the array needs at least four entries.
     */
    private int[] mTo;
    private DisplayImageOptions options;



    public TalkRepAdapter1(Context context, List<ShortChatRepItemBean> data,
                   int resource, int[] to) {
        super(context, resource, data);
        mContext = context;
        mResource = resource;
        mData = data;
        mTo = to;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Built once and reused for every row: loading_video stands in while loading, for an empty
        // path and on failure, and images are cached in memory and on disk and requested after a
        // 500 ms delay. With resetViewBeforeLoading false, a recycled row keeps its old picture
        // until the new one arrives.
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnLoading(R.drawable.loading_video)
                .showImageForEmptyUri(R.drawable.loading_video)
                .showImageOnFail(R.drawable.loading_video)
                .resetViewBeforeLoading(false).delayBeforeLoading(500)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            convertView = mInflater.inflate(mResource, parent, false);
        }
        ShortChatRepItemBean item = mData.get(position);

        final ImageView picture = AbViewHolder.get(convertView, mTo[0]);
        final TextView text = AbViewHolder.get(convertView, mTo[1]);
        final TextView reptime = AbViewHolder.get(convertView, mTo[2]);
        final TextView content = AbViewHolder.get(convertView, mTo[3]);

        // A path that is empty after trimming gets the placeholder directly; otherwise the trimmed
        // path is appended to a fixed server prefix to form the full image address.
        if (!StringHelper.toTrim(item.getFromUserPicture()).equals("")) {
            FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext)
                    .loaderImageByImageLoader(
                            "http://learning.example:10050"
                                    + StringHelper.toTrim(item
                                    .getFromUserPicture()), picture,
                            options);
        } else {
            picture.setImageResource(R.drawable.loading_video);
        }

        final String time=item.getReplyTime();
        // Cleared first so a recycled row never shows the previous item's time; a null or
        // unparseable time leaves the field blank.
        reptime.setText("");
        if (time!=null) {
            try {
                final String createtime= DateTimeFormat.getdata(time);
                reptime.setText(createtime);
            }catch (ParseException e){}
        }

        text.setText(item.getFromUserName());


        if(item.getToUserName()!=null){
            // end is the recipient name's length. The prefix is 回复 (reply), two spaces, the name
            // and a colon, so end+5 is the index just past the colon: for name Li the text is 回复
            // Li: hi and the span covers indexes 0 to 6.
            final int end=item.getToUserName().length();
            if(item.getType()==1){

                String style="回复  "+item.getToUserName()+": "+item.getContent();
                SpannableStringBuilder builder = new SpannableStringBuilder(style);
                ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.GRAY);
                // grey out the "reply <name>" prefix, leaving the message text in normal colour
                builder.setSpan(greySpan, 0, end+5 , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                content.setText(builder);
            }else if (item.getType()==2){
                // Type 2 shows the message alone even though a recipient is named.
                content.setText(item.getContent());
            }
        }else{
            content.setText(item.getContent());
        }



        return convertView;
    }
}
