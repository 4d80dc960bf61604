// Stand-in for a decompiled RxJava-style consumer interface (unreached).
package reactive

interface ValueConsumer {
    fun accept(value: Any?)
}
