package com.iflytek.aichang.tv.app;

import com.iflytek.aichang.tv.app.fragment.listener.KeypadType;

/**
 * Acts like a press of the keypad's speech key. It is posted after launch when isShow is set.
 */
class ChooseSongActivity$1 implements Runnable {
   final ChooseSongActivity activity;
   
   ChooseSongActivity$1(final ChooseSongActivity activity) {
      this.activity = activity;
  }

   @Override
   public void run() {
       activity.onKeypadKey(KeypadType.SpeechInput, "");
   }
}
