// Stand-in for an obfuscated indexed collection (unreached).
package collections

interface h_2<T> { fun j(): Int; fun k(index: Int): T }
