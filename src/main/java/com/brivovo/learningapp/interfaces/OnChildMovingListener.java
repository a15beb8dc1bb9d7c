/*
 * Callback pair that signals when a drag starts and when it stops.
 */
package com.brivovo.learningapp.interfaces;

public interface OnChildMovingListener 
{
	public void stopDrag();
	
	public void startDrag();
}
