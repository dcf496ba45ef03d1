/*
 * Holds a platform 6 objective; getPolicy creates and keeps an empty PolicyModel on first read, so
 * its interval is then zero.
 */
package com.hb.studycontrol.net.model.study;

/**
 * 学习平台6 播放初始化返回的学习目标，policy 为空时给出空对象
 */
public class ObjectiveModel {
	private PolicyModel policy;

	public PolicyModel getPolicy() {
		if (policy == null) {
			policy = new PolicyModel();
		}
		return policy;
	}

	public void setPolicy(PolicyModel policy) {
		this.policy = policy;
	}
}
