/*
 * Builds a Firebase component by handing the component container straight to AbtRegistrar.a,
 * through one shared instance that holds no state, with two small static helpers for ranges and
 * characters.
 */
package app.support;

import com.google.firebase.abt.component.AbtRegistrar;

import com.google.firebase.components.ComponentContainer;

import kotlin.ranges.IntRange;

public final class ComponentFactory implements com.google.firebase.components.ComponentFactory<Object> {
   public static final ComponentFactory instance = new ComponentFactory();

   @Override
   public Object create(ComponentContainer context) {
      return AbtRegistrar.a(context);
   }

   /**
    * Plain int addition: e.g. range 0..9 with offset 2 gives 11. The sum wraps on int overflow.
    */
   public static int addToEndInclusive(IntRange range, int offset) {
      return range.getEndInclusive() + offset;
   }

   public static StringBuilder charToBuilder(char value) {
      // The builder starts at the default capacity and holds only this one character.
      return new StringBuilder().append(value);
   }
}
