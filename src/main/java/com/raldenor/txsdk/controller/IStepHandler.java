package com.raldenor.txsdk.controller;

/** 启动队列中的一个步骤; 状态 0:未开始 1:执行中 2:完成 */
public interface IStepHandler {
	void doing();

	void setState(int state);

	int getState();
}
