package collections

import collections.h_2

operator fun <T> h_2<T>.iterator(): Iterator<T> {
    return object : Iterator<T> {
        var index = 0
        override fun hasNext(): Boolean {
            // j() is read on every call, so the bound follows the current count.
            return index < j()
        }

        override fun next(): T {
            return k(index++)
        }
    }
}
