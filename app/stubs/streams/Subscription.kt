// Decompiled leftover (unreached): only compiles.
package streams

interface Subscription
