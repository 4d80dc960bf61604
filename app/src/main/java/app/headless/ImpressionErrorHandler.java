/*
 * Writes a warning under the "FIAM.Headless" log tag with the error's message whenever an
 * impression store read fails, through one shared instance that holds no state. Two unrelated
 * static helpers sit alongside it, one sorting state codes and one reading regex match groups.
 */
package app.headless;

import android.util.Log;

import kotlin.text.MatchResult;

import reactive.ValueConsumer;

public final class ImpressionErrorHandler implements ValueConsumer {
   public static final ImpressionErrorHandler instance = new ImpressionErrorHandler();

   @Override
   public void accept(Object value) {
      // The value must be a Throwable, or this cast throws ClassCastException; a null message is
      // written out as the text "null".
      Throwable error = (Throwable)value;
      Log.w("FIAM.Headless", new StringBuilder("Impression store read fail: ").append(error.getMessage()).toString());
   }

   /**
    * Only states 4 and 5 are terminal. Values outside 1–5 throw NullPointerException.
    */
   public static boolean isTerminal(int state) {
      switch(state) {
      case 1:
         return false;
      case 2:
         return false;
      case 3:
         return false;
      case 4:
         return true;
      case 5:
         return true;
      default:
         throw null;
      }
   }

   /**
    * Index 0 is the whole match; capture groups start at index 1.
    */
   public static Object getGroupValue(MatchResult.Destructured destructured, int index) {
      return destructured.getMatch().getGroupValues().get(index);
   }
}
