package com.iflytek.aichang.tv.controller;

import android.content.Context;

/**
 * Runs OutJumper.openVipPage with the first stored argument.
 */
public final class OutJumpClosure extends org.aspectj.runtime.internal.AroundClosure {
    public OutJumpClosure(Object[] args) {
        super(args);
    }

    @Override
    public final Object run(Object[] args) {
        // state[0] must be a Context, or the cast throws.
        OutJumper.openVipPage((Context) this.state[0]);
        return null;
    }
}
