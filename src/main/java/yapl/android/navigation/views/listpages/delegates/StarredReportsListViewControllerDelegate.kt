/*
 * Adapts a list page of starred reports, driven from JS, to an Android RecyclerView: it maps two
 * type strings to row layouts, turns each raw item map into a typed model by its "type" entry, and
 * binds each model to its view holder. The same two constants drive descriptor lookup, model
 * creation and binding, so a type added in one place must be added in all three.
 * setupControlBanner inflates a search bar into the banner and wires it to a JS filter callback;
 * updateControlBanner leaves the banner unchanged.
 */
package yapl.android.navigation.views.listpages.delegates

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.Yapl
import yapl.android.misc.RoundedRelativeLayout
import yapl.android.misc.YAPLUtils
import yapl.android.misc.setIsHidden
import yapl.android.navigation.views.ViewHolderDescriptor
import yapl.android.navigation.views.custom.ShadowLayout
import yapl.android.navigation.views.expensepage.models.GenericSingleTextFieldListItem
import yapl.android.navigation.views.expensepage.viewholders.GenericSingleTextFieldViewHolder
import yapl.android.navigation.views.inbox.starredreports.StarredReportViewHolder
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.android.navigation.views.listpages.models.StarredReportListItem
import yapl.js.jscnative.JSCFunction

internal class StarredReportsListViewControllerDelegate : ListViewControllerDelegate {
    /**
     * Builds a new map on every call. Its keys must match the types handled in
     * createModelForListItem and onBindViewHolder, or those casts fail.
     */
    override fun getViewHolderDescriptors(): Map<String, ViewHolderDescriptor> =
        hashMapOf(
            STARRED_REPORT_CELL_ID to ViewHolderDescriptor(R.layout.starred_report_row, StarredReportViewHolder::class.java),
            SINGLE_TEXT_FIELD to ViewHolderDescriptor(R.layout.generic_single_text_view_row, GenericSingleTextFieldViewHolder::class.java)
        )

    override fun customizeRecyclerView(recyclerView: RecyclerView) {
        recyclerView.setBackgroundResource(R.color.white)
    }

    /**
     * arguments must hold a JSCFunction under "onFilterTextChanged"; if the entry is missing or
     * has another type, the cast throws before anything is inflated.
     */
    override fun setupControlBanner(view: ViewGroup, arguments: Map<String, Any>) {
        val context = Yapl.getInstance()
        val filterTextHandler: JSCFunction = arguments["onFilterTextChanged"] as JSCFunction

        val inflater = LayoutInflater.from(context)

        // With a non-null root, inflate attaches the layout to view and returns view itself, so
        // the white background applies to the whole banner and the lookups below search it.
        val searchBarWrapper = inflater.inflate(R.layout.search_bar, view)
        searchBarWrapper.setBackgroundResource(R.color.white)

        val mainContainer = searchBarWrapper.findViewById<RoundedRelativeLayout>(R.id.main_container)
        val shadowContainer = searchBarWrapper.findViewById<ShadowLayout>(R.id.shadow_container)
        ListPagesStyler.styleSearchBar(shadowContainer, mainContainer)

        val leftDrawableView = searchBarWrapper.findViewById<ImageView>(R.id.search_icon)
        val searchEditText = searchBarWrapper.findViewById<EditText>(R.id.search_view)
        
        // Forwards every change of the search text to the JS filter handler
        searchEditText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // The search icon shows only while the field is empty: typing one character
                    // hides it, and clearing the text shows it again.
                    leftDrawableView.setIsHidden(!s.isNullOrEmpty())
                    // Reads the whole current text from the field and sends it on every edit,
                    // clearing included, so JS always gets the full filter string and never a
                    // delta.
                    Yapl.callJSFunction(filterTextHandler, searchEditText.text.toString())
                }
            }
        )
        searchEditText.setOnEditorActionListener(
            object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, action_id: Int, event: KeyEvent?): Boolean {
                    // Only the Done action is consumed, by dropping focus and returning true; for
                    // any other action it returns false, so the default handling still runs.
                    if (action_id == EditorInfo.IME_ACTION_DONE) {
                        searchEditText.clearFocus()
                        return true
                    }

                    return false

                }

            }
        )
    }

    override fun updateControlBanner(view: ViewGroup, arguments: Map<String, Any>) {
    }

    override fun createModelForListItem(listItem: Map<String, Any>): BaseListItem {
        // A missing "type" entry fails the cast, and an unknown type throws, so JS may only send
        // the two types registered above.
        return when(val type: String = listItem["type"] as String) {
            STARRED_REPORT_CELL_ID -> {
                StarredReportListItem(listItem)
            }
            SINGLE_TEXT_FIELD -> {
                GenericSingleTextFieldListItem(listItem)
            }
            else -> throw RuntimeException("Unable to handle model of type $type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: BaseListItem) {
        // The holder casts rely on the adapter having picked the holder class from
        // getViewHolderDescriptors for this same type string.
        when(model.type) {
            STARRED_REPORT_CELL_ID -> {
                updateStarredReport(holder as StarredReportViewHolder, model as StarredReportListItem)
            }
            SINGLE_TEXT_FIELD -> {
                updateGenericSingleTextField(holder as GenericSingleTextFieldViewHolder, model as GenericSingleTextFieldListItem)
            }
            else -> throw IllegalStateException("Unable to find proper handler for cell of type ${model.type}")
        }
    }

    private fun updateStarredReport(viewHolder: StarredReportViewHolder, listItem: StarredReportListItem) {
        viewHolder.update(listItem.starredReportModel)
        // The top gap is 6dp when the divider is hidden and 20dp when it is shown, and it is
        // converted to pixels for the current density; the side padding is a fixed 23dp.
        viewHolder.topPadding = YAPLUtils.convertDpToPixel(if (listItem.hideDivider) { 6f } else { 20f }).toInt()
        viewHolder.separatorLineView.setIsHidden(listItem.hideDivider)
        viewHolder.horizontalPadding = YAPLUtils.convertDpToPixel(23f).toInt()

        // The listener is set again on each bind, so a recycled holder always calls the callback
        // of the item it currently shows.
        viewHolder.actionButton.setOnClickListener {
            Yapl.callJSFunction(listItem.onActionButtonTapped)
        }
    }

    private fun updateGenericSingleTextField(viewHolder: GenericSingleTextFieldViewHolder, listItem: GenericSingleTextFieldListItem) {
        viewHolder.genericTextView.text = listItem.getTitle()
        // The cast assumes the root of generic_single_text_view_row is a FrameLayout; any other
        // root throws ClassCastException on bind.
        ListPagesStyler.styleNoResultsRow(viewHolder.itemView as FrameLayout,
            viewHolder.shadowContainer, viewHolder.mainContainer)
        ListPagesStyler.styleNoResultsTextView(viewHolder.genericTextView)
    }

    companion object {
        /**
         * These values must equal the "type" strings that JS puts in each item map.
         */
        private const val STARRED_REPORT_CELL_ID = "starred_report"
        private const val SINGLE_TEXT_FIELD = "generic.single.text.field"
    }
}
