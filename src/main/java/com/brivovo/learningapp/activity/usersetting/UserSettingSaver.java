package com.brivovo.learningapp.activity.usersetting;

import android.app.Activity;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.tools.OnSucessParamTool;

/**
 * Saving settings of the user on the server: when the reply is good, apply sets them on the user,
 * who is then stored on the device, and saved() follows; a refused reply or a failed request runs
 * refused(), and the failure also shows its message.
 */
public abstract class UserSettingSaver extends AbStringHttpResponseListener {

    private final Activity activity;
    private final User userBean;

    protected UserSettingSaver(Activity activity, User userBean) {
        this.activity = activity;
        this.userBean = userBean;
    }

    /** Posts params (the settings with the user's user_id) to url, timing out after 20 s. */
    public void post(String url, AbRequestParams params) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(activity);
        mAbHttpUtil.setTimeout(20000);
        mAbHttpUtil.post(url, params, this);
    }

    /** Sets the saved settings on the user. */
    protected abstract void apply(User user);

    protected void saved() {
    }

    protected void refused() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        if (OnSucessParamTool.onSucessResult(activity, content)) {
            apply(userBean);
            new UserPublic(activity).saveUserData(userBean, activity);
            saved();
        } else {
            refused();
        }
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error) {
        refused();
        AbToastUtil.showToast(activity, error.getMessage());
    }

    @Override
    public void onFinish() {
    }
}
