/*
 * One policy whose submit settings can be copied, read from the script's map: the approver with
 * their avatar, the text naming the policy owners, up to a few owner avatars and the count of
 * owners beyond those, plus the owner and policy ID that a tap on the row submits.
 */
package yapl.android.navigation.views.inbox.copysubmitpolicysettings

class CopySubmitPolicySettingsModel(model: Map<String, Any?>) {
    val policyID: String? = model["policyID"] as String?
    val policyOwner: String? = model["policyOwner"] as String?
    val approver: String? = model["approver"] as String?
    val approverAvatarURL: String? = model["approverAvatarURL"] as String?
    val policyOwnersText: String? = model["policyOwnersText"] as String?
    val avatarURLs: List<String?> = (model["avatarURLs"] as List<*>?)?.map { it as String? } ?: emptyList()
    val numberOfExtras: Int = (model["numberOfExtras"] as Number?)?.toInt() ?: 0
}
