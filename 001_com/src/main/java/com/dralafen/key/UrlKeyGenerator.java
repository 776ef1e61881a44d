/*
 * Makes a cache key from HashUtils.computeHash of the full URL and keeps a short extension only
 * when the last dot follows the last slash: "/a/b.jpeg" yields hash + ".jpeg", and "/a.b/c" yields
 * the bare hash.
 */
package com.dralafen.key;

import android.text.TextUtils;

import com.app.cache.HashUtils;

public final class UrlKeyGenerator implements KeyGenerator {

  @Override public String generateKey(String url) {
    String extension = "";
    int indexOfDot = url.lastIndexOf('.');
    int indexOfSlash = url.lastIndexOf('/');
    if (indexOfDot != -1 && indexOfDot > indexOfSlash) {
      int extensionStart = indexOfDot + 1;
      if (indexOfDot + 2 + 4 > url.length()) {  // Only extensions up to 4 chars are kept.
        extension = url.substring(extensionStart, url.length());
      }
    }
    String hash = HashUtils.computeHash(url);
    return TextUtils.isEmpty(extension) ? hash : hash + "." + extension;
  }
}
