/*
 * Event payload carrying a new screen orientation value, filled through its single setter.
 */
package com.hb.studycontrol.net.model.Event;

/**
 * 屏幕方向改变事件(.Event_OrientationChanged)
 */
public class EventOrientationChanged {
	private int orientation;

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
}
