/*
 * Serves two separate roles through one stateless class. As a Glide Headers source it supplies a
 * single User-Agent header whose value comes from UrlUtils on each call. As a value consumer it
 * treats each accepted value as an error and logs its message as a warning. It also holds a small
 * StringBuilder helper.
 */
package app.headless;

import android.util.Log;

import util.UrlUtils;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.bumptech.glide.load.model.Headers;

import reactive.ValueConsumer;

public final class CacheReadHandler implements Headers, ValueConsumer {
   public static final CacheReadHandler instance = new CacheReadHandler();
   public static final CacheReadHandler alternateInstance = new CacheReadHandler();

   @Override
   public Map getHeaders() {
      return MapsKt.mapOf(TuplesKt.to("User-Agent", UrlUtils.getUserAgent()));
   }

   @Override
   public void accept(Object value) {
      // A value that is not a Throwable fails this cast with ClassCastException, and a null
      // message is logged as the text null.
      Throwable error = (Throwable)value;
      Log.w("FIAM.Headless", new StringBuilder("Cache read error: ").append(error.getMessage()).toString());
   }

   /**
    * The first int is only the initial capacity, so appendFields(16, "a", 1, "b", 2) holds "a1b2".
    */
   public static StringBuilder appendFields(int a, String str1, int b, String str2, int c) {
      return new StringBuilder(a).append(str1).append(b).append(str2).append(c);
   }
}
