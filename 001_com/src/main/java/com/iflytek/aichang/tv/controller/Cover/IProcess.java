/*
 * A step in a chain of responsibility: each step handles a request and may pass it to the
 * successor set with setSuccessor.
 */
package com.iflytek.aichang.tv.controller.Cover;

public abstract class IProcess<T> {

	protected IProcess<T> successor;
	protected ProcessCallBack<T> mProcessCallBack;
	public abstract void handleRequest(T t);
	public void setProcessCallBack(ProcessCallBack<T> processCallBack){
		mProcessCallBack = processCallBack;
	}
	public IProcess<T> getSuccessor() {
		return successor;
	}
	public void setSuccessor(IProcess<T> mSuccessor) {
		this.successor = mSuccessor;
	}

	public abstract void stopProcess();
}
