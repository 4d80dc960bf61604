// Stand-in for FirebaseUI FlowParameters (not served), unreached TextUtils2 only.
package g5

class b_2 { fun a() = false; fun b() = false }
