package yapl.android.misc

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import java.util.Locale
import yapl.android.Yapl

/**
 * Icons for expense types, policy types and reward types, found among the app drawables by name:
 * expense type "per diem" is drawable cem_per_diem, policy type "collect" is policy_collect_plan.
 * A type without a drawable gives null, and callers then show their own placeholder.
 */
object ExpensiconUtils {

    fun getExpenseIcon(expenseType: String?): Drawable? {
        return getDrawable("cem_", expenseType, "")
    }

    fun getExpenseThumbnail(expenseType: String?): Drawable? {
        return getDrawable("cem_", expenseType, "")
    }

    /**
     * The expense type's icon; a plain expense shows the receipt icon, or the no-receipt icon
     * when it cannot be edited.
     */
    fun getExpenseEmptyReceiptIcon(expenseType: String?, isReadOnly: Boolean): Drawable? {
        val typeIcon = getDrawable("cem_", expenseType, "")
        if (typeIcon != null && normalize(expenseType) != "expense") {
            return typeIcon
        }
        return getDrawable("cem_", if (isReadOnly) "no_receipt" else "receipt", "")
    }

    fun getPolicyTypeIcon(policyType: String?): Drawable? {
        return getDrawable("policy_", policyType, "_plan")
    }

    fun getPolicyTypeSelectorIcon(policyType: String?): Drawable? {
        return getDrawable("policy_", policyType, "_plan")
    }

    fun getRewardTypeIcon(rewardType: String?): Drawable? {
        return getDrawable("reward_", rewardType, "")
    }

    private fun normalize(type: String?): String {
        return (type ?: "").trim().lowercase(Locale.ROOT).replace(Regex("[^a-z0-9]+"), "_")
    }

    private fun getDrawable(prefix: String, type: String?, suffix: String): Drawable? {
        if (type.isNullOrBlank()) {
            return null
        }
        val id = KotlinUtils.getDrawableIdentifierFromString(prefix + normalize(type) + suffix)
        if (id == 0) {
            return null
        }
        return ContextCompat.getDrawable(Yapl.getInstance(), id)
    }
}
