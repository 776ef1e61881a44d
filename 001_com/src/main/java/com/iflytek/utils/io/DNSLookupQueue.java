package com.iflytek.utils.io;

/**
 * DnsCache under the name some callers use: lookupUrl answers from the cache (and queues a lookup
 * on a miss), lookupAsync queues a lookup of a host.
 */
public final class DNSLookupQueue {

    private static final DNSLookupQueue INSTANCE = new DNSLookupQueue();

    private DNSLookupQueue() {
    }

    public static DNSLookupQueue getInstance() {
        return INSTANCE;
    }

    public String lookupUrl(String url) {
        return DnsCache.getInstance().resolve(url);
    }

    public void lookupAsync(String host) {
        DnsCache.getInstance().prefetchHost(host);
    }
}
