package collections

operator fun <T> IndexedCollection<T>.iterator(): Iterator<T> {
    return object : Iterator<T> {
        var index = 0
        override fun hasNext(): Boolean {
            // size() is read on every call, so the bound follows the current count.
            return index < size()
        }

        override fun next(): T {
            return get(index++)
        }
    }
}
