// Decompiled leftover (unreached): only compiles.
package messaging

class ResultContinuation { companion object { val INSTANCE = ResultContinuation() } }

interface TransactionHandle { fun release() }
