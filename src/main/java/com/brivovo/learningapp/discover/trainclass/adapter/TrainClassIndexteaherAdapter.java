/*
 * Shows each teacher's name and phone number in a list row. The stored number is decrypted with
 * AESCryptos and made into a tappable tel: link. A missing or empty number shows the placeholder
 * "无".
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.discover.trainclass.bean.Teacher;
import com.velrovik.ldzp.view.URLSpanNoUnderline;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.security.AESCryptos;

import java.util.List;

public class TrainClassIndexteaherAdapter extends ArrayAdapter<Teacher> {

    /** 资源list */
    List<Teacher> data;

    private int mResource;
    /**
     * Index 0 is the name view and index 1 is the phone view.
     */
    private int[] mTo;
    private Context mContext;

    public TrainClassIndexteaherAdapter(Context context,List<Teacher> data, int resource, int[] to) {
        super(context, resource, data);

        mContext = context;

        this.data = data;

        mResource = resource;

        mTo = to;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(null==convertView) {
            // Inflated with a null parent when no recycled row is offered.
            convertView=LayoutInflater.from(getContext()).inflate(mResource,null);

        }
        TextView teacherNameView = (TextView) AbViewHolder.get(convertView, mTo[0]);
        TextView teacherPhoneview = (TextView) AbViewHolder.get(convertView, mTo[1]);

        Teacher bean = getItem(position);
        if (bean != null) {
            teacherNameView.setText(StringHelper.toTrim(bean.getName()));
            // Both null and empty numbers fall through to the placeholder, which skips decryption.
            if(bean.getCell()!=null&&!bean.getCell().equals("")){
                // The stored value is trimmed and then decrypted with the SEND_KEY constant; the
                // link is built from the decrypted text.
                String cell = AESCryptos.aesDecrypt(StringHelper.toTrim(bean.getCell()), AESCryptos.SEND_KEY);
                SpannableString spanText = new SpannableString(cell);
                // The span covers the whole decrypted string, so tapping any part of the number
                // opens a "tel:" URI for it.
                spanText.setSpan(new URLSpanNoUnderline("tel:"+cell), 0, cell.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                teacherPhoneview.setText(spanText);
                // LinkMovementMethod lets the TextView pass taps to the URL span; without it the
                // link is not clickable.
                teacherPhoneview.setMovementMethod(LinkMovementMethod.getInstance());
            }else{
                teacherPhoneview.setText("无");
            }
        }

        return convertView;
    }

}
