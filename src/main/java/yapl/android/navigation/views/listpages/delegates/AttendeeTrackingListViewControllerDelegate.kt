/*
 * Drives an attendee-picking list whose rows and data come from JS. Each row map becomes a model
 * chosen by its "type" string, is bound to the matching view holder, and is styled through
 * ListPagesStyler. A search bar inflated into the control banner sends the filter text to a JS
 * callback once typing pauses, and JS can push text back in through updateControlBanner. Scroll
 * state is tracked so contact rows can defer avatar loading while the list moves, and visible
 * contacts reload their saved images when scrolling stops. customizeRecyclerView and
 * setupControlBanner must run before the methods that use the list and the search field.
 */
package yapl.android.navigation.views.listpages.delegates

import android.graphics.Rect
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.Timer
import java.util.TimerTask

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.misc.KotlinUtils
import yapl.android.misc.RoundedRelativeLayout
import yapl.android.misc.TypefaceUtils
import yapl.android.misc.YAPLUtils
import yapl.android.navigation.views.ViewHolderDescriptor
import yapl.android.navigation.views.custom.ShadowLayout
import yapl.android.navigation.views.expensepage.models.GenericSingleTextFieldListItem
import yapl.android.navigation.views.expensepage.viewholders.GenericSingleTextFieldViewHolder
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.android.navigation.views.listpages.models.ContactListItem
import yapl.android.navigation.views.listpages.models.SectionHeaderListItem
import yapl.android.navigation.views.listpages.viewholders.ContactViewHolder
import yapl.android.navigation.views.listpages.viewholders.SectionHeaderViewHolder
import yapl.js.jscnative.JSCFunction

/**
 * Holds state shared between the banner and the row binders: the list, the scroll flag, the
 * pending debounce timer and the search views.
 */
class AttendeeTrackingListViewControllerDelegate : ListViewControllerDelegate {
    /**
     * Set only by customizeRecyclerView; reading it before then, as loadImagesForChildrenInView
     * does, throws UninitializedPropertyAccessException.
     */
    private lateinit var mRecyclerView: RecyclerView

    /**
     * Read at bind time by updateContact and passed to each contact holder; it is true while
     * dragging or settling and false once the list goes idle.
     */
    private var isScrolling = false
    private var textChangedTimer: Timer? = null    // The timer is used to limit calls to the JS code
    /**
     * Null until setupControlBanner runs, so the safe calls that set or clear its text do nothing
     * before then.
     */
    private var filterEditText: EditText? = null
    private var searchIconImageView: ImageView? = null

    //region ViewHolder/Model creation and binding
    override fun customizeRecyclerView(recyclerView: RecyclerView) {
        mRecyclerView = recyclerView
        mRecyclerView.setBackgroundResource(R.color.white)
        // The decoration only delegates to the default implementation, which leaves the offsets at
        // zero, so rows get no extra spacing from it.
        mRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, recyclerView, state)
            }
        })
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // RecyclerView smart loading: We load the images for the views in the screen if we are not
                // scrolling. Otherwise, lets instead load the default images and use the saved ones instead.
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        isScrolling = false
                        // Runs after the flag is cleared, so each visible contact is updated with
                        // false and loads its saved image.
                        loadImagesForChildrenInView()
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> isScrolling = true
                    RecyclerView.SCROLL_STATE_SETTLING -> isScrolling = true
                }
            }
        })
    }

    /**
     * Keys are the same type strings that createModelForListItem and onBindViewHolder switch on.
     * The add-contact and single-text rows share one layout and one holder class and differ only
     * in how they are styled.
     */
    override fun getViewHolderDescriptors() = hashMapOf(
        CONTACT_ROW_ID to ViewHolderDescriptor(R.layout.contact_row, ContactViewHolder::class.java),
        ADD_CONTACT_ROW_ID to ViewHolderDescriptor(R.layout.generic_single_text_view_row, GenericSingleTextFieldViewHolder::class.java),
        SINGLE_TEXT_FIELD to ViewHolderDescriptor(R.layout.generic_single_text_view_row, GenericSingleTextFieldViewHolder::class.java),
        SECTION_HEADER to ViewHolderDescriptor(R.layout.section_header_row, SectionHeaderViewHolder::class.java)
    )

    override fun createModelForListItem(listItem: Map<String, Any>): BaseListItem {
        // A row map with no "type" entry, or with a non-String one, makes this cast throw before
        // the when is reached.
        val type = listItem["type"] as String
        return when (type) {
            ADD_CONTACT_ROW_ID -> GenericSingleTextFieldListItem(listItem)
            SECTION_HEADER -> SectionHeaderListItem(listItem)
            SINGLE_TEXT_FIELD -> GenericSingleTextFieldListItem(listItem)
            CONTACT_ROW_ID -> ContactListItem(listItem)
            else -> throw IllegalStateException("Unable to handle model of type $type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: BaseListItem) {
        // The casts rely on the holder having been created from the descriptor for the same type
        // string; a mismatch throws ClassCastException.
        when (model.type) {
            ADD_CONTACT_ROW_ID -> updateAddAttendeeTextField(holder as GenericSingleTextFieldViewHolder, model as GenericSingleTextFieldListItem)
            SECTION_HEADER -> updateSectionHeaderField(holder as SectionHeaderViewHolder, model as SectionHeaderListItem)
            SINGLE_TEXT_FIELD -> updateGenericSingleTextField(holder as GenericSingleTextFieldViewHolder, model as GenericSingleTextFieldListItem)
            CONTACT_ROW_ID -> updateContact(holder as ContactViewHolder, model as ContactListItem)
            else -> throw IllegalStateException("Unable to find proper handler for cell of type ${model.type}")
        }
    }

    override fun setupControlBanner(view: ViewGroup, arguments: Map<String, Any>) {
        // The arguments must carry a JSCFunction under "callback", or the cast throws.
        val searchFilterCallback = arguments["callback"] as JSCFunction

        // Passing view as the root attaches the search bar to it and returns that root, so the
        // lookups below search the banner.
        val layout = LayoutInflater.from(Yapl.getInstance()).inflate(R.layout.search_bar, view)
        val mainContainer = layout.findViewById<View>(R.id.main_container) as RoundedRelativeLayout
        val shadowContainer = layout.findViewById<View>(R.id.shadow_container) as ShadowLayout
        searchIconImageView = layout.findViewById<View>(R.id.search_icon) as ImageView
        filterEditText = layout.findViewById(R.id.search_view)

        filterEditText?.addTextChangedListener(object : KotlinUtils.TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                val filterText = s.toString()
                val filterTextIsEmpty = filterText.isEmpty()

                // Indents the text 6 dp while the field is empty and 9 dp once it has text,
                // converted to whole pixels by rounding.
                YAPLUtils.setLeftMargin(filterEditText, Math.round(YAPLUtils.convertDpToPixel(if (filterTextIsEmpty) 6f else 9f)))

                // Debounce: onTextChanged cancels the previous timer before afterTextChanged
                // schedules a new one, so only an edit left alone for 300 ms reaches JS. Typing
                // "ab" with 100 ms between keys gives one call, with "ab". The task runs on the
                // timer's own thread, not the UI thread, which ends once the task has run.
                val timer = Timer()
                textChangedTimer = timer
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        // Reads the editable when the task runs. That matches the text after the
                        // last edit, because any later edit cancels this timer first.
                        Yapl.callJSFunction(searchFilterCallback, s.toString())
                        timer.cancel()
                    }
                }, 300)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (textChangedTimer != null) {
                    textChangedTimer?.cancel()
                }
            }
        })

        // Done only drops focus from the field and consumes the action; other actions return false
        // and get the default handling.
        filterEditText?.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                filterEditText?.clearFocus()
                return@OnEditorActionListener true
            }
            return@OnEditorActionListener false
        })

        filterEditText?.setTypeface(TypefaceUtils.getTypefaceRegular())

        ListPagesStyler.styleSearchBar(shadowContainer, mainContainer)
    }

    override fun updateControlBanner(view: ViewGroup, arguments: Map<String, Any>) {
        val filterTextString = arguments["filterText"] as String
        // setText fires the TextWatcher above, so text pushed in from JS is also sent back to the
        // JS callback 300 ms later, unless another edit comes first.
        filterEditText?.setText(filterTextString, TextView.BufferType.EDITABLE)
    }
    //endregion

    //region Private functions
    private fun updateContact(viewHolder: ContactViewHolder, model: ContactListItem) {
        viewHolder.updateGravatarImage(model.gravatarThumbnailURL, isScrolling)
        viewHolder.setSelected(model.isSelected)
        viewHolder.displayNameTextView.text = model.displayName
        viewHolder.setHasExtraTopPadding(model.hasExtraTopPadding)
    }

    private fun updateAddAttendeeTextField(viewHolder: GenericSingleTextFieldViewHolder, model: GenericSingleTextFieldListItem) {
        // Set on every bind, replacing the listener left by any earlier model bound to this
        // recycled holder.
        viewHolder.mainContainer.setOnClickListener {
            Yapl.callJSFunction(model.titleTapCallback)
            // Clearing the field also goes through the TextWatcher, so the JS filter callback
            // later receives an empty string.
            filterEditText?.setText("", TextView.BufferType.EDITABLE)
        }

        val layout = viewHolder.itemView as FrameLayout
        ListPagesStyler.styleAttendeeTrackingAddAttendeeRow(layout,
            viewHolder.shadowContainer,
            viewHolder.mainContainer,
            viewHolder.separatorLineView!!)
        ListPagesStyler.styleAttendeeTrackingAddAttendeeTextView(viewHolder.genericTextView, model.title)
    }

    /**
     * Single-text rows are always styled as the no-results row, whatever title they carry.
     */
    private fun updateGenericSingleTextField(viewHolder: GenericSingleTextFieldViewHolder, model: GenericSingleTextFieldListItem) {
        viewHolder.genericTextView.text = model.title

        val layout = viewHolder.itemView as FrameLayout
        ListPagesStyler.styleNoResultsRow(layout, viewHolder.shadowContainer, viewHolder.mainContainer)
        ListPagesStyler.styleNoResultsTextView(viewHolder.genericTextView)
    }

    private fun updateSectionHeaderField(viewHolder: SectionHeaderViewHolder, listItem: SectionHeaderListItem) {
        viewHolder.titleTextView.text = listItem.title
        ListPagesStyler.styleSectionHeaderRow(viewHolder)
        ListPagesStyler.styleSectionHeaderTitle(viewHolder.titleTextView)
    }
    //endregion

    //region Gravatar RecyclerView Smart Loading
    /**
     * Load the profile image for all visible items.
     */
    fun loadImagesForChildrenInView() {
        // childCount counts only the children attached to the list, so recycled off-screen holders
        // are left untouched.
        for (i in 0 until mRecyclerView.childCount) {
            val childViewHolder = mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(i))

            // Contacts that never stored an image path are skipped.
            if (childViewHolder is ContactViewHolder && childViewHolder.savedImagePath != null) {
                val savedImagePath = childViewHolder.savedImagePath!!
                childViewHolder.updateGravatarImage(savedImagePath, isScrolling)
            }
        }
    }
    //endregion

    companion object {
        /**
         * These values must equal the "type" strings in the row maps from JS; any other string
         * makes createModelForListItem throw IllegalStateException.
         */
        private const val ADD_CONTACT_ROW_ID = "add_contact"
        private const val CONTACT_ROW_ID = "contact"
        private const val SECTION_HEADER = "sectionHeader"
        private const val SINGLE_TEXT_FIELD = "generic.single.text.field"
    }
}
