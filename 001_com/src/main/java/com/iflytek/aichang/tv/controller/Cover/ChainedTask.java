/*
 * Abstract link in a chain of tasks over one value of type T; a task may pass that value on to the
 * task set by setNext.
 */
package com.iflytek.aichang.tv.controller.Cover;

public abstract class ChainedTask<T> {


    protected ChainedTask<T> next;

    public final void setNext(ChainedTask<T> next) {
        this.next = next;
    }


    public abstract void execute(T t);

    public abstract void cancel();
}
