package com.brivovo.exam.view;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Supplies the pages of a {@link QuestionBankHorizontalScrollMenu}, one per bank type, and hears
 * when its tabs change the page.
 */
public abstract class QuestionBankHorizontalScrollMenuAdapter {

	private QuestionBankHorizontalScrollMenu horizontalScrollMenu;

	/** One page per menu item, in menu order. */
	public abstract List<Fragment> getContentViews();

	/**
	 * A tab was checked.
	 *
	 * @param position index of the page
	 * @param visitStatus whether the page was shown before since the menu was built
	 */
	public abstract void onPageChanged(int position, boolean visitStatus);

	public void setHorizontalScrollMenu(QuestionBankHorizontalScrollMenu horizontalScrollMenu) {
		this.horizontalScrollMenu = horizontalScrollMenu;
	}
}
