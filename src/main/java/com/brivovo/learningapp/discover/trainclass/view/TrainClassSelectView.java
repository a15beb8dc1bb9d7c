/*
 * Shows a bottom sheet for choosing an invoice type, pre-checks the type already chosen, and
 * reports the new choice plus the caller's module value through OnViewSelectListener. The listener
 * must be set with setmOnViewSelectListener before the sheet's buttons are tapped.
 */
package com.brivovo.learningapp.discover.trainclass.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.brivovo.learningapp.view.ConfirmPopuwindow;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.StringUtils;

public class TrainClassSelectView {


    private Context mContext;

    public TrainClassSelectView(Context context){
        this.mContext = context;
    }



    /**
     * invoiceType "1" pre-checks zyfpInvoiceButton and "2" pre-checks ptfpInvoiceButton; blank or
     * other values leave both unchecked. module is not read here and is only carried back to the
     * listener.
     */
    public void getSelectInvoiceTypePopuwindow(View v, String invoiceType,int module) {

        // 一个自定义的布局，作为显示的内容
        final ConfirmPopuwindow cfwin_paytype = new  ConfirmPopuwindow(v,mContext,R.layout.activity_train_select_invoice_type);

        cfwin_paytype.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        View contentView = cfwin_paytype.getContentView();
        contentView.setBackgroundColor(mContext.getResources().getColor(R.color.result_view));
        RelativeLayout relaLayout = (RelativeLayout) contentView.findViewById(R.id.send_select_type_relative_content);
        // Consumes every touch on the content panel, so none is passed to its parent views.
        relaLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ImageView imageView = (ImageView) contentView.findViewById(R.id.popuwindow_close);
        // Closes on the first touch event without reporting any choice.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                cfwin_paytype.dismiss();

                return true;
            }
        });
        RadioButton zyfpInvoiceButton = (RadioButton) contentView.findViewById(R.id.zyfpInvoiceButton);
        RadioButton ptfpInvoiceButton = (RadioButton) contentView.findViewById(R.id.ptfpInvoiceButton);
        ptfpInvoiceButton.setOnClickListener(new RadioButtonOnClickLisener(cfwin_paytype,module));
        zyfpInvoiceButton.setOnClickListener(new RadioButtonOnClickLisener(cfwin_paytype,module));
        // 回显已选的发票类型
        if (!StringUtils.isBlank(invoiceType)) {


            if (invoiceType.equals("1")) {

                // setChecked does not fire the click listeners, so echoing the stored type never
                // re-sends it to mOnViewSelectListener.
                zyfpInvoiceButton.setChecked(true);
            } else if (invoiceType.equals("2")) {
                ptfpInvoiceButton.setChecked(true);
            }
        }
    }

    /**
     * Turns a button tap into a numeric type, 1 for zyfpInvoiceButton and 2 for ptfpInvoiceButton,
     * dismisses the sheet, then calls the listener with that type and the stored module; other ids
     * do nothing.
     */
    public class RadioButtonOnClickLisener implements View.OnClickListener {

        private ConfirmPopuwindow mConfirmPopuwindow;
        private int module;

        public RadioButtonOnClickLisener(ConfirmPopuwindow mConfirmPopuwindow,int module) {
            this.mConfirmPopuwindow =    mConfirmPopuwindow;
            this.module = module;
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.zyfpInvoiceButton:
                    mConfirmPopuwindow.dismiss();
                    mOnViewSelectListener.selectInvoiceType(1,module);
                    break;
                case R.id.ptfpInvoiceButton:
                    mConfirmPopuwindow.dismiss();
                    mOnViewSelectListener.selectInvoiceType(2,module);
                    break;

                default:
                    break;
            }
        }
    }

    private OnViewSelectListener mOnViewSelectListener;
    public OnViewSelectListener getmOnViewSelectListener() {
        return mOnViewSelectListener;
    }
    public void setmOnViewSelectListener(OnViewSelectListener mOnViewSelectListener) {
        this.mOnViewSelectListener = mOnViewSelectListener;
    }
    /**
     * type uses the same 1/2 coding as the invoiceType string that getSelectInvoiceTypePopuwindow
     * accepts.
     */
    public interface OnViewSelectListener {
        void selectInvoiceType(int type,int module);
    }
}
