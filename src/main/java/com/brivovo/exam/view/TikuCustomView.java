/*
 * getConfirmPopuwindow builds and shows a new popup on each call, anchored to the bank list. That
 * list view is also handed on to the order service when the user pays, so the payment flow can
 * anchor its own views there.
 */
package com.brivovo.exam.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovo.exam.bean.QuestionBank;
import com.brivovo.learningapp.discover.trainclass.itemclick.TrainClassTikuOrderService;
import com.brivovo.learningapp.view.ConfirmPopuwindow;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.StringHelper;

/**
 * The purchase popup of a question bank that must be bought (ispay_ 2): name and price, and
 * "pay now", which saves the bank order (examtraining_saveTikuOrderInfo) and goes on to payment.
 */
public class TikuCustomView {
	private Context mContext;
	private QuestionBank bank;
	private ListView listView;
	private GlobalApplication application;

	public TikuCustomView(Context context, QuestionBank bank, ListView listView) {
		this.mContext = context;
		this.bank = bank;
		this.listView = listView;
		// The application object supplies the logged-in user whose id goes on the order.
		this.application = (GlobalApplication) context.getApplicationContext();
	}

	public void getConfirmPopuwindow() {
		final ConfirmPopuwindow buyView = new ConfirmPopuwindow(listView, mContext,
				R.layout.activity_exam_tiku_popuwindow_select);
		// The popup is shown before its views are filled in; they belong to the same content view,
		// so they update in place.
		buyView.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
		View contentView = buyView.getContentView();
		RelativeLayout content = (RelativeLayout) contentView.findViewById(R.id.send_select_type_relative_content);
		// Touches on the panel stay there and do not close the popup.
		content.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		TextView nameTxt = (TextView) contentView.findViewById(R.id.exam_tiku_pay_name_txt);
		TextView priceTxt = (TextView) contentView.findViewById(R.id.exam_tiku_pay_price_txt);
		TextView payNow = (TextView) contentView.findViewById(R.id.exam_tiku_pay_now);
		nameTxt.setText("题库名称：" + StringHelper.toTrim(bank.getName()));
		// The price goes through NumberHelper.round with two places before it is shown.
		priceTxt.setText("金额：￥" + NumberHelper.round(bank.getPrice(), 2));
		payNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes before the order request starts, so this panel cannot be tapped
				// again for the same order.
				buyView.dismiss();
				// The user id is read at tap time, so it is that of the user logged in when
				// paying.
				String user_id = application.getUserBean().getId();
				TrainClassTikuOrderService orderService = new TrainClassTikuOrderService(mContext);
				// Saving the order and moving on to payment happen in the order service; this
				// panel does nothing further after the hand-off.
				orderService.saveTikuOrder(bank.getId(), user_id, listView);
			}
		});
		ImageView close = (ImageView) contentView.findViewById(R.id.popuwindow_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buyView.dismiss();
			}
		});
	}
}
