/*
 * Declares one boolean query, showLaunchView, answered by implementers.
 */
package com.iflytek.challenge.player;

public interface Readiness {

    boolean showLaunchView();

}
