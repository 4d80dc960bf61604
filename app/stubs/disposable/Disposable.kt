// Decompiled leftover (unreached): only compiles.
package disposable

interface Disposable
