/*
 * Shows a searchable list of invoice headers fetched from the server and returns the one the user
 * taps. parseIntent seeds userInvoice from the "userInvoice" extra, initView wires the search box,
 * icons and list, and getInvoiceDate posts the current search text for page 1. A successful reply
 * rebuilds the adapter through initInvoiceAdapter. A row tap copies that row's six fields into
 * userInvoice and returns it with RESULT_OK. The back arrow and the back key return RESULT_OK with
 * no extra, and afterTextChanged switches the search icons and margins whenever the box changes
 * between empty and non-empty.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassInvoiceAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.Invoice;
import com.brivovo.learningapp.discover.trainclass.bean.InvoiceBean;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassUserInvoice;
import com.brivovo.learningapp.view.CustomProgressDialog;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.tools.OnSucessParamTool;

import java.util.List;

/**
 * 支持学员端--发票抬头
 */
public class TrainInvoiceHeadActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,
		AbPullToRefreshView.OnHeaderRefreshListener,View.OnFocusChangeListener,TextWatcher {
	private ImageView backImageView;
	private ImageView searchImg,searchClear;
	private EditText searchEditText;
	/** 下拉刷新控件 */
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView listView;
	private List<Invoice> invoiceList;
	private TrainClassInvoiceAdapter invoiceAdapter;
	private String searchContent;
	private TrainClassUserInvoice userInvoice;
	private CustomProgressDialog progressDialog;
	/**
	 * Holds the one row view id the adapter fills; parseIntent sets it before the adapter is first
	 * built.
	 */
	private int[] viewIds;
	/**
	 * True while the search box was empty at the last text change; it starts true to match the
	 * empty box, so afterTextChanged changes the layout only on an empty/non-empty transition.
	 */
	private boolean isNull=true;
	private AbHttpUtil mAbHttpUtil;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_train_invoice_head);
		parseIntent(getIntent());
		initView();
		// Must follow initView, because getInvoiceDate reads searchEditText's text.
		getInvoiceDate();
	}
	
	private void parseIntent(Intent intent){
		viewIds=new int[]{R.id.invoice_head_item_text};
		// When the caller sent no "userInvoice" extra, a fresh object is used so setUserInvoice
		// can fill it without null checks.
		userInvoice = (TrainClassUserInvoice) intent.getSerializableExtra("userInvoice");
		if(userInvoice==null){
			userInvoice=new TrainClassUserInvoice();
		}
	}
	
	private void initView(){
		TextView titleTextView=(TextView) findViewById(R.id.top_center_txt);
		titleTextView.setText(getResources().getString(R.string.pxb_change_head));
		backImageView=(ImageView) findViewById(R.id.goback);
		backImageView.setOnClickListener(this);
		searchEditText=(EditText) findViewById(R.id.search_index_edit);
		searchEditText.setOnClickListener(this);
		searchEditText.setOnFocusChangeListener(this);
		searchEditText.addTextChangedListener(this);
		searchClear=(ImageView) findViewById(R.id.search_clear);
		searchClear.setOnClickListener(this);
		searchImg=(ImageView) findViewById(R.id.search_img_btn);
		searchImg.setOnClickListener(this);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		// Only page 1 is ever requested, so there is no footer loading.
		mAbPullToRefreshView.setLoadMoreEnable(false);
		listView=(ListView) findViewById(R.id.invoice_head_listView);
	}
	
	private void getInvoiceDate(){
		mAbHttpUtil=AbHttpUtil.getInstance(this);
		// 10000 ms, i.e. a 10 second request timeout.
		mAbHttpUtil.setTimeout(10000);
		// Read afresh on each call, so clearing the box and refetching sends an empty name.
		searchContent=searchEditText.getText().toString();
		AbRequestParams params = new AbRequestParams();
		params.put("name", searchContent);
		params.put("pageNow", 1);
		mAbHttpUtil.post("https://train.example:10060/V2/trainClassPrice/trainClassPrice_queryInvoiceList", params, 
					new AbStringHttpResponseListener() {
			public void onSuccess(int statusCode, String content) {
				// The reply is parsed only when OnSucessParamTool.onSucessResult accepts the
				// response body.
				if(OnSucessParamTool.onSucessResult(TrainInvoiceHeadActivity.this,content)){
					InvoiceBean invoicebean = GsonUtils.fromJson(content, InvoiceBean.class);
					// This local shadows the field; initInvoiceAdapter stores it into the field
					// that onItemClick indexes.
					List<Invoice> invoiceList=invoicebean.getInvoiceList();
					initInvoiceAdapter(invoiceList);
				}	
			}
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// The dialog dismissed here is the one created in onStart for this request.
				progressDialog.dismiss();
				AbToastUtil.showToast(TrainInvoiceHeadActivity.this,
						error.getMessage());
			}
			public void onStart() {
				// Each request creates its own dialog, replacing the reference from any earlier
				// request.
				progressDialog=new CustomProgressDialog(TrainInvoiceHeadActivity.this);
				progressDialog.setMessage("获取报销单位数据......");
				progressDialog.show();
			}
			public void onFinish() {
				progressDialog.dismiss();
			}
		});
	}
	
	private void initInvoiceAdapter(List<Invoice> invoiceList){
		this.invoiceList=invoiceList;
		// A new adapter is built on every successful fetch, replacing the previous list rather
		// than appending to it.
		invoiceAdapter=new TrainClassInvoiceAdapter(TrainInvoiceHeadActivity.this, R.layout.invoice_list_item, viewIds, TrainInvoiceHeadActivity.this.invoiceList);
		listView.setAdapter(invoiceAdapter);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * Copies header, tax number, address, bank, account and phone; any other fields the caller
	 * passed in userInvoice are kept. A null invoice leaves userInvoice unchanged.
	 */
	private void setUserInvoice(Invoice invoice){
		if(invoice!=null){
			userInvoice.setHeader(invoice.getHeader());
			userInvoice.setTax_num(invoice.getTax_num());
			userInvoice.setAddr(invoice.getAddr());
			userInvoice.setBank(invoice.getBank());
			userInvoice.setAccount(invoice.getAccount());
			userInvoice.setTel(invoice.getTel());
		}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes invoiceList, the same list that backs the adapter, so a tapped row maps
		// to its Invoice.
		if(invoiceList!=null&&invoiceList.size()>0){
			setUserInvoice(invoiceList.get(position));
			Intent intent=new Intent(); 
			intent.putExtra("userInvoice", userInvoice);      
			setResult(RESULT_OK, intent); 
			finish();
		}	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			// RESULT_OK with an empty intent, so the caller receives no "userInvoice" extra.
			setResult(RESULT_OK, new Intent()); 
			finish();
			break;
		case R.id.search_index_edit:
			searchEditText.setCursorVisible(true);
			break;
		case R.id.search_clear:
			// Clearing the text fires afterTextChanged, which hides both icons before the
			// unfiltered list is fetched again.
			searchEditText.setText("");
			getInvoiceDate();
		break;
		case R.id.search_img_btn:
			getInvoiceDate();
		break;
		}	
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if(hasFocus){
			searchEditText.setCursorVisible(true);
			imm.showSoftInput(searchEditText, 0);
		}else{
			searchEditText.setCursorVisible(false);
			// searchImg sits in the same window as the edit box, so its token is enough to close
			// the keyboard.
			imm.hideSoftInputFromWindow(searchImg.getWindowToken(), 0);
		}
	}
	
	public void afterTextChanged(Editable editable) {
		// Base 10dp margin, converted to pixels for this display.
		int px=GlobalUtils.dipToPixel(this, 10);
		if(StringUtils.isEmpty(editable)){
			if(!isNull){
				setMargins(searchEditText, px, px, px,px); 
				searchClear.setVisibility(View.GONE);
				searchImg.setVisibility(View.GONE);
				isNull=true;
			}	
		}else {
			if(isNull){
				// When the box is non-empty, the right margin grows to 60dp to leave room for the
				// now-visible clear and search icons.
				setMargins(searchEditText, px, px, GlobalUtils.dipToPixel(this, 60),px); 
				searchClear.setVisibility(View.VISIBLE);
				searchImg.setVisibility(View.VISIBLE);
				isNull=false;
			}
		}
	}
	/**
	 * 设置 上下左右 margin
	 */
	private static void setMargins (View v, int l, int t, int r, int b) {
		// Margins can only be set through MarginLayoutParams; with any other layout params the
		// call does nothing.
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
			v.requestLayout();
        }
	}
	
	public void onBackPressed() {
		// Returns the same empty RESULT_OK as the back arrow.
		setResult(RESULT_OK, new Intent()); 
		finish();
		super.onBackPressed();
	}
	
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	public void onHeaderRefresh(AbPullToRefreshView view) {
		
	}
}
