package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The concert trailer opened from outside (jumpToTrailer): the concerts the server lists, the one named first. */
public class TrailerTest extends KtvTest {
    @Test
    public void theTrailerListsTheNamedConcert() {
        start(OutsideJump.action(app(), "jumpToTrailer", "uuid", "con03", "startTime", "2030-01-01 20:00:00"));
        assertTrue(opened(TrailerActivity_.class));
        assertTrue(shows("高山 新歌首唱会", "黄河音乐厅"));
    }
}
