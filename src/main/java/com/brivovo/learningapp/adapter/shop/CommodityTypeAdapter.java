/*
 * Lists commodity categories, with one row per category that shows its name, a nested grid of its
 * commodities and a "more" link. Every getView builds a new ShopNewAdapter over the category's
 * commodity list, so the grid cells and the click handler index the same list. The more link opens
 * ShopMoreActivity with the category name and id. A grid cell opens CommodityDetailActivity with
 * that commodity's id.
 */
package com.brivovo.learningapp.adapter.shop;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.activity.shop.CommodityDetailActivity;
import com.brivovo.learningapp.activity.shop.ShopMoreActivity;
import com.brivovo.learningapp.bean.shop.Commodity;
import com.brivovo.learningapp.bean.shop.CommodityTypeData;
import com.brivovo.learningapp.view.ItemGridView;
import com.velrovik.ldzp.R;

import java.util.List;

/**
 *<p>Description: 商品类型适配器</p>
 */
public class CommodityTypeAdapter extends ArrayAdapter<CommodityTypeData> {
	private Context mContext;
	private int mResource;
	private LayoutInflater mInflater;
	private int[] mTo;
	
	public CommodityTypeAdapter(Context context, List<CommodityTypeData> objects,
			int resource, int[] to) {
		super(context, resource, objects);
		mContext = context;
		mResource = resource;
		mTo = to;
		
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = mInflater.inflate(mResource, parent, false);
		} else {
			view = convertView;
		}
		
		// Held final so both click listeners below read this row's category. They are reattached
		// on every bind, so a recycled row never launches the category it showed before.
		final CommodityTypeData commodity = getItem(position);
		
		TextView commodity_name = AbViewHolder.get(view, mTo[0]);
		ItemGridView itemGridView = AbViewHolder.get(view, mTo[1]);
		commodity_name.setText(commodity.getName());
		
		// These ids must follow the order ShopNewAdapter reads them: image, name, rewards,
		// exchange count, level title, and then the container that wraps the title.
		ShopNewAdapter adapter = new ShopNewAdapter(mContext, commodity.getCommodityData(), 
				R.layout.shop_new_grid_item, 
				new int[] { R.id.commodity_img,
                R.id.commodity_name,
				R.id.commodity_rewards,
				R.id.commodity_change_nums,
				R.id.commodity_special_lev,
				R.id.commodity_special});
		
		itemGridView.setAdapter(adapter);
		
		TextView shop_more = AbViewHolder.get(view, mTo[2]);
		shop_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ShopMoreActivity.class);
				intent.putExtra("commodityType", commodity.getName());
				intent.putExtra("type", commodity.getId());
				getContext().startActivity(intent);
			}
		});
		
		itemGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid position indexes the same commodity list handed to the nested adapter,
				// so tapping position 2 opens the third commodity's detail page.
				String commodityId = commodity.getCommodityData().get(position).getId();
				Intent intent = new Intent(getContext(), CommodityDetailActivity.class);
				intent.putExtra("commodityId", commodityId);
				getContext().startActivity(intent);
			}
		});

		return view;
	}
}
