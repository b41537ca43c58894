package com.pingan.pinganwifi.enums;

/**
 * Where a BasicAsyncTask takes its answer from: DEFAULT_NET always asks the server.
 */
public enum CacheType {
    DEFAULT_NET
}
