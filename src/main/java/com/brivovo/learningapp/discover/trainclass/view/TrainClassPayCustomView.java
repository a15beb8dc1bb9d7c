/*
 * Builds bottom-anchored ConfirmPopuwindow sheets for a training-class order: accommodation
 * yes/no, room standard, dining, payment mode, and the final choice of payment channel. Each show
 * method inflates its layout, makes the content panel consume touches, wires a close icon, and
 * attaches a shared listener class to the choice buttons. Choices go out through two callback
 * objects, which the host must install with the setters before any popup button is clicked. The
 * pay sheet keeps the chosen channel in the payType field, which outlives a single popup, and its
 * confirm label then opens the WeChat screen or the Alipay service.
 */
package com.brivovo.learningapp.discover.trainclass.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.brivovo.exam.httpservice.AlipayService;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassPayActivity;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassTypeActivity;
import com.brivovo.learningapp.person.order.activity.WxPayActivity;
import com.brivovo.learningapp.person.order.bean.Orders;
import com.brivovo.learningapp.view.ConfirmPopuwindow;
import com.brivovo.player.utils.DeviceInfo;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.ldzp.view.CustomDialog;

public class TrainClassPayCustomView {


	/**
	 * Used for inflation, resources, dialogs and toasts; PayCustomOnClickLisener also casts it to
	 * Activity, so the host must pass an Activity whenever the pay sheet is used.
	 */
	private Context mContext;
 	public TrainClassPayCustomView(Context context){
		this.mContext = context;
	}

	/**
	 * Shows the accommodation yes/no sheet at the bottom of the window that holds v;
	 * AccommodationLayout is the host section that the answer shows or hides.
	 */
	public void getIsAccommodationConfirmPopuwindow(View v, final LinearLayout AccommodationLayout) {

		// 一个自定义的布局，作为显示的内容
		final ConfirmPopuwindow cfwin = new  ConfirmPopuwindow(v,mContext,R.layout.activity_train_price_type_popuwindow_select);

		cfwin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		View contentView = cfwin.getContentView();
		contentView.setBackgroundColor(mContext.getResources().getColor(R.color.result_view));
		RelativeLayout relaLayout = (RelativeLayout) contentView.findViewById(R.id.send_select_type_relative_content);
		// Returning true consumes every touch on the content panel, so those events are never
		// handed on to its parent views.
		relaLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		ImageView imageView = (ImageView) contentView.findViewById(R.id.popuwindow_close);
		// Dismisses on the first touch event, the press, instead of waiting for a full click;
		// returning true consumes the rest of the gesture.
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				cfwin.dismiss();

				return true;
			}
		});
		RadioButton no_AccommodationButton = (RadioButton) contentView.findViewById(R.id.popup_no_Accommodation_id);
		RadioButton yes_AccommodationButton = (RadioButton) contentView.findViewById(R.id.popup_yes_Accommodation_id);

		// Both answers share one listener class, which tells them apart by view id.
		yes_AccommodationButton.setOnClickListener(new AccommodationCustomOnClickLisener(cfwin,AccommodationLayout));
		no_AccommodationButton.setOnClickListener(new AccommodationCustomOnClickLisener(cfwin,AccommodationLayout));
	}
	/**
	 * Same sheet pattern for the room standard; either choice keeps AccommodationLayout visible
	 * and reports a numeric standard.
	 */
	public void getSelectZsbzConfirmPopuwindow(View v, final LinearLayout AccommodationLayout) {

		// 一个自定义的布局，作为显示的内容
		final ConfirmPopuwindow cfwin_zsbz = new  ConfirmPopuwindow(v,mContext,R.layout.activity_train_zsbz_popuwindow_select);
		cfwin_zsbz.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		View contentView = cfwin_zsbz.getContentView();
		contentView.setBackgroundColor(mContext.getResources().getColor(R.color.result_view));
		RelativeLayout relaLayout = (RelativeLayout) contentView.findViewById(R.id.send_select_zsbz_relative_content);
		relaLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		ImageView imageView = (ImageView) contentView.findViewById(R.id.popuwindow_close);
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				cfwin_zsbz.dismiss();

				return true;
			}
		});
		//住宿标准：单间(1)、标间(2)
		RadioButton danjian_AccommodationButton = (RadioButton) contentView.findViewById(R.id.popup_danjian_Accommodation_id);
		RadioButton biaojian_AccommodationButton = (RadioButton) contentView.findViewById(R.id.popup_biaojian_Accommodation_id);

		danjian_AccommodationButton.setOnClickListener(new AccommodationCustomOnClickLisener(cfwin_zsbz,AccommodationLayout));
		biaojian_AccommodationButton.setOnClickListener(new AccommodationCustomOnClickLisener(cfwin_zsbz,AccommodationLayout));
	}
	/**
	 * Dining sheet; it looks up the same panel id as the accommodation sheet, so its layout must
	 * also define send_select_type_relative_content as a RelativeLayout.
	 */
	public void getSelectJcConfirmPopuwindow(View v, final LinearLayout AccommodationLayout) {

		// 一个自定义的布局，作为显示的内容
		final ConfirmPopuwindow cfwin_selectjc = new  ConfirmPopuwindow(v,mContext,R.layout.activity_train_selectjc_popuwindow_select);

		cfwin_selectjc.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		View contentView = cfwin_selectjc.getContentView();
		contentView.setBackgroundColor(mContext.getResources().getColor(R.color.result_view));
		RelativeLayout relaLayout = (RelativeLayout) contentView.findViewById(R.id.send_select_type_relative_content);
		relaLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		ImageView imageView = (ImageView) contentView.findViewById(R.id.popuwindow_close);
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				cfwin_selectjc.dismiss();

				return true;
			}
		});
		//是否就餐
		RadioButton selectJcButton= (RadioButton) contentView.findViewById(R.id.selectJcButton);
		RadioButton selectBjcButton = (RadioButton) contentView.findViewById(R.id.selectBjcButton);
		selectJcButton.setOnClickListener(new AccommodationCustomOnClickLisener(cfwin_selectjc,AccommodationLayout));
		selectBjcButton.setOnClickListener(new AccommodationCustomOnClickLisener(cfwin_selectjc,AccommodationLayout));
	}






	/**
	 * Handles all six choice buttons of the three accommodation and dining sheets. Every case
	 * dismisses the owning popup first, then sets AccommodationLayout visibility and forwards the
	 * answer to isSelectDinnerAndAccommodationClick; unlisted ids are ignored.
	 */
	private class AccommodationCustomOnClickLisener implements View.OnClickListener {

		private ConfirmPopuwindow mPopuwindow;
		private LinearLayout AccommodationLayout;

		public AccommodationCustomOnClickLisener(ConfirmPopuwindow mPopuwindow,LinearLayout AccommodationLayout) {
			this.mPopuwindow = mPopuwindow;
			this.AccommodationLayout = AccommodationLayout;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.popup_yes_Accommodation_id:
					mPopuwindow.dismiss();
					AccommodationLayout.setVisibility(View.VISIBLE);
					// Needs the callback installed through setIsSelectDinnerAndAccommodationClick;
					// a null field throws a NullPointerException here.
					isSelectDinnerAndAccommodationClick.IsAccommodation(true);
					break;
				case R.id.popup_no_Accommodation_id:
					mPopuwindow.dismiss();
					AccommodationLayout.setVisibility(View.GONE);
					isSelectDinnerAndAccommodationClick.IsAccommodation(false);
					break;
				case R.id.popup_biaojian_Accommodation_id:
					mPopuwindow.dismiss();
					AccommodationLayout.setVisibility(View.VISIBLE);
					// A room-standard choice always leaves the section visible, unlike the
					// no-accommodation and no-dining answers, which hide it.
					isSelectDinnerAndAccommodationClick.selectZsbz(2);
					break;
				case R.id.popup_danjian_Accommodation_id:
					mPopuwindow.dismiss();
					AccommodationLayout.setVisibility(View.VISIBLE);
					isSelectDinnerAndAccommodationClick.selectZsbz(1);
					break;
				case R.id.selectBjcButton:
					mPopuwindow.dismiss();
					AccommodationLayout.setVisibility(View.GONE);
					isSelectDinnerAndAccommodationClick.selectDinner(false);
					break;
				case R.id.selectJcButton:
					mPopuwindow.dismiss();
					AccommodationLayout.setVisibility(View.VISIBLE);
					isSelectDinnerAndAccommodationClick.selectDinner(true);
					break;
				default:
					break;
			}
		}
	}



	/**
	 * Receives the accommodation, room-standard and dining answers; the host sets it before
	 * showing those sheets.
	 */
	private TrainClassPayActivity.IsSelectDinnerAndAccommodationClick isSelectDinnerAndAccommodationClick;

	public TrainClassPayActivity.IsSelectDinnerAndAccommodationClick getIsSelectDinnerAndAccommodationClick() {
		return isSelectDinnerAndAccommodationClick;
	}

	public void setIsSelectDinnerAndAccommodationClick(TrainClassPayActivity.IsSelectDinnerAndAccommodationClick clickListener) {
		this.isSelectDinnerAndAccommodationClick = clickListener;
	}
	



	/**
	 * Shows the online/offline payment-mode sheet; the choice is passed to payTypeToIntent through
	 * PayTypeCustomOnClickLisener.
	 */
	public void getPayTypeConfirmPopuwindow(View v) {

		// 一个自定义的布局，作为显示的内容
		final ConfirmPopuwindow cfwin_paytype = new  ConfirmPopuwindow(v,mContext,R.layout.activity_trainclass_pay_type_popuwindow_select);

		cfwin_paytype.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		View contentView = cfwin_paytype.getContentView();
		contentView.setBackgroundColor(mContext.getResources().getColor(R.color.result_view));
		LinearLayout relaLayout = (LinearLayout) contentView.findViewById(R.id.send_select_type_Linear_content);
		relaLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		ImageView imageView = (ImageView) contentView.findViewById(R.id.popuwindow_close);
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				cfwin_paytype.dismiss();

				return true;
			}
		});
		RadioButton popupPayOnline = (RadioButton) contentView.findViewById(R.id.popup_pay_online_id);
		RadioButton popupPayNotOnline = (RadioButton) contentView.findViewById(R.id.popup_pay_not_online_id);

		popupPayOnline.setOnClickListener(new PayTypeCustomOnClickLisener(cfwin_paytype));
		popupPayNotOnline.setOnClickListener(new PayTypeCustomOnClickLisener(cfwin_paytype));
	}



	/**
	 * The sheet is dismissed before toOnline or toNorOnline runs, so it is already gone whatever
	 * the callback does next; payTypeToIntent must be set first.
	 */
	private class PayTypeCustomOnClickLisener implements View.OnClickListener {

		private ConfirmPopuwindow mPopuwindow;

		public PayTypeCustomOnClickLisener(ConfirmPopuwindow mPopuwindow) {
			this.mPopuwindow = mPopuwindow;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.popup_pay_online_id:
					mPopuwindow.dismiss();
					payTypeToIntent.toOnline();
					break;
				case R.id.popup_pay_not_online_id:
					mPopuwindow.dismiss();
					payTypeToIntent.toNorOnline();
					break;

				default:
					break;
			}
		}
	}


	private TrainClassTypeActivity.PayTypeToIntent payTypeToIntent;

	public TrainClassTypeActivity.PayTypeToIntent getPayTypeToIntent() {
		return payTypeToIntent;
	}

	public void setPayTypeToIntent(TrainClassTypeActivity.PayTypeToIntent intentClick) {
		this.payTypeToIntent = intentClick;
	}



	/**
	 * Shared by every getPayByOrder call and never reset there, so a channel picked in an earlier
	 * sheet still applies when a new sheet opens, unless the user picks again.
	 */
	private String payType="";  //支付类型  空:未选择  1：支付宝   2：微信
	/**
	 * Shows the payment-channel sheet for orders; textView is the host label that
	 * PayCustomOnClickLisener resizes and relabels once payment starts.
	 */
	public void getPayByOrder(View v, String price,double cc, final Orders orders, final TextView textView) {

		// 一个自定义的布局，作为显示的内容
		final ConfirmPopuwindow payConfirmPopuwindow = new ConfirmPopuwindow(v, mContext, R.layout.activity_exam_tiku_paytype_popuwindow_select);
		payConfirmPopuwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		View contentView = payConfirmPopuwindow.getContentView();
		contentView.setBackgroundColor(mContext.getResources().getColor(R.color.result_view));
		RelativeLayout relaLayout = (RelativeLayout) contentView.findViewById(R.id.send_select_type_relative_content);
		relaLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		ImageView imageView = (ImageView) contentView.findViewById(R.id.popuwindow_close);
		// Closing asks for confirmation: the positive button closes both the dialog and this
		// sheet, and the negative one closes only the dialog, so the user stays on the sheet.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
				builder.setTitle(mContext.getResources().getString(R.string.dconfirm_notPay));
				builder.setPositiveButton(mContext.getResources().getString(R.string.not_need),
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								payConfirmPopuwindow.dismiss();
							}
						});
				builder.setNegativeButton(mContext.getResources().getString(R.string.think_egin),
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();

			}
		});


		final TextView pay_confirm_txt = (TextView) contentView.findViewById(R.id.exam_tiku_pay_price_txt);
		RadioGroup group = (RadioGroup) contentView.findViewById(R.id.radioGroup);
		// Maps the checked radio id onto payType; any other id leaves the previous value in place.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.exam_tiku_pay_alibaba_txt:
						//checkedId 就是选中radiobutton的Id
						payType = "1";
						break;
					case R.id.exam_tiku_pay_weixin_txt:
						payType = "2";
						break;
				}
			}

		});



		// The label shows the order's total_amount passed through NumberHelper.round with a
		// precision argument of 2; tapping it starts the payment.
		pay_confirm_txt.setText("确认支付：    ￥"+ NumberHelper.round((orders.getTotal_amount()),2));
		pay_confirm_txt.setOnClickListener(new  PayCustomOnClickLisener(orders,payConfirmPopuwindow,textView));



	}



	/**
	 * Runs on the confirm label. It always dismisses the sheet first, so with no channel chosen
	 * the user sees only the toast and must reopen the sheet to pay.
	 */
	private class PayCustomOnClickLisener implements View.OnClickListener {
		private Orders order;
		private ConfirmPopuwindow popWindow;
		private TextView textView;
		PayCustomOnClickLisener(Orders o, ConfirmPopuwindow popWindow,TextView textView) {
			this.order = o;
			this.popWindow = popWindow;
			this.textView =textView;
		}

		@Override
		public void onClick(View v) {
			popWindow.dismiss();
			// Only a non-empty payType starts a payment; the label is resized and relabelled
			// before either channel is launched, whatever the payment's outcome.
			if (!payType.equals("")) {
				// textView must sit in a RelativeLayout; otherwise this cast throws
				// ClassCastException.
				RelativeLayout.LayoutParams layoutParams=
						(RelativeLayout.LayoutParams) textView.getLayoutParams();
				// Half the screen width, e.g. 540 px on a 1080 px wide screen; the height is 54 dp
				// converted by GlobalUtils.dipToPixel.
				layoutParams .width= DeviceInfo.getScreenWidth(mContext)/2;//设置当前控件布局的宽度
				layoutParams.height= GlobalUtils.dipToPixel(mContext,54);//设置当前控件布局的高度
				textView.setLayoutParams(layoutParams);
				textView.setText(R.string.pxb_wczf);

				// "2" opens WxPayActivity with the order as the "order" extra and a request code
				// that comes back to the host Activity's onActivityResult; "1" hands the order to
				// AlipayService.payV2.
				switch (payType) {
					case "2":
						Intent intent = new Intent();
						intent.putExtra("order", order);
						intent.setClass(mContext, WxPayActivity.class);
						((Activity) mContext).startActivityForResult(intent, 90016);
						break;
					case "1":
						AlipayService alipayService = new AlipayService(mContext, order);
						alipayService.payV2();
						break;


				}
			} else {
				AbToastUtil.showToast(mContext,"请选择支付方式");
			}

		}
	}

}
