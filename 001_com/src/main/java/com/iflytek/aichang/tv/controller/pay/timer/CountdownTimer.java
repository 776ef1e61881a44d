/*
 * Holds countdown state that is driven from outside. CountdownTimerTask decrements
 * remainingSeconds, uses tickCount, and then calls notifyTick or notifyFinished, which fan out to
 * the listeners in list order. stop clears running, cancels the Timer and TimerTask, nulls both
 * and notifies finish.
 */
package com.iflytek.aichang.tv.controller.pay.timer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class  CountdownTimer{
    public TimerTask timerTask;

    public Timer timer;

    public List<CountdownListener> listeners=new ArrayList();
    public boolean running;

    public long remainingSeconds;

    public CountdownTimer(){
    }

    public void notifyTick(long remainingSeconds){
        for(CountdownListener listener:listeners){
            listener.onTick(remainingSeconds);
        }
    }

    void notifyFinished(){
        for(CountdownListener listener:listeners){
            listener.onFinish();
        }
    }

    /**
     * 完成计时后必须主动调用此方法，避免TimerTask进行
     */
    public void stop(){
        running=false;
        if (timer!=null){
            timer.cancel();
            timer=null;
        }
        if (timerTask!=null){
            timerTask.cancel();
            timerTask = null;
        }
        notifyFinished();
    }

    /**
     * Counts skipped runs for CountdownTimerTask's throttling and is reset to 0 on each published
     * tick.
     */
    int tickCount=0;
}
