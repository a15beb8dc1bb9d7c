package com.brivovo.exam.httpservice;

import android.app.ProgressDialog;
import android.content.Context;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.person.order.bean.Orders;
import com.brivovo.learningapp.support.http.URLHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velrovik.tools.OnSucessParamTool;

import org.json.JSONObject;

/**
 * 调用微信支付接口
 *
 * Asks the server for the WeChat prepay parameters of the order (orders_wxpayOrder) and hands them
 * to the WeChat app. Nothing here marks the order paid: the caller re-reads the order from the
 * server once the user comes back (WxPayActivity.onResume).
 */
public class WxpayService {
    private Context mContext;
    private AbHttpUtil mAbHttpUtil;
    private ProgressDialog mDialog;
    private Orders order;

    public WxpayService(Context context, Orders order) {
        this.mContext = context;
        this.order = order;
    }

    /**
     * 微信支付业务
     */
    public void payV2() {
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        }
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("order_id", order.getId());
        mAbHttpUtil.post(URLHelper.BASE_URL + URLHelper.getWeixinPayOrderInfo, params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                        mDialog = ProgressDialog.show(mContext, "温馨提示", "系统正在处理订单......");
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        if (OnSucessParamTool.onSucessResult(mContext, content)) {
                            if (!sendPayReq(content)) {
                                AbToastUtil.showToast(mContext, "系统订单处理失败");
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        mDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        mDialog.dismiss();
                        AbToastUtil.showToast(mContext, error.getMessage());
                    }
                });
    }

    /**
     * Builds the PayReq from the reply (appid, partnerid, prepayid, package, noncestr, timestamp,
     * sign) and sends it; false when the reply lacks them or WeChat refuses the request.
     */
    private boolean sendPayReq(String content) {
        try {
            JSONObject json = new JSONObject(content);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, req.appId);
            api.registerApp(req.appId);
            return api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
