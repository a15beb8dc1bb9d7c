package com.brivovo.learningapp.interfaces;

/**
 * 处理咨询 回复 加载更多数据
 * @ClassName: ShareReplyItemListener
 * 
 */
public interface ShareReplyItemListener
{
	/**
	 * 刷新数据
	 * @param position
	 */
	void loadData(int position);
	
	/**
	 * 回复帖子
	 * @param position
	 */
	void OnItemClick(int position);
	
	/**
	 * 加载数据
	 * @param position
	 */
	void loadMoreData(int position);
}
