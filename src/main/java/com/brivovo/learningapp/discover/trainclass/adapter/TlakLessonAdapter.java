/*
 * Binds each lesson discussion comment to a list row showing avatar, author, level, formatted
 * content, time, like and reply counts, and a nested list of replies. Row actions take two routes:
 * deleting a comment and like results go to the TalkLessonOnClickListener, while reply and
 * reply-deletion requests are posted as Messages to the Handler given to the constructor, so the
 * host screen does the dialog or removal. Likes and unlikes go straight to the server through the
 * shared AbHttpUtil, and the icon and colour change before the response arrives. Each click
 * handler first checks network availability and, if there is none, shows a "cannot connect to the
 * network" toast and stops.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassLessonBean;
import com.brivovo.learningapp.discover.trainclass.bean.TrainLessonTalkBean.TrainLessonTalkItemBean;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.ListViewForScrollView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.ChatUtils;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NetUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.List;
import java.util.UUID;

public class TlakLessonAdapter extends ArrayAdapter<TrainLessonTalkItemBean> {
    /**
     * Callbacks to the host screen: positions are indexes into the comment list this adapter
     * holds, and notifyChanged receives type 1 after a like and type 0 after an unlike.
     */
    public interface TalkLessonOnClickListener {  
        public void ontalklessonClick(int position);

        public void ontalkzanlessonClick(int position);

        public void removeItem(TrainLessonTalkItemBean itemrep, int position);

        public void notifyChanged(int position, int type);
      }
    
    /**
     * Click handlers call this without a null check, so it must be set before any row can be
     * tapped.
     */
    private TalkLessonOnClickListener mTypeItemOnClickListener;  
    
    public void setmTypeItemOnClickListener(TalkLessonOnClickListener mTypeItemOnClickListener) {
	  this.mTypeItemOnClickListener = mTypeItemOnClickListener;
    }
    
    private AbHttpUtil mAbHttpUtil = null; 
    
    private int mResource;
  
    /**
     * View ids in a fixed order: avatar, name, level, content, time, reply container, like button,
     * reply button, reply list and delete label, so at least ten entries are needed.
     */
    private int[] mTo;
  
    private List<TrainLessonTalkItemBean> mData;
  
    private LayoutInflater mInflater;
  
    private Context mContext;
    
    /**
     * The current user's id decides which rows show the delete label and which replies count as
     * the user's own; the id and name are also sent with a like.
     */
    private String temp_user_id = null;
    
	private String temp_user_name = null;
	
	private Handler handler;
  
	/**
	 * A new adapter is assigned each time a row with replies is bound, so this field holds the
	 * replies of the row bound most recently.
	 */
	private TalkRepAdapter commentRepAdapter;
	
	public TlakLessonAdapter(Context context,
			List<TrainLessonTalkItemBean> data, int resource, int[] to,
			String temp_user_id, String temp_user_name, Handler handler,
			String qtype) {
		super(context, resource, data);
		mContext = context;
		mResource = resource;
		mData = data;
		mTo = to;
		this.handler = handler;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		// This sets a twenty-second timeout on the shared AbHttpUtil instance. The like path later
		// sets ten seconds on the same instance, and the unlike request runs with whichever value
		// was set last.
		mAbHttpUtil.setTimeout(20000);
		this.temp_user_id = temp_user_id;
		this.temp_user_name = temp_user_name;
	}
    
    /**
     * Returns the same list the adapter displays, so changes made through it show after
     * notifyDataSetChanged.
     */
    public List<TrainLessonTalkItemBean> getCommentList() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
        View view = null;
        
        if (convertView == null) {
            view = mInflater.inflate(mResource, parent, false);
        } else {
            view=convertView;
        }
      
        final TrainLessonTalkItemBean commentBean = mData.get(position);
        final ImageView picture = AbViewHolder.get(view, mTo[0]);
        final TextView userName = AbViewHolder.get(view, mTo[1]);
        final TextView userLevel = AbViewHolder.get(view, mTo[2]);
        final TextView content = AbViewHolder.get(view, mTo[3]);
        final TextView create_time = AbViewHolder.get(view, mTo[4]);
        final LinearLayout linearLayout_rep = AbViewHolder.get(view, mTo[5]);
        final Button praise = AbViewHolder.get(view, mTo[6]);
        Button reply = AbViewHolder.get(view, mTo[7]);
        ListViewForScrollView replyListView = AbViewHolder.get(view, mTo[8]);
      
        Drawable nav_up = null;
      
        replyListView
  				.setSelector(mContext.getResources().getDrawable(
    					R.drawable.gridview_nobg_selector));
      
        TextView delate = AbViewHolder.get(view, mTo[9]);
      
        // The avatar is only loaded when the trimmed picture URL is non-empty.
        if(!StringHelper.toTrim(commentBean.getPicture()).equals("")) {
        	FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).
          	loadImageByAbImageLoader(picture, commentBean.getPicture());
        }
      
        userName.setText(commentBean.getUserName());
      	userLevel.setText(commentBean.getUserLevel());
      	content.setText(ChatUtils.handler(mContext, content, commentBean.getContent()));
      	create_time.setText(commentBean.getCreateTime());
      	praise.setText(String.valueOf(commentBean.getLike()));
      	reply.setText(String.valueOf(commentBean.getReply()));
      	
      // The delete label shows only when the trimmed current user id equals the comment's author
      // id; a null author id never matches, so the label is hidden.
      if(StringHelper.toTrim(temp_user_id).equals(commentBean.getUserId())){
      	delate.setVisibility(View.VISIBLE);
      }else {
      	delate.setVisibility(View.GONE);
      }
      
      delate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (!NetUtils.isNetworkAvailable(getContext())) {
					AbToastUtil.showToast(getContext(), "无法连接到网络");
					return;
				}
				
				// The adapter does not remove the comment itself: the listener receives the bean
				// and its position and decides what to do.
				mTypeItemOnClickListener.removeItem(commentBean, position);
			}
		});
    
      // The reply area is visible only for a non-null, non-empty reply list; for null or empty it
      // is set to GONE, so a reused row does not show another comment's replies.
      if(commentBean.getLearnCommentReps() != null && commentBean.getLearnCommentReps().size() > 0) {
      	linearLayout_rep.setVisibility(View.VISIBLE);
      	commentRepAdapter = new TalkRepAdapter(mContext,
  				commentBean.getLearnCommentReps(), R.layout.reply_list_item, 
  				new int[]{R.id.share_index_content_reply, 
      						  R.id.time_reply, 
      						  R.id.reply_line});
     
  		replyListView.setAdapter(commentRepAdapter);
  		
  		replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		  
  			  @Override
  			  public void onItemClick(AdapterView<?> parent, View view,
  					int position2, long id) {
      					  
    				if (!NetUtils.isNetworkAvailable(getContext())) {
  					AbToastUtil.showToast(getContext(), "无法连接到网络");
  					return;
  				}
  					
  				// Tapping another user's reply sends what 0 with the reply's id and author and
  				// flag false, to start a reply to that reply. Tapping one's own reply sends what 1
  				// with its id, so the host can delete it.
  				if(!temp_user_id.equals(commentBean.getLearnCommentReps().get(position2).getUserId())) {
  					Message msg = Message.obtain(handler, 0);
      				Bundle bundle = new Bundle();
      			    bundle.putInt("commentPosition", position);
      				bundle.putString("id", commentBean.getLearnCommentReps().get(position2).getRepId());
      				bundle.putString("userId", commentBean.getLearnCommentReps().get(position2).getUserId());
      				bundle.putString("username", commentBean.getLearnCommentReps().get(position2).getUserName());
      				bundle.putBoolean("flag", false);
      				msg.setData(bundle);
      				msg.sendToTarget();
          			  
      			    // The local count changes as soon as the message is sent, not when the host
      			    // confirms. For example, a count of 3 becomes 4 here, or 2 on the own-reply
      			    // branch, and the new number shows the next time the row is bound.
      			    commentBean.setReply(commentBean.getReply() + 1);
    				} else {
    					Message msg = Message.obtain(handler, 1);
      				Bundle bundle = new Bundle();
      				bundle.putString("commentId", commentBean.getLearnCommentReps().get(position2).getRepId());
      				bundle.putInt("commentPosition", position);
      				msg.setData(bundle);
      				msg.sendToTarget();
          			  
      				commentBean.setReply(commentBean.getReply() - 1);
    				}	  
  			  }});
      } else {
      	linearLayout_rep.setVisibility(View.GONE);
      }
      
      // Sets the initial like state: red text with the filled heart when liked, grey with the
      // empty heart otherwise; the click handler below uses the same pairing.
      if(commentBean.isLiked()) {
      	praise.setTextColor(mContext.getResources().getColor(R.color.red));
      	nav_up = mContext.getResources().getDrawable(R.drawable.share_love_y);
      } else {
      	praise.setTextColor(mContext.getResources().getColor(R.color.gray));
  		nav_up = mContext.getResources().getDrawable(R.drawable.share_love_n);
      }
      praise.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
      
      praise.setOnClickListener(new View.OnClickListener() {
  		 @Override
  		public void onClick(View v) {
  			 if (!NetUtils.isNetworkAvailable(mContext)) {
				 AbToastUtil.showToast(mContext, "无法连接到网络");
				 return;
			 }
  			  
  			 Drawable nav_up;
  			 // The branch is chosen from isLiked at click time. This handler does not change the
  			 // liked flag.
  			 if (!commentBean.isLiked()) {
  				  
  				nav_up = mContext.getResources().getDrawable(
  						  R.drawable.share_love_y);
  				 praise.setTextColor(mContext.getResources().getColor(R.color.red));
  				 mData.get(position).setLike(mData.get(position).getLike());
      				 
  				 // Builds a 32-character hex id for the like record by removing the four hyphens
  				 // from a 36-character random UUID string.
  				 String repId = UUID.randomUUID().toString().replace("-", "");
  				 
  				 mAbHttpUtil = AbHttpUtil.getInstance(mContext);
  	    		 mAbHttpUtil.setTimeout(10000);
  	    		 AbRequestParams params = new AbRequestParams();
      			 params.put("repUserId", temp_user_id);
      			 params.put("repUserName", temp_user_name);
      			 params.put("pid", commentBean.getCommentId());
      			 // The unlike success handler looks for this same flag value 2 when it removes the
      			 // user's entries from the reply list.
      			 params.put("flag", 2);
      			 params.put("repId", repId);
  				 
      			 mAbHttpUtil.post("https://train.example:10090/gansuTrainApiV2/classLearn/learnCommentLike", params, new AbStringHttpResponseListener() {

      					@Override
      				public void onStart() {
      					
      				}
      					
      				@Override
      				public void onSuccess(int statusCode, String content) {
      						  
      					// OnSucessParamTool decides whether the response counts as success; if it
      					// does not, nothing else happens. A parsed bean with null data shows its
      					// error and skips the listener, but a null bean, from a body that could
      					// not be parsed, still reaches the listener.
      					if (OnSucessParamTool.onSucessResult(mContext, content)) {
      						TrainClassLessonBean loginBean = GsonUtils.fromJson(content, TrainClassLessonBean.class);
      			    		if(loginBean != null){
      							if(loginBean.getData() == null) {
      								AbToastUtil.showToast(mContext, loginBean.getError());
      								return;
      							}
      						} 
      						// The listener gets notifyChanged with type 1 first, then
      						// ontalkzanlessonClick, both for the same position.
      						mTypeItemOnClickListener.notifyChanged(position, 1);
      						mTypeItemOnClickListener.ontalkzanlessonClick(position);
      		    		} 
      				}
      					
      				@Override
      				public void onFailure(int statusCode, String content,
      						Throwable error) {
      					AbToastUtil.showToast(mContext, error.getMessage());
      				}
      				
      				@Override
      				public void onFinish() {
      					
      				}
  				});
  			 } else {
  				  
  				nav_up = mContext.getResources().getDrawable(R.drawable.share_love_n);
  				praise.setTextColor(mContext.getResources().getColor(R.color.gray));
  				// Unliking lowers the shown count at once, for example from 5 to 4, before the
  				// server answers; the request sends only the comment id.
  				mData.get(position).setLike(mData.get(position).getLike() - 1);
      				 
  	    		 AbRequestParams params = new AbRequestParams();
      			 params.put("pid", commentBean.getCommentId());
      			 
      			 mAbHttpUtil.post("https://train.example:10090/gansuTrainApiV2/classLearn/unlike", params, new AbStringHttpResponseListener() {

      					@Override
      				public void onStart() {
      					
      				}
      					
      				@Override
      				public void onSuccess(int statusCode, String content) {
      						// On any success response, every reply by the current user with flag 2
      						// is dropped from this comment, and then the listener gets type 0.
      						if(mData.get(position).getLearnCommentReps() != null) {
      						for(int i = 0; i < mData.get(position).getLearnCommentReps().size(); i ++){
      							if(mData.get(position).getLearnCommentReps().get(i).getUserId().equals(temp_user_id) && mData.get(position).getLearnCommentReps().get(i).getFlag() == 2){
      								mData.get(position).getLearnCommentReps().remove(i);
      								// Stepping back after a removal stops the next element from
      								// being skipped. With own flag-2 entries at 0 and 1, removing
      								// index 0 shifts the second one to 0, and i comes back to 0 so
      								// it is checked too.
      								i--;
      								TlakLessonAdapter.this.notifyDataSetChanged();
      							}
  							}
      						}
      					mTypeItemOnClickListener.notifyChanged(position, 0);
      				}
      					
      				@Override
      				public void onFailure(int statusCode, String content,
      						Throwable error) {
      					AbToastUtil.showToast(mContext, error.getMessage());
      				}
      				
      				@Override
      				public void onFinish() {
      					
      				}
  				});
  			 }
  			  
  			 // The icon swap applies in both branches right away, whatever the request later
  			 // returns.
  			 praise.setCompoundDrawablesWithIntrinsicBounds(
    				nav_up, null, null, null);
  		 }});
      
      reply.setOnClickListener(new View.OnClickListener() {
  		@Override
  		public void onClick(View v) {
  			if (!NetUtils.isNetworkAvailable(mContext)) {
  				AbToastUtil.showToast(mContext, "无法连接到网络");
  				return;
  			}
  				 
  			// The reply button always sends what 0 addressed to the comment itself, with the same
  			// bundle keys as a reply to a reply, so the host handles both in one place.
  			Message msg = Message.obtain(handler, 0);
  			Bundle bundle = new Bundle();
  			bundle.putInt("commentPosition", position);
  			bundle.putString("id", mData.get(position).getCommentId());
  			bundle.putString("userId", mData.get(position).getUserId());
  			bundle.putString("username", mData.get(position).getUserName());
  			bundle.putBoolean("flag", false);
  			msg.setData(bundle);
  			msg.sendToTarget();
  		}});
      
        return view;
    }

}
