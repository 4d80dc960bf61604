// Decompiled leftover (unreached): only compiles.
package app.fragment.violation

object FragmentStrictMode {
    interface Listener { fun onViolation(violation: FragmentViolation) }

    class Policy(val listener: Listener)
}
