package com.iflytek.aichang.tv.controller;

import android.content.Context;

/**
 * Runs OutJumper.openVipPage with the first stored argument.
 */
public final class OutJumpClosure extends org.aspectj.a.a.a_2 {
    public OutJumpClosure(Object[] args) {
        super(args);
    }

    @Override
    public final Object a() {
        // args[0] must be a Context, or the cast throws.
        OutJumper.openVipPage((Context) this.a[0]);
        return null;
    }
}
