/*
 * Walks an ordered queue of step ids from the QUEUE_START setting and runs the IStepHandler
 * registered for the current id. doStep dispatches by the handler's state: 0 runs it, 2 moves to
 * the next id, and 1 waits, except that step 2 is rerun. backToStep rewinds, resetting the target
 * step and every later step to state 0 before running again.
 */
package com.raldenor.txsdk.controller;

import android.text.TextUtils;

import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.utils.MyLogger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class StepController {

	/**
	 * -1 means not yet started; init() only picks the first queued id then, so a rewound position
	 * survives a re-init.
	 */
	public int curr = -1;
	public HashMap<Integer, IStepHandler> stepMap = new HashMap<Integer, IStepHandler>();
	public List<String> steps;

	public void init() {
		MyLogger.i("step init ------");
		String first = InitConfig.getSetting("QUEUE_START");
		// A fixed-size list of id strings, for example "1,2,3" gives ["1","2","3"]; lookups
		// compare string forms of ints.
		steps = Arrays.asList(TextUtils.split(first, ","));
		if (curr == -1) {
			curr = Integer.parseInt(steps.get(0));
		}
		this.doStep();
	}

	public void backToStep(int backstep) {
		List<String> clearSteps = null;
		if (backstep >= 0) {
			// A non-negative argument is an absolute step id; an id that is not in the queue is
			// ignored.
			int pos = steps.indexOf("" + backstep);
			if (pos < 0) {
				return;
			}
			clearSteps = steps.subList(pos, steps.size());
			curr = backstep;
		} else {
			// A negative argument is an offset from the current position, or from the last entry
			// if curr is not queued: with steps 1,2,3, curr 3 and backstep -1, idx 2 becomes 1, so
			// curr is 2 and steps 2 and 3 are reset.
			int idx = steps.indexOf("" + curr);
			if (idx == -1) {
				idx = steps.size() - 1;
			}
			clearSteps = steps.subList(idx + backstep, steps.size());
			curr = Integer.parseInt(steps.get(idx + backstep));
		}
		MyLogger.i("=====back to step====" + curr);
		for (int i = 0; i < clearSteps.size(); i++) {
			this.clearStepState(Integer.parseInt(clearSteps.get(i)));
		}
		this.doStep();
	}

	private int findArr(String[] target, String v) {
		for (int i = 0; i < target.length; i++) {
			if (target[i].equals(v)) {
				return i;
			}
		}
		return -1;
	}

	public void registStep(int step, IStepHandler handler) {
		stepMap.put(step, handler);
	}

	private void clearStepState(int c) {
		IStepHandler stepHandler = stepMap.get(c);
		if (stepHandler == null) {
			return;
		}

		stepHandler.setState(0);
	}

	private void next() {
		int idx = steps.indexOf("" + curr);
		// When curr is the last entry the queue ends; if curr is not in the queue, idx is -1 and
		// the queue restarts from its first entry.
		if (idx >= steps.size() - 1) {
			allOver();
		} else {
			curr = Integer.parseInt(steps.get(idx + 1));
			this.doStep();
		}
	}

	public void allOver() {
		MyLogger.i("step all over !!!!");
		MyLogger.i("-----------------完成登陆流程----------------");
		MyLogger.i("                               ");
	}

	public void doStep() {
		MyLogger.i("do step ------");
		// With no handlers registered nothing runs, so registration must happen before init().
		if (stepMap.size() <= 0) {
			return;
		}
		IStepHandler stepHandler = stepMap.get(curr);
		if (stepHandler == null) {
			// Ids with no registered handler are skipped.
			this.next();
			return;
		}
		int state = stepHandler.getState();
		MyLogger.i("dostep: " + curr + " state= " + state);
		switch (state) {
		case 1: // 执行中
		{
			if (curr == 2) { // 下一次进入还需要执行
				stepHandler.doing();
			}
		}
			break;
		case 2: // 完成
		{
			this.next();
		}
			break;
		case 0: {
			stepHandler.doing();
		}
			break;
		default:
			break;
		}

	}

}
