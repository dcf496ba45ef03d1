/*
 * Holds the submit interval; a freshly created instance has zero, not the no-submit value -1.
 */
package com.hb.studycontrol.net.model.study;

/**
 * 提交策略: intervalTime 提交间隔(秒)，-1 表示不提交
 */
public class PolicyModel {
	private int intervalTime;

	public int getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(int intervalTime) {
		this.intervalTime = intervalTime;
	}
}
