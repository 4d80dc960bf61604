// Stand-ins for obfuscated library internals used only by the unreached util/TextUtils2.kt.
package dd

interface n_2 { fun c(): Any }
class e_2
