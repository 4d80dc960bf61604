// Decompiled leftover (unreached): only compiles. Stands for SQLiteEventStore.Function, which
// transport-runtime keeps package-private.
package i6

class w_2 {
    interface b_2<A, B> {
        fun b(result: A): B
    }
}
