/*
 * Fills a home-menu cell from a plain label string: each known label sets tv_class to that same
 * label and picks a matching icon. The base adapter calls convert for each item, and the Context
 * kept from the constructor supplies the drawables.
 */
package com.brivovo.learningapp.index.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.ab.R;
import com.brivovo.common.adapterHelper.BaseQuickAdapter;
import com.brivovo.common.adapterHelper.BaseViewHolder;

import java.util.List;

public class HomeAllAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Used only to reach resources for the icon drawables.
     */
    private Context context;

    public HomeAllAdapter(int layoutResId, List<String> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The image id comes from com.ab.R while the text id and drawables come from the app's own
        // R class, so the item layout must hold views with both ids.
        ImageView imageView = helper.getView(R.id.image);
        // Matching is exact; a label outside this list sets neither text nor image, so a recycled
        // cell keeps what it showed before, and a null item throws NullPointerException here.
        if(item.equals("培训班"))
        {
            helper.setText(com.velrovik.ldzp.R.id.tv_class,"培训班");
            imageView.setImageDrawable(context.getResources().getDrawable(com.velrovik.ldzp.R.drawable.index_class));
        } else if(item.equals("培训档案"))
        {
            helper.setText(com.velrovik.ldzp.R.id.tv_class,"培训档案");
            imageView.setImageDrawable(context.getResources().getDrawable(com.velrovik.ldzp.R.drawable.index_archives));
        } else if(item.equals("专题"))
        {
            helper.setText(com.velrovik.ldzp.R.id.tv_class,"专题");
            imageView.setImageDrawable(context.getResources().getDrawable(com.velrovik.ldzp.R.drawable.index_special));
        }else if(item.equals("直播课堂"))
        {
            helper.setText(com.velrovik.ldzp.R.id.tv_class,"直播课堂");
            // This entry alone takes its icon from the mipmap folder rather than drawable.
            imageView.setImageDrawable(context.getResources().getDrawable(com.velrovik.ldzp.R.mipmap.index_page_living));
        }else if(item.equals("应知应会"))
        {
            helper.setText(com.velrovik.ldzp.R.id.tv_class,"应知应会");
            imageView.setImageDrawable(context.getResources().getDrawable(com.velrovik.ldzp.R.drawable.index_declare));
        }else if(item.equals("答题王"))
        {
            helper.setText(com.velrovik.ldzp.R.id.tv_class,"答题王");
            imageView.setImageDrawable(context.getResources().getDrawable(com.velrovik.ldzp.R.drawable.icon_dtw));
        }else if(item.equals("知网"))
        {
            helper.setText(com.velrovik.ldzp.R.id.tv_class,"知网");
            imageView.setImageDrawable(context.getResources().getDrawable(com.velrovik.ldzp.R.drawable.icon_zhiwang));
        }else if(item.equals("培训管理"))
        {
            helper.setText(com.velrovik.ldzp.R.id.tv_class,"培训管理");
            imageView.setImageDrawable(context.getResources().getDrawable(com.velrovik.ldzp.R.drawable.index_manage));
        }else if(item.equals("定西分院"))
        {
            helper.setText(com.velrovik.ldzp.R.id.tv_class,"定西分院");
            imageView.setImageDrawable(context.getResources().getDrawable(com.velrovik.ldzp.R.drawable.icon_dingxi));
        }else if(item.equals("电价检索"))
        {
            helper.setText(com.velrovik.ldzp.R.id.tv_class,"电价检索");
            imageView.setImageDrawable(context.getResources().getDrawable(com.velrovik.ldzp.R.drawable.icon_dianjia));
        }
    }
}
