/*
 * Static helpers for views and configuration. They pick a Material corner treatment from a corner
 * family and write elevation values into a ShapeBackground's state, refreshing the drawable only
 * when a value changes. They also refresh ad debug logging based on the device's
 * developer-settings flag and supply a value read from FlagStore. Smaller utilities interleave two
 * strings, check for null with an index in the message, and decode zigzag ints and longs.
 */
package app.support;

import adsconfig.AdFlags;
import adsconfig.DebugLogState;
import adsconfig.FutureLogging;
import adsconfig.PendingResult;

import adsutil.AdLog;
import adsutil.DebugLogUpdater;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewParent;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;

import config.Flag;
import config.FlagDefaults;
import config.ValueSupplier;

import java.util.WeakHashMap;

import overlay.ElevationOverlay;

import shape.ShapeBackground;

import store.FlagStore;

import viewsupport.ViewAnimator;
import viewsupport.ViewSupport;

public class ViewHelper implements ValueSupplier {
   public static final ViewHelper instance = new ViewHelper();
   public static final int[] NAME_ID_TAG_ATTRS = new int[]{android.R.attr.name, android.R.attr.id, android.R.attr.tag};
   public static final int[] NAME_TAG_ATTRS = new int[]{android.R.attr.name, android.R.attr.tag};

   public static CornerTreatment createCornerTreatment(int type) {
      // Only CUT gives a cut corner. ROUNDED and every other value give a rounded one.
      return type != CornerFamily.ROUNDED ? (type != CornerFamily.CUT ? new RoundedCornerTreatment() : new CutCornerTreatment()) : new RoundedCornerTreatment();
   }

   /**
    * Only ShapeBackground backgrounds are touched, and any other background, including null, is
    * ignored. Writing state and calling updateElevation only when the value differs avoids
    * redundant refreshes.
    */
   public static void setElevation(View view, float value) {
      Drawable background = view.getBackground();
      if (background instanceof ShapeBackground) {
         ShapeBackground drawable = (ShapeBackground)background;
         ShapeBackground.State state = drawable.state;
         if (state.elevation != value) {
            state.elevation = value;
            drawable.updateElevation();
         }
      }

   }

   /**
    * Does nothing unless the drawable has an enabled elevation overlay. The sum stops at the first
    * parent that is not a View, so a view inside parents with elevations 2 and 4 gets 6.
    */
   public static void setParentAbsoluteElevation(View view, ShapeBackground drawable) {
      ElevationOverlay overlay = drawable.state.overlay;
      if (overlay != null && overlay.enabled) {
         float parentElevation = 0.0F;

         // Sum the elevation of every enclosing view.
         for(ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            View parentView = (View)parent;
            WeakHashMap<View, ViewAnimator> animators = ViewSupport.animators;
            parentElevation += ViewSupport.Impl21.getElevation(parentView);
         }

         ShapeBackground.State state = drawable.state;
         // The state is written and the drawable refreshed only when the summed value actually
         // changed.
         if (state.parentElevation != parentElevation) {
            state.parentElevation = parentElevation;
            drawable.updateElevation();
         }
      }

   }

   // Refreshes ad debug logging when the device has developer settings turned on.
   public static void updateAdDebugLogging(Context context) {
      Object lock = DebugLogState.lock;
      boolean checkDeveloperSettings = (Boolean)AdFlags.checkDeveloperSettings.get();
      boolean developerSettingsOn = false;
      // When the flag is off, the setting is never read, and the method returns at the next check.
      if (checkDeveloperSettings) {
         try {
            if (Settings.Global.getInt(context.getContentResolver(), "development_settings_enabled", 0) != 0) {
               developerSettingsOn = true;
            }
         } catch (Exception e) {
            // A failing settings read is logged and treated as developer settings being off.
            AdLog.warn("Fail to determine debug setting.", e);
         }
      }

      if (!developerSettingsOn) {
         return;
      }

      boolean enabled;
      // The shared enabled flag is read under its lock, but the update is started outside it. The
      // update happens only when logging is not already enabled.
      synchronized(DebugLogState.lock) {
         enabled = DebugLogState.enabled;
      }

      if (!enabled) {
         PendingResult result = (new DebugLogUpdater(context)).updateEnablement();
         AdLog.info("Updating ad debug logging enablement.");
         FutureLogging.logFailure(result, "AdDebugLogUpdater.updateEnablement");
      }
   }

   @Override
   public Object get() {
      Flag<Long> flag = FlagDefaults.longFlag;
      // Looks up the current value through FlagStore.instance on every call, so nothing is cached
      // here.
      return FlagStore.instance.get().read();
   }

   public static Object requireNonNullAt(Object value, int index) {
      // Returns the value unchanged when it is non-null. Otherwise it throws NullPointerException
      // with a message such as "at index 3".
      if (value == null) {
         throw new NullPointerException(ProtoHelpers.concatWithInt(20, "at index ", index));
      } else {
         return value;
      }
   }

   // Interleaves the characters of two strings whose lengths differ by at most one.
   public static String interleave(String first, String second) {
      int difference = first.length() - second.length();
      // first must be the same length as second or exactly one longer. For example, "ace" and "bd"
      // give "abcde", while "ab" and "abc" throw.
      if (difference >= 0 && difference <= 1) {
         int length = first.length();
         StringBuilder builder = new StringBuilder(second.length() + length);

         for(int i = 0; i < first.length(); ++i) {
            builder.append(first.charAt(i));
            // Skips the missing character on the last step when first is one longer.
            if (second.length() > i) {
               builder.append(second.charAt(i));
            }
         }

         return builder.toString();
      } else {
         throw new IllegalArgumentException("Invalid input received");
      }
   }

   public static int decodeZigZag(int n) {
      // Maps zigzag codes back to signed values: 0 gives 0, 1 gives -1, 2 gives 1 and 3 gives -2.
      // The unsigned shift keeps the sign bit from spreading before the XOR.
      return n >>> 1 ^ -(n & 1);
   }

   public static long decodeZigZagLong(long n) {
      // Performs the same decoding on 64 bits, so 4 gives 2 and 5 gives -3.
      return n >>> 1 ^ -(n & 1L);
   }
}
