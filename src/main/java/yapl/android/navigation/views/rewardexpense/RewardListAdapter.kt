/*
 * Binds reward expense summaries to rows of the reward_expense_cell layout, showing merchant,
 * amount and a receipt thumbnail. Inflated rows are recycled through a ViewHolder kept in the view
 * tag, so the child lookups run once per row. When the receipt file is absent, a bundled asset
 * image is shown instead.
 */
package yapl.android.navigation.views.rewardexpense

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.makeramen.roundedimageview.RoundedImageView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.image.ImageUtils
import yapl.android.misc.YaplFileManager

class RewardListAdapter(context: Context, rewardExpenses: ArrayList<RewardExpenseSummary>) :
    ArrayAdapter<RewardExpenseSummary>(context, R.layout.reward_expense_cell, rewardExpenses) {
    /**
     * Asset path of the fallback receipt image, used when an expense has no receipt file on disk.
     */
    private val defaultImagePath = "app/img/rewards/rewards_receipt.png"

    /**
     * Caches the three child views of a row; a field stays null if the layout lacks the matching
     * id, and the setters below then skip it through safe calls.
     */
    class ViewHolder {
        var merchantName: TextView? = null
        var expenseAmount: TextView? = null
        var expenseReceipt: RoundedImageView? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Get the data item for this position
        val rewardExpense = getItem(position)

        val viewHolder: ViewHolder
        val view: View

        if (convertView == null) {
            // Inflate the view
            viewHolder = ViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.reward_expense_cell, parent, false)

            viewHolder.merchantName = view.findViewById(R.id.expenseMerchant)
            viewHolder.expenseAmount = view.findViewById(R.id.expenseAmount)
            viewHolder.expenseReceipt = view.findViewById(R.id.expenseReceipt)

            view.tag = viewHolder
        } else {
            // A recycled row is assumed to carry the ViewHolder that was stored in its tag when it
            // was inflated above.
            viewHolder = convertView.tag as ViewHolder
            view = convertView
        }

        viewHolder.merchantName?.text = rewardExpense?.merchant
        viewHolder.expenseAmount?.text = rewardExpense?.amount

        val fileUri = YaplFileManager.getUriWithPath(rewardExpense?.receiptPath)
        // The URI is built first but used only when the file exists; a null item passes a null
        // path to both calls.
        if (YaplFileManager.fileExists(rewardExpense?.receiptPath)) {
            viewHolder.expenseReceipt?.setImageURI(fileUri)
        } else {
            val drawable = ImageUtils.getDrawableFromAssetPath(defaultImagePath)
            viewHolder.expenseReceipt?.setImageDrawable(drawable)
        }

        return view
    }
}
