/*
 * A copy-submit-policy-settings row; its data map is read by the same model the inbox task uses.
 */
package yapl.android.navigation.views.listpages.models

import yapl.android.navigation.views.inbox.copysubmitpolicysettings.CopySubmitPolicySettingsModel

class CopySubmitPolicySettingsListItem(val model: Map<String, Any>) : BaseListItem {
    override val type: String
        get() = model["type"] as String
    override val controllerID: String
        get() = model["controllerID"] as String
    override val isSelectable: Boolean
        get() = model["isSelectable"] as Boolean
    override val isDeletable: Boolean
        get() = model["isDeletable"] as Boolean
    override val isReadonly: Boolean
        get() = model["isReadonly"] as Boolean
    override val data: Map<String, Any>
        get() = model["data"] as Map<String, Any>

    /**
     * Built anew from data on every read.
     */
    val copySubmitPolicySettingsModel: CopySubmitPolicySettingsModel
        get() = CopySubmitPolicySettingsModel(data)
}
