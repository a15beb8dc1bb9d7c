package com.brivovo.exam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brivovo.exam.adapter.DragAdapter;

/**
 * The grid of chosen bank types on the bank manager screen. While editing (setIsCheckMove(true)) a
 * long press picks a cell up and moving the finger moves it through the grid (DragAdapter.exchange);
 * the cells before notRemoveIndex stay where they are. It sits in a scrolling page, so it measures
 * to the full height of its rows.
 */
public class DragGrid extends GridView {

	private boolean isCheckMove;
	private int notRemoveIndex;
	/** Position of the cell being dragged, or INVALID_POSITION. */
	private int dragPosition = AdapterView.INVALID_POSITION;

	public DragGrid(Context context) {
		super(context);
		init();
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DragGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (!isCheckMove || position < notRemoveIndex) {
					return false;
				}
				dragPosition = position;
				((DragAdapter) getAdapter()).setShowDropItem(false);
				return true;
			}
		});
	}

	public void setIsCheckMove(boolean isCheckMove) {
		this.isCheckMove = isCheckMove;
	}

	/** Cells before this index cannot be moved or be moved over. */
	public void setNotRemoveIndex(int notRemoveIndex) {
		this.notRemoveIndex = notRemoveIndex;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition != AdapterView.INVALID_POSITION) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE:
					int target = pointToPosition((int) ev.getX(), (int) ev.getY());
					if (target != AdapterView.INVALID_POSITION && target != dragPosition
							&& target >= notRemoveIndex) {
						((DragAdapter) getAdapter()).exchange(dragPosition, target);
						dragPosition = target;
					}
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					dragPosition = AdapterView.INVALID_POSITION;
					((DragAdapter) getAdapter()).setShowDropItem(true);
					((DragAdapter) getAdapter()).notifyDataSetChanged();
					return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
