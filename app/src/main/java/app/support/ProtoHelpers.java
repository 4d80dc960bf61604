/*
 * Stateless helpers that turn small integer codes into ordinals or enum-style names, build strings
 * with a preset StringBuilder capacity, fill a SparseArray, and pass an unsigned array element to
 * a function. The code mappings start at 1. Out-of-range codes throw, except in headerStateName,
 * which returns a text fallback.
 */
package app.support;

import android.util.SparseArray;

import java.util.Collections;
import java.util.List;

import kotlin.UInt;
import kotlin.UIntArray;
import kotlin.jvm.functions.Function1;

public final class ProtoHelpers {
   /**
    * Shifts codes 1 to 5 down by one, so 3 gives 2, and maps 6 to -1. Any other code reaches throw
    * null, which raises NullPointerException.
    */
   public static int mapEnumOrdinal(int value) {
      switch(value) {
      case 1:
         return 0;
      case 2:
         return 1;
      case 3:
         return 2;
      case 4:
         return 3;
      case 5:
         return 4;
      case 6:
         return -1;
      default:
         throw null;
      }
   }

   public static Object invokeWithUInt(int[] values, int index, Function1 function) {
      // Reads the element as unsigned and boxes it as a Long, so a stored -1 reaches the function as
      // 4294967295.
      return function.invoke(Integer.toUnsignedLong(values[index]));
   }

   /**
    * The capacity is only a sizing hint, so concatWithInt(20, "at index ", 4) gives "at index 4".
    */
   public static String concatWithInt(int initialCapacity, String prefix, int value) {
      return new StringBuilder(initialCapacity).append(prefix).append(value).toString();
   }

   /**
    * Performs three puts in order, so if keys repeat the later entry wins. For example, if id2
    * equals key, that slot ends up holding name2's list.
    */
   public static void putSparseLists(SparseArray array, int key, List list, String name, int id1, String name2, int id2) {
      array.put(key, list);
      array.put(id1, Collections.singletonList(name));
      array.put(id2, Collections.singletonList(name2));
   }

   /**
    * Codes 1 to 6 map to names, and any other k throws NullPointerException through throw null.
    */
   public static String keyMaterialTypeName(int k) {
      if (k == 1) {
         return "UNKNOWN_KEYMATERIAL";
      } else if (k == 2) {
         return "SYMMETRIC";
      } else if (k == 3) {
         return "ASYMMETRIC_PRIVATE";
      } else if (k == 4) {
         return "ASYMMETRIC_PUBLIC";
      } else if (k == 5) {
         return "REMOTE";
      } else if (k == 6) {
         return "UNRECOGNIZED";
      } else {
         throw null;
      }
   }

   public static String headerStateName(int value) {
      switch(value) {
      case 1:
         return "HEADER";
      case 2:
         return "HEADER_EXTRA_LEN";
      case 3:
         return "HEADER_EXTRA";
      case 4:
         return "HEADER_NAME";
      case 5:
         return "HEADER_COMMENT";
      case 6:
         return "HEADER_CRC";
      case 7:
         return "INITIALIZE_INFLATER";
      case 8:
         return "INFLATING";
      case 9:
         return "INFLATER_NEEDS_INPUT";
      case 10:
         return "TRAILER";
      // Unknown values return the four-character string "null", not a null reference.
      default:
         return "null";
      }
   }
}
