package com.brivovo.learningapp.discover.trainclass.httpserver;

import android.content.Context;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.discover.trainclass.bean.TrainResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrovik.tools.OnSucessParamTool;

/**
 * The reply of a training-class request whose data is one dataClass: a good reply with data goes
 * to onData, one without data shows the server's error, a failed request shows its message.
 */
public abstract class TrainDataListener<T> extends AbStringHttpResponseListener {

    private final Context mContext;
    private final Class<T> dataClass;

    protected TrainDataListener(Context context, Class<T> dataClass) {
        this.mContext = context;
        this.dataClass = dataClass;
    }

    protected abstract void onData(T data);

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        if (!OnSucessParamTool.onSucessResult(mContext, content)) {
            return;
        }
        TrainResponse<T> response = new Gson().fromJson(content, TypeToken.getParameterized(TrainResponse.class, dataClass).getType());
        if (response == null) {
            return;
        }
        if (response.getData() == null) {
            AbToastUtil.showToast(mContext, response.getError());
            return;
        }
        onData(response.getData());
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error) {
        AbToastUtil.showToast(mContext, error.getMessage());
    }
}
