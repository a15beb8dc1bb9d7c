/*
 * Shows a bottom-anchored purchase popup for a question bank and turns a tap on its pay button
 * into a server order. TikuCustomItem fills the popup with the bank's name and its price rounded
 * to two places, then wires the touch and click handlers. The inner listener, when clicked, closes
 * the popup, reads the logged-in user's id from the application object and passes the bank id to a
 * new TrainClassTikuOrderService, anchoring that service's follow-up popup to the same list view.
 */
package com.brivovo.learningapp.discover.trainclass.itemclick;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovo.learningapp.discover.trainclass.bean.TrainClassQuestionBank;
import com.brivovo.learningapp.view.ConfirmPopuwindow;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.StringHelper;

public class TrainClassQuestionBankOnItemUtils {
    private Context mContext;
    private ListView listView;
    private GlobalApplication application;

    public TrainClassQuestionBankOnItemUtils(Context mContext, ListView listView) {
        this.mContext = mContext;
        this.listView = listView;
        // The cast requires the context's application object to be a GlobalApplication, or the
        // constructor throws ClassCastException.
        this.application = (GlobalApplication) this.mContext.getApplicationContext();
    }

    /*题库--------------------------------------------------------*/
    /*custompopuwindow_tiku 自定义popuwindow  点击事件*/
    public void TikuCustomItem(TrainClassQuestionBank trainClassQuestionBank) {
        /*自定义 alert消息框*/
        final ConfirmPopuwindow exam_tiku_buy_view = new ConfirmPopuwindow(listView, mContext, R.layout.activity_exam_tiku_popuwindow_select);
        // Anchored to the list view at the bottom with no offset, so the popup appears at the
        // bottom of the window that holds the list.
        exam_tiku_buy_view.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
        View contentView = exam_tiku_buy_view.getContentView();
        RelativeLayout send_select_type_relative_content = (RelativeLayout) contentView.findViewById(R.id.send_select_type_relative_content);
        // Returning true consumes every touch on the content panel, so its own touch handling does
        // not run for these events.
        send_select_type_relative_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        final TextView exam_tiku_pay_name_txt = (TextView) contentView.findViewById(R.id.exam_tiku_pay_name_txt);
        final TextView exam_tiku_pay_price_txt = (TextView) contentView.findViewById(R.id.exam_tiku_pay_price_txt);

        TextView exam_tiku_pay_now = (TextView) contentView.findViewById(R.id.exam_tiku_pay_now);
        // The listener holds both the bank and the popup, so a pay tap can close this popup before
        // placing the order.
        exam_tiku_pay_now.setOnClickListener(new OrderCustomOnClickLisener(trainClassQuestionBank, exam_tiku_buy_view));

        exam_tiku_pay_name_txt.setText("题库名称：" + StringHelper.toTrim(trainClassQuestionBank.getTikuname()));
        exam_tiku_pay_price_txt.setText("金额：￥" + NumberHelper.round(trainClassQuestionBank.getPrice(), 2));
        ImageView popuwindow_close = (ImageView) contentView.findViewById(R.id.popuwindow_close);
        // Closing uses a touch listener rather than a click listener, so the popup is dismissed on
        // the first touch event (the finger going down), not when it is lifted.
        popuwindow_close.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                exam_tiku_buy_view.dismiss();
                return true;
            }
        });
    }


    /*题库下单*/
    private class OrderCustomOnClickLisener implements View.OnClickListener {
        private TrainClassQuestionBank trainClassQuestionBank;
        private ConfirmPopuwindow confirmPopuwindow;

        OrderCustomOnClickLisener(TrainClassQuestionBank trainClassQuestionBank, final ConfirmPopuwindow confirmPopuwindow) {
            this.trainClassQuestionBank = trainClassQuestionBank;
            this.confirmPopuwindow = confirmPopuwindow;
        }

        @Override
        public void onClick(View v) {
            // The popup is closed before the request starts, so the progress dialog from the order
            // service is not shown behind it.
            confirmPopuwindow.dismiss();
            String user_id = application.getUserBean().getId();
            // A new service is created for each click, so its payType and progress dialog are
            // never shared with an earlier order.
            TrainClassTikuOrderService examTikuOrderService = new TrainClassTikuOrderService(mContext);
            examTikuOrderService.saveTikuOrder(trainClassQuestionBank.getTikuid(), user_id, listView);
        }
    }

}
