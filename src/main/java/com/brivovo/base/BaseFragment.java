/*
 * Base fragment that inflates getLayoutId(), binds ButterKnife views to the root, then passes the
 * root and the saved state to initView. The context captured in onAttach backs the toasts and the
 * dialog, and onDestroy releases the binding. Its launch helpers, its stored user id lookup and
 * its single dialog mirror BaseActivity.
 */
package com.brivovo.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ab.global.AbAppConfig;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.view.CustomDialog;

public abstract class BaseFragment extends Fragment {

    private CustomDialog dialog;
    /**
     * 绑定View
     */
    private Unbinder unbinder;

    /**
     * Set in onAttach and null before attachment, so toast and createDialog need an attached
     * fragment.
     */
    protected Context mContext;

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);

        // Binding happens before initView, so the annotated fields are filled when it runs; the
        // Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this, rootView);

        initView(rootView, savedInstanceState);

        return rootView;
    }

    public void toast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    public void toast(int strId) {
        Toast.makeText(mContext, strId, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<? extends BaseActivity> tarActivity) {
        startActivity(tarActivity, null);
    }


    public void startActivity(Class<? extends BaseActivity> tarActivity,
                              Bundle params) {
        Intent intent = new Intent();
        // getActivity() supplies the package context, so the fragment must be attached.
        intent.setClass(getActivity(), tarActivity);
        if (params != null) {
            intent.putExtras(params);
        }
        startActivity(intent);
    }


    public void startActivityForResult(Class<? extends BaseActivity> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Calling the fragment's own startActivityForResult routes the result to this fragment's
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    public String getUid() {
        // Uses the same preference file and key as BaseActivity.getUid and returns null when no
        // user id is stored.
        SharedPreferences sp = getActivity().getSharedPreferences(AbAppConfig.SHARED_PATH, Context.MODE_PRIVATE);
        String uid = sp.getString("SP_USER_ID", null);
        return uid;

    }

    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void createDialog() {
        dialog = new CustomDialog(mContext, R.style.CustomDialog);
    }


    public void dissDialog() {
        dialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is null if onCreateView never ran.
        if (null != unbinder)
            unbinder.unbind();
    }
}
