package com.unicom.wotv.cache;

/**
 * Cache of server replies keyed by request URL (plus whatever the caller appends), kept in the
 * JsonCache table through JsonCacheDao.
 */
public class HttpClient {

    private JsonCacheDao jsonCacheDao = new JsonCacheDao();

    /**
     * The cached reply, or null when there is none.
     */
    public String get(String key) throws Exception {
        return jsonCacheDao.getValue(key);
    }

    /**
     * Same as get.
     */
    public String getCache(String key) throws Exception {
        return jsonCacheDao.getValue(key);
    }

    /**
     * Replaces the cached reply for the key; the write runs in the background.
     */
    public void saveCache(String key, String json) {
        jsonCacheDao.saveAsync(key, json);
    }
}
