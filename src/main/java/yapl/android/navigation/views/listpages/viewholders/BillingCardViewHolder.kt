/*
 * Holds the views of a billing card row: a card drawn inside a rounded, shadowed outline with the
 * cardholder's name, the masked number with its last four digits, the expiry date and the currency.
 */
package yapl.android.navigation.views.listpages.viewholders

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.navigation.views.custom.ShadowLayout
import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder

class BillingCardViewHolder(itemView: View) : ListBaseViewHolder(itemView) {
    val roundedOutlineShadowContainer: ShadowLayout = itemView.findViewById(R.id.rounded_outline_shadow_container)
    val roundedOutlineContainer: RelativeLayout = itemView.findViewById(R.id.rounded_outline_container)
    val cardholderNameTextView: TextView = itemView.findViewById(R.id.cardholder_name_text)
    val creditCardDotsTextView: TextView = itemView.findViewById(R.id.credit_card_dots_text)
    val lastFourDigitsTextView: TextView = itemView.findViewById(R.id.last_four_digits_text)
    val expirationDateTextView: TextView = itemView.findViewById(R.id.expiration_date_text)
    val currencyTextView: TextView = itemView.findViewById(R.id.currency_text_view)
}
