// Stand-in for OkGo 3's CacheMode: only NO_CACHE is used (every request goes to the network).
package com.lzy.okgo.cache;

public enum CacheMode { NO_CACHE }
