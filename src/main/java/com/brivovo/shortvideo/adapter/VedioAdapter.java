/*
 * Feeds a recycler view with notification rows about short videos, each showing the creator's
 * avatar, name, time, a line of text and the video cover. The list and a type flag are set from
 * outside and read by onBindViewHolder, so both should be set before the list is shown; neither
 * setter refreshes the view.
 */
package com.brivovo.shortvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.CircleImageView;
import com.brivovo.shortvideo.bean.ShortVideoLikeItemBean;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;

import java.util.List;

public class VedioAdapter extends RecyclerView.Adapter<VedioAdapter.RecyclerHolder> {

    private Context mContext;
    private int type;


    private List<ShortVideoLikeItemBean> dataList;

    public VedioAdapter(Context context) {
        mContext = context;

    }

    public void setType(int type) {

        this.type = type;

    }

    /**
     * Only stores the reference; the adapter is not notified, so the caller has to trigger a
     * refresh after replacing the list.
     */
    public void setData(List<ShortVideoLikeItemBean> dataList) {
        this.dataList = dataList;

    }


    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        v= LayoutInflater.from(mContext).inflate(R.layout.list_shortvideo_item, parent, false);

        RecyclerHolder rcHolder = new RecyclerHolder(v);
        return rcHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, final int position) {
        // Type 2 shows the item's own content; any other value shows the fixed text 点赞了您的作品 (liked
        // your work).
        if (type==2){
            holder.tvcompany.setText(dataList.get(position).getContent());

        }else{
            holder.tvcompany.setText("点赞了您的作品");
        }

        holder.tvname.setText(dataList.get(position).getCreateName());
        holder.tvtime.setText(dataList.get(position).getCreateTime());

        // The avatar loads through Glide with loading_video as placeholder and error image, while
        // the cover goes through the shared image loader utility; both paths are trimmed first.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.loading_video)
                .error(R.drawable.loading_video);
        Glide.with(mContext).load(StringHelper.toTrim(dataList.get(position).getCreatorPic())).apply(options).into(holder.img_list);

        FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext)
                .loadImageByAbImageLoader(holder.pic,
                        StringHelper.toTrim(dataList.get(position).getVideoCoverPath()));
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setData has supplied a list, so binding is not requested before
        // data exists.
        return dataList == null ? 0 : dataList.size();
    }

    class RecyclerHolder extends RecyclerView.ViewHolder {
        CircleImageView img_list;
        TextView tvname;
        TextView tvcompany;
        TextView tvtime;
        ImageView pic;

        private RecyclerHolder(View itemView) {
            super(itemView);
            img_list = (CircleImageView) itemView.findViewById(R.id.img_list);
            tvname = (TextView) itemView.findViewById(R.id.tv_name);
            tvcompany = (TextView) itemView.findViewById(R.id.tv_company);
            tvtime = (TextView) itemView.findViewById(R.id.tv_time);
            pic = (ImageView) itemView.findViewById(R.id.pic);


        }
    }
}
