/*
 * Payload the player fragment posts under the pop-question tag each time the recorded study second
 * changes; position is capped at duration when duration is known.
 */
package com.hb.studycontrol.net.model.Event;

/**
 * 播放中的时间点事件(.Event_SHOW_POP_QUESTION)：position 当前播放位置(秒)，duration 总时长(秒)
 */
public class EventShowPopQuestion {
	private int duration;
	private int position;

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
