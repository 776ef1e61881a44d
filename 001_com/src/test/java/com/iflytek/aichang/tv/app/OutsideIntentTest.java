package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

/**
 * An outside intent naming a song (its action extra) has it fetched and sung: OutJumper, NormalLoadingActivity. In a
 * class of its own (its own JVM): a song sung by an earlier test stays PlayListManager's current song, and the app then
 * only queues the next one.
 */
public class OutsideIntentTest extends KtvTest {
    @Test
    public void anOutsideIntentForASongFetchesAndSingsIt() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        start(intent.putExtra("action_ac", "resource").putExtra("id", "k010"));
        assertTrue(opened(NormalLoadingActivity_.class));
        assertTrue(opened(OrdinaryAudioChallengeActivity.class));
    }
}
