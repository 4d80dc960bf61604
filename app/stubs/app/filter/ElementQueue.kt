// Decompiled leftover (unreached): only compiles.
package app.filter

interface ElementQueue<T>
