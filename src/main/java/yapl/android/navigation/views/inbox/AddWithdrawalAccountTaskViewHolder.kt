/*
 * Reuses the deposit account task holder, including its icon layout, title visibility and button
 * label updates, with only a different banner image.
 */
package yapl.android.navigation.views.inbox

import android.view.View
import android.widget.Button

import org.me.mobiexpensifyg.adhoc.R

class AddWithdrawalAccountTaskViewHolder(
    inboxViewController: InboxViewController,
    view: View
) : AddDepositAccountTaskViewHolder(inboxViewController, view) {

    private lateinit var button: Button

    init {
        button = view.findViewById(R.id.button)
        initButton(view)
        contentTitle.visibility = View.VISIBLE
        message.visibility = View.GONE
    }

    private fun initButton(view: View) {
        // A view keeps one click listener, so this replaces the identical one the parent set on
        // the same button.
        button.setOnClickListener {
            inboxViewController.invokeOnTaskSubmitWithValue(adapterPosition, 0)
        }
    }

    override fun getBannerImageResourceID(): Int {
        return R.drawable.inbox_withdrawal
    }
}
