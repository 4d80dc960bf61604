// Stand-in for FirebaseUI FlowParameters (not served), unreached TextUtils2 only.
package com.firebase.ui.auth.data.model

class FlowParameters { fun isPrivacyPolicyUrlProvided() = false; fun isTermsOfServiceUrlProvided() = false }
