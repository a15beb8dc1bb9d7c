/*
 * Builds study material rows whose title starts with a red bracketed type tag. getView inflates or
 * reuses the row, hides the third view, then picks the tag from the item's type: 1 picture, 2
 * document, 3 video, 4 audio. Any other type shows only the name. The constructor's id array must
 * hold at least four ids, since getView reads index 0 to 3.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassStudyMaterialsBean;

import java.util.List;

/**
 * 短期培训班详情_学习资料ListView Adapter
 */
public class TrainClassStudyMaterials1Adapter extends ArrayAdapter<TrainClassStudyMaterialsBean.StudyMaterialsBean> {

    private int mResource;
    private LayoutInflater mInflater;
    /**
     * These three fields are overwritten on every getView call, so they only refer to the views of
     * the row bound most recently.
     */
    private RelativeLayout studyLayout;
    private TextView studyTitle;
    private TextView studyJxj;

    private int[] mTo;

    public TrainClassStudyMaterials1Adapter(Context context, List<TrainClassStudyMaterialsBean.StudyMaterialsBean> array,
                                            int resource, int[] to) {
        super(context, resource, array);

        this.mResource = resource;
        this.mTo = to;

        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view ;
        if (convertView == null) {
            view = mInflater.inflate(mResource, parent, false);
        } else {
            view = convertView;
        }

        studyLayout = AbViewHolder.get(view, mTo[0]);
        studyTitle = AbViewHolder.get(view, mTo[1]);
        studyJxj = AbViewHolder.get(view, mTo[2]);
        AbViewHolder.get(view, mTo[3]);

        // Hidden on every bind, so no recycled row shows it.
        studyJxj.setVisibility(View.GONE);

        final TrainClassStudyMaterialsBean.StudyMaterialsBean user = getItem(position);

        if(user != null){
            //标题前带上颜色
            String string = null;
            if (user.getType() == 1) {//图片
                string = "[图片] " + user.getName();
            } else if (user.getType() == 2) {//文档
                string = "[文档] " + user.getName();
            } else if (user.getType() == 3) {//视频
                string = "[视频] " + user.getName();
            } else if (user.getType() == 4) {//音频
                string = "[音频] " + user.getName();
            } else {
                // String.valueOf turns a null name into the text "null" instead of throwing.
                string = String.valueOf(user.getName());
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(string);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            // Each tag such as "[图片]" is four characters long, so the span from 0 to 4 colours
            // just the bracketed tag and leaves the space and the name in the default colour. This
            // range matches the prefixes above only for types 1 to 4.
            if (user.getType() >= 1 && user.getType() <= 4) {
                builder.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            studyTitle.setText(builder);
        }

        return view;
    }


}
