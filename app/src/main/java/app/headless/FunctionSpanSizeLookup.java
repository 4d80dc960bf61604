/*
 * Adapts a Kotlin two-argument function into a GridLayoutManager span lookup. Each getSpanSize
 * call passes the stored layout manager and the position to the function, then unboxes the numeric
 * result as the span count.
 */
package app.headless;

import androidx.recyclerview.widget.GridLayoutManager;

import kotlin.jvm.functions.Function2;

public final class FunctionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
   public final Function2<GridLayoutManager, Integer, Integer> spanSizeFunction;
   public final GridLayoutManager gridLayoutManager;

   public FunctionSpanSizeLookup(Function2<? super GridLayoutManager, ? super Integer, Integer> function, GridLayoutManager manager) {
      // The unchecked cast only narrows the wildcard generic types and performs no check at
      // runtime.
      this.spanSizeFunction = (Function2<GridLayoutManager, Integer, Integer>)function;
      this.gridLayoutManager = manager;
   }

   @Override
   public int getSpanSize(int position) {
      return ((Number)this.spanSizeFunction.invoke(this.gridLayoutManager, position)).intValue();
   }
}
