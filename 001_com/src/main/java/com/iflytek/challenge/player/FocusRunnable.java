/*
 * Moves focus to the given controller's play/pause button each time it is run.
 */
package com.iflytek.challenge.player;

public final class FocusRunnable
  implements Runnable
{
  final MusicController controller;
  
  public FocusRunnable(MusicController controller)
  {
    this.controller = controller;
  }
  
  @Override
  public final void run()
  {
    controller.pauseButton.requestFocus();
  }
}
