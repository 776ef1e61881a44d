/*
 * Stand-in for AndroidVideoCache (com.danikula.videocache, not served; the app names it as com.d.a.*):
 * a local HTTP proxy that caches what a player streams. This stand-in runs no proxy: a file that
 * is already in the cache directory is found and touched, and the ping answers false, so
 * music.ProxyCacheManager hands the player the source URL.
 */
package com.danikula.videocache;

public class Pinger {
    /** Whether the local proxy answers: no proxy runs in the stand-in. */
    public boolean ping() {
        return false;
    }
}
