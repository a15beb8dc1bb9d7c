/*
 * Binds a list of paid orders to list rows with the same five-id layout contract as the unpaid
 * adapter. The difference is the fourth id, which is an image button for order details instead of
 * a cancel button. Taps on that button are forwarded through the OnAlertLinener interface declared
 * in NoPayOrderAdapter, so both adapters can report to the same kind of callback. The listener has
 * to be registered with setmOnAlertLinener before a detail button is tapped.
 */
package com.brivovo.learningapp.person.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.person.order.bean.Orders;
import com.velrovik.ldzp.utils.GlobalUtils;

import java.util.List;

/**
 * @项目名称：LearningApp
 * @包名：com.brivovo.learningapp.person.order.adapter
 * @类名：PayOrderAdapter
 * @描述：已支付订单适配器
 */
public class PayOrderAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Orders> mData;
    private int mResource;
    private int[] mTo;
    /**
     * This field stays null until setmOnAlertLinener is called, and it is read on every detail
     * tap.
     */
    private NoPayOrderAdapter.OnAlertLinener mOnAlertLinener;

    public PayOrderAdapter(Context context, List<Orders> data,
                                     int resource, int[] to) {
        mContext = context;
        mResource = resource;
        mData = data;
        mTo = to;
        mInflater =  (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null or empty list both give a count of zero.
        if(mData != null && mData.size() > 0){
            return mData.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if(mData != null && mData.size() > 0){
            // Out-of-range positions throw from List.get; the method returns null only when there
            // is no data.
            return mData.get(position);
        }else{
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The row id is the list position.
        return position;
    }

    public void setmOnAlertLinener(NoPayOrderAdapter.OnAlertLinener mOnAlertLinener) {
        this.mOnAlertLinener = mOnAlertLinener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // A new row is inflated only when no recycled view is passed in.
            convertView = mInflater.inflate(mResource,parent,false);
        }

        //查找控件
        TextView resouce_type = AbViewHolder.get(convertView, mTo[0]);
        TextView orders_body = AbViewHolder.get(convertView, mTo[1]);
        TextView orders_money = AbViewHolder.get(convertView, mTo[2]);
        // Index 3 must point to an ImageView in this layout; a TextView id here fails the
        // assignment.
        ImageView btnDetail = AbViewHolder.get(convertView, mTo[3]);
        View block = AbViewHolder.get(convertView, mTo[4]);

        // For a null order nothing is rebound, so the recycled row keeps its old text and
        // listener.
        Orders order = mData.get(position);
        if(order != null){
            //设置margin距离
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GlobalUtils.dipToPixel(mContext,0.5d));
            if(position==0){
                params.topMargin = GlobalUtils.dipToPixel(mContext,10);
            }
            block.setLayoutParams(params);

            //加载订单类型
            String order_type = order.getResouce_type();
            // Codes "1", "2" and "3" give the three labels; any other code clears the label text.
            if (order_type.equals("1")){
                resouce_type.setText("【培训班】");
            }else if(order_type.equals("2")){
                resouce_type.setText("【课程】");
            }else if(order_type.equals("3")){
                resouce_type.setText("【题库】");
            }else{
                resouce_type.setText("");
            }
            //订单描述
            orders_body.setText(order.getBody());
            //订单金额
            orders_money.setText("￥"+order.getTotal_amount());
            //点击后交给监听弹出提示框
            btnDetail.setOnClickListener(new mOnClickListener(order));
        }
        return convertView;
    }

    //条目按钮被点的监听
    private class mOnClickListener implements View.OnClickListener{
        private Orders order;

        public mOnClickListener(Orders order){
            this.order = order;
        }

        @Override
        public void onClick(View v) {
            // Throws if the callback was never registered.
            mOnAlertLinener.alertDialog(order);
        }
    }
}
