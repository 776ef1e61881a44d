/*
 * Holds a URL with an optional display name; the one-argument constructor leaves name null.
 */
package com.iflytek.aichang.tv.music;

public final class NamedUrl {
    public String name;
    public String url;

    public NamedUrl(String name, String url) {
        super();
        this.name = name;
        this.url = url;
    }

    public NamedUrl(String url) {
        super();
        this.url = url;
    }
}
