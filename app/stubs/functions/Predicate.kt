// Decompiled leftover (unreached): only compiles.
package functions

interface Predicate<T> { fun test(t: T): Boolean }
