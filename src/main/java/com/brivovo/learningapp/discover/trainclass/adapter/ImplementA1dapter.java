/*
 * Lists training implementation materials, each row with name, uploader, upload time, a type label
 * and a delete control. A delete tap opens a confirm dialog in showdialog. Confirming calls
 * deleteitem, which posts the material id to the server and, when OnSucessParamTool accepts the
 * reply, sends the row position on RxBus event 20004. Whatever handles that event is left to
 * remove the row from the list.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.person.trainclassmanager.bean.TrainImplItem;
import com.velrovik.ldzp.view.CustomDialog;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ImplementA1dapter extends ArrayAdapter<TrainImplItem> {

    private Context mContext;

    private LayoutInflater mInflater;

    private int mResource;
    private int[] mTo;
    private DisplayImageOptions options;

    private TextView title;
    private TextView name;
    private TextView time;
    private TextView type;
    private TextView delete;
    private View trainItemLayout;
    private AbHttpUtil mAbHttpUtil;
    private CustomDialog alertDialog;

    /**
     * to must hold the view ids for title, uploader, time, type and delete in that order; getView
     * reads indexes 0 to 4, so a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public ImplementA1dapter(Context context, List<TrainImplItem> objects, int resource, int[] to) {
        super(context, resource, objects);
        mContext = context;
        mResource = resource;
        mTo = to;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(mResource, parent, false);
        }
        final TrainImplItem classBean = getItem(position);
        // The widgets go into shared fields that each getView call overwrites, so they refer only
        // to the row bound last; the click listener below captures classBean and position instead.
        title = AbViewHolder.get(convertView, mTo[0]);
        name = AbViewHolder.get(convertView, mTo[1]);
        time = AbViewHolder.get(convertView, mTo[2]);
        type = AbViewHolder.get(convertView, mTo[3]);
        delete = AbViewHolder.get(convertView, mTo[4]);

        if (classBean != null) {
            // The type is passed through Double and truncated, so 2.0 becomes 2; 1 is picture, 2
            // document, 3 video, 4 audio, and any other value shows document.
            int type_int = new Double(classBean.getType()).intValue();
            title.setText(StringHelper.toTrim(classBean.getName()));
            name.setText(StringHelper.toTrim(classBean.getUsername()));
            time.setText(StringHelper.toTrim("上传时间:" + classBean.getCreatetime()));

            if (type_int == 1) {
                type.setText("图片");
            } else if (type_int == 2) {
                type.setText("文档");
            } else if (type_int == 3) {
                type.setText("视频");
            } else if (type_int == 4) {
                type.setText("音频");
            } else {
                type.setText("文档");
            }
        }
        // Because rows are recycled, each bind replaces the previous listener, so a reused view
        // deletes the item it currently shows.
        delete.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showdialog(classBean.getId(), position);
                    }
                }
        );

        return convertView;
    }

    /**
     * The positive button deletes and then dismisses, while the negative only dismisses;
     * alertDialog is assigned before show, so it is set by the time either listener can run.
     */
    private void showdialog(String id, int position) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("提示");

        builder.setMessage("您确定要删除吗？");

        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        deleteitem(id, position);
                        alertDialog.dismiss();
                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Uses a 10-second timeout; onStart and onFinish do nothing, so no progress is shown while the
     * request runs.
     */
    public void deleteitem(String id, int position) {

        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(10000);

        AbRequestParams params = new AbRequestParams();
        params.put("impMaterialId", id);//入参
        mAbHttpUtil.post("https://www.training.example:10090/gansuTrainApiV2/classImpMaterial/deleteImpMaterial", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String jsonObject) {
                if (OnSucessParamTool.onSucessResult(mContext, jsonObject)) {
                    Entity entity = new Entity();
                    // The position travels as text, e.g. row 3 is sent as "3", so the subscriber
                    // has to parse it back into a number.
                    entity.setMsg(position + "");
                    RxBus.get().send(20004, entity);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure the throwable's message is shown as a toast.
                AbToastUtil.showToast(mContext, error.getMessage());
            }

            @Override
            public void onFinish() {
            }
        });


    }
}
