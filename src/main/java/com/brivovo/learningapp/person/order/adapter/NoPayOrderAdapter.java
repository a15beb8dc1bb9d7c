/*
 * Binds a list of unpaid orders to list rows, showing a type label, description, amount and a
 * cancel button in each row. The caller supplies the row layout and five view ids in a fixed
 * order: type label, body, amount, cancel button and separator view. getView reuses a recycled row
 * when one is passed in, finds its views through AbViewHolder, and gives the cancel button a
 * listener that passes that row's order to the registered OnAlertLinener. setmOnAlertLinener must
 * be called before any cancel tap, because onClick calls the listener directly.
 */
package com.brivovo.learningapp.person.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.person.order.bean.Orders;
import com.velrovik.ldzp.utils.GlobalUtils;

import java.util.List;

/**
 * @项目名称：LearningApp
 * @包名：com.brivovo.learningapp.person.order.adapter
 * @类名：NoPayOrderAdapter
 * @描述：未支付的订单适配器
 */
public class NoPayOrderAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Orders> mData;
    private int mResource;
    /**
     * View ids read by index 0 to 4 in getView; an array with fewer than five entries fails when a
     * row is bound.
     */
    private int[] mTo;

    public NoPayOrderAdapter(Context context, List<Orders> data,
                                     int resource, int[] to) {
        mContext = context;
        mResource = resource;
        mData = data;
        mTo = to;
        // The inflater is fetched once here and reused for every row that needs a new view.
        mInflater =  (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so the list view never asks for a row
        // in either case.
        if(mData != null && mData.size() > 0){
            return mData.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if(mData != null && mData.size() > 0){
            // Positions outside the list still reach List.get and throw; null is returned only for
            // a null or empty list.
            return mData.get(position);
        }else{
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, not any field of the order.
        return position;
    }

    /**
     * Callback that receives the order whose cancel button was tapped; the adapter only forwards
     * the tap.
     */
    public interface OnAlertLinener{
        void alertDialog(Orders order);
    }

    private OnAlertLinener mOnAlertLinener;
    public void setmOnAlertLinener(OnAlertLinener mOnAlertLinener) {
        this.mOnAlertLinener = mOnAlertLinener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // attachToRoot is false because the list view attaches the returned row itself.
            convertView = mInflater.inflate(mResource,parent,false);
        }

        //查找控件
        TextView resouce_type = AbViewHolder.get(convertView, mTo[0]);
        TextView orders_body = AbViewHolder.get(convertView, mTo[1]);
        TextView orders_money = AbViewHolder.get(convertView, mTo[2]);
        TextView btnCancel = AbViewHolder.get(convertView, mTo[3]);
        View block = AbViewHolder.get(convertView, mTo[4]);

        // A null order skips all binding, so a recycled row keeps the content of the order it
        // showed before.
        Orders order = mData.get(position);
        if(order != null){
            //设置margin距离
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GlobalUtils.dipToPixel(mContext,0.5d));
            if(position==0){
                params.topMargin = GlobalUtils.dipToPixel(mContext,10);
            }
            block.setLayoutParams(params);

            //加载订单类型
            String res_type = order.getResouce_type();
            // Type codes "1", "2" and "3" map to training class, course and question bank; any
            // other code clears the label.
            if (res_type.equals("1")){
                resouce_type.setText("【培训班】");
            }else if(res_type.equals("2")){
                resouce_type.setText("【课程】");
            }else if(res_type.equals("3")){
                resouce_type.setText("【题库】");
            }else{
                resouce_type.setText("");
            }
            //订单描述
            orders_body.setText(order.getBody());
            //订单金额
            orders_money.setText("￥"+order.getTotal_amount());
            //点击后交给监听弹出提示框
            btnCancel.setOnClickListener(new OnCancelClickLinener(order));
        }
        return convertView;
    }

    //取消按钮被点的监听
    private class OnCancelClickLinener implements View.OnClickListener{
        private Orders order;

        public OnCancelClickLinener(Orders order){
            this.order = order;
        }

        @Override
        public void onClick(View v) {
            // Throws if no OnAlertLinener has been set.
            mOnAlertLinener.alertDialog(order);
        }
    }
}
