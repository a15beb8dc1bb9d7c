/*
 * Fills each sign-up row with the person's name, organization, sign-up time and phone number. The
 * phone arrives encrypted. getView decrypts it with AESCryptos and wraps it in a link without an
 * underline and with a "tel:" target, so tapping it hands the number to the dialer. The view id
 * array from the constructor must list the name, organization, time and phone views in that order,
 * as the signup manager activity passes them.
 */
package com.brivovo.learningapp.person.trainclassmanager.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.person.trainclassmanager.bean.TrainClassManagementBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.view.URLSpanNoUnderline;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.security.AESCryptos;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 报名人员列表适配器
 */
public class TrainMangerAdapter extends ArrayAdapter<TrainClassManagementBean.Enrolment> {
	private final Context mContext;
	private List<TrainClassManagementBean.Enrolment> teacherList;
	private int resourceId;
	private boolean isMore = false;
	private int[] viewIds;

    private DisplayImageOptions options;
	
	/**
	 * 
	 * @param context
	 * @param resource   加载的XML
	 * @param objects    存储数据的集合
	 * @param viewIds    布局资源ID 数组
	 */
	public TrainMangerAdapter(Context context, int resource,
                              List<TrainClassManagementBean.Enrolment> objects, int[] viewIds) {
		super(context, resource, objects);
		this.mContext = context;
		this.viewIds = viewIds;
		this.teacherList = objects;
		this.resourceId = resource;
        // A single placeholder covers loading, empty and failed images, with memory and disk
        // caching and RGB_565 decoding.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_focus)
                .showImageForEmptyUri(R.drawable.loading_focus)
                .showImageOnFail(R.drawable.loading_focus)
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
	public View getView(int position, View convertView, final ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = LayoutInflater.from(getContext()).inflate(resourceId, null);
		} else {
			// A recycled row is reused as is, and its fields are overwritten below.
			view = convertView;
		}

		TextView tvName = (TextView) AbViewHolder.get(view, viewIds[0]);
		TextView tvCompagy = (TextView) AbViewHolder.get(view, viewIds[1]);
		TextView tvStartTime = (TextView) AbViewHolder.get(view, viewIds[2]);
		TextView tvPhone = (TextView) AbViewHolder.get(view, viewIds[3]);

		TrainClassManagementBean.Enrolment cli = getItem(position);
          // A null item leaves the row's views as they were.
          if(cli!=null) {
		// 姓名
		tvName.setText(StringHelper.toTrim(cli.getName()));
		// 单位
		tvCompagy.setText(StringHelper.toTrim(cli.getOrg()));
		// 报名时间
		tvStartTime.setText(StringHelper.toTrim(cli.getCreate_time()));
		// Only a non-null, non-empty cell value is decrypted, using AESCryptos.SEND_KEY. Otherwise
		// the phone text is cleared, because a recycled row may still show another person's
		// number.
		if( cli.getCell()!= null && !"".equals(cli.getCell())){
            String res = AESCryptos.aesDecrypt(StringHelper.toTrim(cli.getCell()), AESCryptos.SEND_KEY) ;

            tvPhone.setText(StringHelper.toTrim(res));
            // The span covers the whole decrypted number, so "12345" becomes a link to
            // "tel:12345".
            SpannableString spannableString = new SpannableString(res);
            spannableString.setSpan(new URLSpanNoUnderline("tel:" + res), 0, res.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 文本可点击，无下划线
            tvPhone.setText(spannableString);
            // Without LinkMovementMethod the TextView would not pass taps on to the span.
            tvPhone.setMovementMethod(LinkMovementMethod.getInstance());// 开始响应点击事件
           }else{
               // 电话
               tvPhone.setText("");
           }

       }

		return view;
	}
}
