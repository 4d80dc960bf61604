// Stand-in for an obfuscated indexed collection (unreached): its count and its item at an index.
package collections

interface IndexedCollection<T> { fun size(): Int; fun get(index: Int): T }
