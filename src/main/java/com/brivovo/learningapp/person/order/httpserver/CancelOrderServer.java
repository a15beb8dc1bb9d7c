/*
 * Sends order-changing requests for a single order to the server. cancenlOrder posts the order id,
 * type, user id and resource id to the cancel endpoint. updateOrderDel posts only the order id to
 * the delete-flag endpoint. Both requests show a progress dialog in onStart and close it on every
 * outcome. They show a toast with the result and, when OnSucessParamTool accepts the response,
 * pass the order to OnCancelListener. setmCancelListener must be called before a successful
 * response arrives. Both requests write to the same mDialog field, so overlapping calls replace
 * each other's dialog reference.
 */
package com.brivovo.learningapp.person.order.httpserver;

import android.app.ProgressDialog;
import android.content.Context;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.person.order.bean.Orders;
import com.velrovik.tools.OnSucessParamTool;

/**
 * @项目名称：LearningApp
 * @包名：com.brivovo.learningapp.person.order.httpserver
 * @类名：CancelOrderServer
 * @描述：取消订单
 */
public class CancelOrderServer {
    private Context mContext;
    private Orders order;
    /**
     * Fetched lazily on the first request and kept for later requests on this object.
     */
    private AbHttpUtil mAbHttpUtil;
    private ProgressDialog mDialog;
    private OnCancelListener mCancelListener;

    public CancelOrderServer(Context activity,Orders order){
        mContext = activity;
        this.order = order;
    }

    public void cancenlOrder(){
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        }

        // The timeout of 20000 ms, which is 20 seconds, is set again before every request.
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("order_id", order.getId());
        params.put("order_type",order.getResouce_type());
        params.put("user_id",order.getUser_id());
        // The resource id is sent under the key recoure_id, exactly as written here.
        params.put("recoure_id",order.getResouce_id());

        mAbHttpUtil.post("https://www.service.example:10060/V2/orders/orders_cancelOfOrder", params, new AbStringHttpResponseListener() {
            //开始执行前
            @Override
            public void onStart() {
                // The dialog is created only here, so the later callbacks depend on onStart having
                // run first.
                mDialog = ProgressDialog.show(mContext, "温馨提示", "正在取消订单");
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                // Success is decided by OnSucessParamTool from the response body, not from the
                // HTTP status code.
                if(OnSucessParamTool.onSucessResult(mContext,response)){
                    mDialog.dismiss();
                    //显示取消成功
                    AbToastUtil.showToast(mContext,"取消成功!");
                    // Throws if no OnCancelListener was set, even though the toast has already
                    // been shown.
                    mCancelListener.cancelComplete(order);
                }
                else{
                    mDialog.dismiss();
                    //显示取消失败
                    AbToastUtil.showToast(mContext,"取消订单失败!");
                }
            }

            //完成后调用，失败，成功
            @Override
            public void onFinish() {
              // The dialog is closed again here so it goes away whichever of onSuccess or
              // onFailure ran.
              mDialog.dismiss();
            }

            //失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                mDialog.dismiss();
                //显示错误信息
                AbToastUtil.showToast(mContext,error.getMessage());
            }
        });
    }

    public void updateOrderDel(){
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        }

        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        // Only the order id is sent; the other order fields are not needed by this endpoint.
        params.put("order_id", order.getId());

        mAbHttpUtil.post("https://www.service.example:10060/V2/orders/orders_updateDeleteFlag", params, new AbStringHttpResponseListener() {
            //开始执行前
            @Override
            public void onStart() {
                mDialog = ProgressDialog.show(mContext, "温馨提示", "正在取消订单");
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                if(OnSucessParamTool.onSucessResult(mContext,response)){
                    mDialog.dismiss();
                    //显示取消成功
                    AbToastUtil.showToast(mContext,"取消成功!");
                    // A successful delete-flag update reports through the same callback as a
                    // cancel, so the caller cannot tell the two apart.
                    mCancelListener.cancelComplete(order);
                }
                else{
                    mDialog.dismiss();
                    //显示取消失败
                    AbToastUtil.showToast(mContext,"取消订单失败!");
                }
            }

            //完成后调用，失败，成功
            @Override
            public void onFinish() {
                mDialog.dismiss();
            }

            //失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                mDialog.dismiss();
                //显示错误信息
                AbToastUtil.showToast(mContext,error.getMessage());
            }
        });

    }

    public void setmCancelListener(OnCancelListener mCancelListener) {
        this.mCancelListener = mCancelListener;
    }

    /**
     * Called once per successful request, with the order this server was built for.
     */
    public interface OnCancelListener{
        void cancelComplete(Orders order);
    }
}
