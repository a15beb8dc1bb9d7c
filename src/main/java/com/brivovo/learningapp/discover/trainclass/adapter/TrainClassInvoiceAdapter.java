/*
 * Shows one invoice header per list row, reusing recycled rows and reading the header text view id
 * from the first entry of the id array.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.discover.trainclass.bean.Invoice;

import java.util.List;

/**
 * 发票列表界面，适配展示数据
 */
public class TrainClassInvoiceAdapter extends ArrayAdapter<Invoice>{
	
	
    private int resourceId;
	
    /**
     * Only index 0, the header text view, is read.
     */
    private int[] viewIds;
	
	/**
	 * Reassigned on every getView, so between calls it holds the last bound row's view.
	 */
	private TextView headTextView;
	
	/**
	 * 发票列表适配器构造函数。
	 * 
	 * context：应用程序环境
	 * resourceId：R.layout文件
	 * viewIds：R.id文件中的textview对象名称
	 * list：发票列表
	 */
	
	public TrainClassInvoiceAdapter(Context context,int resourceId,
                                    int[] viewIds, List<Invoice> list) {
		
		super(context,resourceId, list);
		
		this.resourceId=resourceId;
		
		this.viewIds = viewIds;
	}
	
	
	/**
	 * 为指定的Item加载布局，显示发票抬头
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		// Inflated with a null parent when no recycled row is offered.
		if (null == convertView)
			convertView = LayoutInflater.from(getContext()).inflate(resourceId,
					null);
		
		// No null check: every list entry must be non-null, or reading its header fails.
		Invoice invoice =getItem(position);
		headTextView = (TextView) AbViewHolder.get(convertView, viewIds[0]);
		headTextView.setText(invoice.getHeader());
		
		
		return convertView;
	}
}
