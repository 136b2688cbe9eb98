package com.zenvinor.legacy.uae;

import java.util.Hashtable;

/**
 * CacheManager keeps contents previously loaded by the engine, keyed by id.
 */
public class CacheManager {

  /**
   * Cached contents keyed by id
   */
  private Hashtable entries;

  public CacheManager() {
    entries = new Hashtable();
  }

  /**
   * Stores the string buffer corresponding to the cache entry with the name id.
   *
   * @param id      This is the id of the cache entry
   * @param content This is the set of content information to be cached
   */
  public void store(String id, StringBuffer content) {
    // Replaces any earlier entry for the same id. Hashtable rejects a null id or null content with
    // NullPointerException.
    entries.put(id, content);
  }

  /**
   * Retrieves the cache entry specified by the incoming id.
   *
   * @param id This is the id of the cache entry as retrieved by the cache manager.
   */
  public StringBuffer fetch(String id) {
    // A missing id is logged and yields a new empty buffer, never null, so callers cannot tell a
    // miss from empty content.
    if (contains(id) == true) {
      return (StringBuffer) entries.get(id);
    } else {
      Log.log(Log.LEVEL_ERROR, "Couldn't find " + id + " in the cache manager");
      return new StringBuffer();
    }
  }

  /**
   * Returns true if the cache in fact contains an entry that matches the incoming id and false
   * otherwise.
   *
   * @param id This id of the cache entry to be retrieved.
   */
  public boolean contains(String id) {
    return entries.containsKey(id);
  }
}
