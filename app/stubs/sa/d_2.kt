// Stand-ins for firebase-components internals (ComponentFactory/ComponentContainer shapes), unreached TextUtils2 only.
package sa

interface d_2 { fun f(container: b_2): Any? }
class b_2
