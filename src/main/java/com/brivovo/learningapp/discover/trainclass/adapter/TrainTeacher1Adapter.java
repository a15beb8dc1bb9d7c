/*
 * Lists teacher entries in an `ArrayAdapter` and reuses row views through a tag-held holder. Each
 * row shows the name, the department and the ID-card number, and has a choose button that opens
 * the teacher-info screen with the teacher's id and type 2.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivovo.learningapp.discover.trainclass.bean.TeacherItem;
import com.brivovo.learningapp.discover.trainclass.manger.TrainClassTeacherInfoActivity;

import java.util.List;

public class TrainTeacher1Adapter extends ArrayAdapter<TeacherItem>{
    private Context mContext;
    /**
     * Four view ids, read in this order: name, department, ID card, choose button.
     */
    private int[] viewIds;
    private int resourceId;
    private List<TeacherItem> list;
    public TrainTeacher1Adapter(Context mContext, int res, int[] viewIds, List<TeacherItem> objects) {
        super(mContext, res, objects);
        this.mContext = mContext;
        this.list = objects;
        this.resourceId = res;
        this.viewIds = viewIds;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder is attached as the view's tag. A recycled row gets
        // its holder back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
            holder = new ViewHolder();
            holder.itemsName = convertView.findViewById(viewIds[0]);
            holder.itemsPost = convertView.findViewById(viewIds[1]);
            holder.itemsInfo = convertView.findViewById(viewIds[2]);
            holder.itemsChoose = convertView.findViewById(viewIds[3]);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TeacherItem dataSet = getItem(position);
        if (dataSet == null) {
            return null;
        }
        holder.itemsName.setText(dataSet.getName());
        holder.itemsPost.setText("部门："+dataSet.getOrgName());
        // Only a null ID card gets the "none" placeholder. An empty string shows the prefix with
        // nothing after it.
        if(dataSet.getIdcard()==null){
            holder.itemsInfo.setText("证件号："+"暂无");
        }else {
            holder.itemsInfo.setText("证件号："+dataSet.getIdcard());
        }

        // A new listener is set on every bind, so the click always opens the item currently bound
        // to this row.
        holder.itemsChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext,TrainClassTeacherInfoActivity.class);
                it.putExtra("teacherId",dataSet.getId());//teacherId
                it.putExtra("type",2);//type
                mContext.startActivity(it);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView itemsName;
        TextView itemsPost;
        TextView itemsInfo;
        TextView itemsChoose;

    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 and any other list gives its size. For example, a list of
        // three teachers gives 3.
        return (list != null && list.size() > 0) ? list.size():0;
    }
}
