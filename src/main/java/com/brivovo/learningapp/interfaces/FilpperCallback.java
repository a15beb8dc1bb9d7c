/*
 * Single callback that receives an int item id on each subject change.
 */
package com.brivovo.learningapp.interfaces;

public interface FilpperCallback
{
	void subjectChange(int itemId);
}
