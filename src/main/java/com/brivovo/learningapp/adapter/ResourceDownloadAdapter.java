/*
 * Renders each download option as a checkbox labeled with the item's comment, styled by its
 * download type. Type 4 gets full width, a 44 dp height, black text and a completion icon. Type 3
 * gets a start icon and type 1 gray text with no icon, and both are disabled and unchecked. For
 * every other type, the checked state follows isChecked == 1.
 */
package com.brivovo.learningapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.brivovo.learningapp.bean.VideoDownLoadMenu;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GlobalUtils;

import java.util.List;

/**
 * 视频资源下载
 */
public class ResourceDownloadAdapter extends ArrayAdapter<VideoDownLoadMenu> {

    /**
     * Layout resource inflated for each new row.
     */
    private int resourceId;

    public ResourceDownloadAdapter(Context context, int textViewResourceId, List<VideoDownLoadMenu> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
            holder = new ViewHolder();
            holder.layout = (LinearLayout) convertView.findViewById(R.id.download_linear_item);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.download_checkbox_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VideoDownLoadMenu menu = getItem(position);
        holder.checkBox.setText(menu.getComment());
        // Checked state comes from isChecked == 1, and it is applied only when the type is neither
        // 1 nor 3. Those two types are shown unchecked and disabled below.
        if ((menu.getDonwType() != 3) && (menu.getDonwType() != 1)) {
            if (menu.getIsChecked() == 1)
                holder.checkBox.setChecked(true);
            else
                holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(false);
        }
        // Re-enables the checkbox on every bind before the switch. A recycled row from a type 3 or
        // 1 item would otherwise stay disabled.
        holder.checkBox.setEnabled(true);
        switch (menu.getDonwType()) {

            case 4:
                // Sets the width to fill the parent and the height to 44 dp, converted to pixels
                // by GlobalUtils.dipToPixel for this context.
                android.widget.LinearLayout.LayoutParams ps = new android.widget.LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.FILL_PARENT, GlobalUtils.dipToPixel(getContext(),
                                44));
                holder.checkBox.setLayoutParams(ps);

                holder.checkBox.setTextColor(getContext().getResources().getColor(R.color.black));
                Drawable pressedIcon = getContext().getResources().getDrawable(R.drawable.download_icon_ok);
                holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, pressedIcon, null);
                break;
            case 3:
                holder.checkBox.setTextColor(getContext().getResources().getColor(R.color.main_menu_normal));
                Drawable icon = getContext().getResources().getDrawable(R.drawable.selected_icon_start);
                holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                holder.checkBox.setEnabled(false);
                break;
            case 1:
                holder.checkBox.setTextColor(getContext().getResources().getColor(R.color.gray));
                holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.checkBox.setEnabled(false);
                break;

        }
        return convertView;

    }

    /**
     * Stored in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        LinearLayout layout;
        CheckBox checkBox;
    }
}
