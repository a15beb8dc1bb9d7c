/*
 * Fetches one order's details by id and passes the parsed Orders object to DetailHttpListener. A
 * progress dialog opens in onStart and closes in onFinish. The context must be an Activity,
 * because both failure paths cast it and finish it, closing the screen that asked for the details.
 * The listener must be set before a successful response arrives.
 */
package com.brivovo.learningapp.person.order.httpserver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.person.order.bean.Orders;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;

/**
 * @项目名称：LearningApp
 * @包名：com.brivovo.learningapp.person.order.httpserver
 * @类名：OrderDetailServer
 * @描述：查询订单详情
 */
public class OrderDetailServer {
    private Context mContext;
    private String order_id;
    private AbHttpUtil mAbHttpUtil;
    private ProgressDialog mDialog;
    private DetailHttpListener mDetailHttpListener;

    public OrderDetailServer(Context context, String order_id){
        this.mContext = context;
        this.order_id = order_id;
    }

    public void getOrderDetail(){
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        }

        // The 20-second timeout is set again before each request.
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("order_id", order_id);

        mAbHttpUtil.post("https://www.service.example:10060/V2/orders/orders_getOrderDetail", params, new AbStringHttpResponseListener() {
            //开始执行前
            @Override
            public void onStart() {
                mDialog = ProgressDialog.show(mContext, "温馨提示", "系统获取订单详情");
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                // Success is judged from the body by OnSucessParamTool; the same body is then
                // parsed as an order.
                if(OnSucessParamTool.onSucessResult(mContext,response)){
                    //填充订单信息
                    Orders order = GsonUtils.fromJson(response,Orders.class);
                    if(order != null){
                        // Throws if setmDetailHttpListener was never called.
                        mDetailHttpListener.postComplete(order);
                    }
                }
                else{
                    mDialog.dismiss();
                    //获取失败
                    AbToastUtil.showToast(mContext,"订单信息获取失败");
                    //关闭窗口
                    ((Activity)mContext).finish();
                }
            }

            //完成后调用，失败，成功
            @Override
            public void onFinish() {
                // This closes the dialog after a successful parse, which is the one path that does
                // not dismiss it in onSuccess.
                mDialog.dismiss();
            }

            //失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                mDialog.dismiss();
                //显示错误信息
                AbToastUtil.showToast(mContext,error.getMessage());
                //关闭窗口
                ((Activity)mContext).finish();
            }
        });
    }

    public void setmDetailHttpListener(DetailHttpListener mDetailHttpListener) {
        this.mDetailHttpListener = mDetailHttpListener;
    }

    public interface DetailHttpListener{
        void postComplete(Orders order);
    }
}
