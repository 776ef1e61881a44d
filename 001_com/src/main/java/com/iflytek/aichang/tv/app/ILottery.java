/*
 * Declares five no-argument controls: show a launch view, stop, pause, resume and reset.
 */
package com.iflytek.aichang.tv.app;

public interface ILottery {
    void showLaunchView();

    void stop();

    void pause();

    void resume();

    void reset();
}
