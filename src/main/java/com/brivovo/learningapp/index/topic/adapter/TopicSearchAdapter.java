/*
 * Binds search results to list rows that show each topic's name and brief plus a divider, with no
 * picture. The constructor keeps the data list, row layout and view-id array mTo. getView reuses
 * or inflates the row, finds the children through AbViewHolder by the ids in mTo, and shows the
 * divider on every row except the last.
 */
package com.brivovo.learningapp.index.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.index.topic.bean.TopicInfo;
import com.velrovik.tools.StringHelper;

import java.util.List;

/**
 * 专辑搜索
 *
 */
public class TopicSearchAdapter extends ArrayAdapter<TopicInfo> {
    
	/** The mcontext. */
	private Context mContext;
	
	/** The mresource. */
	private int mResource;
	
	/** The mto. */
	private int[] mTo;
	
	/** The m data. */
	private List<TopicInfo> mData;
	
	/** The m inflater. */
	private LayoutInflater mInflater;
	
	
    /**
     * Instantiates a new item adapter.
     *
     * @param context the context
     * @param data the data
     * @param resource the resource
     * @param to the to
     */
    public TopicSearchAdapter(final Context context, List<TopicInfo> data,
    		int resource, final int[] to) {
        // The same list is passed to the superclass and kept in mData for lookup by position.
        super(context,resource,data);
        
		mContext = context;
		mResource = resource;
		mData = data;
		mTo = to;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(final int position, final View convertView,
            final ViewGroup parent) {

		// Binding uses a local copy of the row reference because the parameter is final.
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(mResource, parent, false);
		}
		
		//通过ViewHohler获取控件数据
		TopicInfo item = mData.get(position);		
		if (item != null) {
			// mTo must hold at least three ids in this order: name, brief, divider.
			TextView topic_name = AbViewHolder.get(view, mTo[0]);
			TextView topic_brief = AbViewHolder.get(view, mTo[1]);
			View linear = AbViewHolder.get(view, mTo[2]);
			topic_name.setText(StringHelper.toTrim(item.getName()));
			topic_brief.setText(StringHelper.toTrim(item.getBrief()));

			// 最后一项隐藏分隔线
			if(position == mData.size()-1){
				linear.setVisibility(View.GONE);
			}
			else{
				// A recycled row may have had its divider hidden, so it is set visible again; with
				// 3 results, only position 2 hides it.
				linear.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

    
}
