/*
 * What a list page's delegate supplies to ListViewController (and ExpenseViewController): the row
 * type strings with their layouts and view holders, a model for each row map a script sends, the
 * binding of a model to its holder, and the page's own RecyclerView and control banner setup.
 * The report-only hooks (scroll button, chat comment input, link and attachment callbacks) and the
 * loading row binding have defaults, so a delegate overrides only what its page uses.
 */
package yapl.android.navigation.views.listpages.delegates;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import yapl.android.navigation.views.ViewHolderDescriptor;
import yapl.android.navigation.views.listpages.ListPagesStyler;
import yapl.android.navigation.views.listpages.models.BaseListItem;
import yapl.android.navigation.views.listpages.reportdetails.models.LoadingListItem;
import yapl.android.navigation.views.listpages.reportdetails.viewholders.LoadingListItemViewHolder;
import yapl.js.jscnative.JSCFunction;

public interface ListViewControllerDelegate
{
    /**
     * Row type string to layout and holder class; the controller numbers the view types in the
     * map's iteration order.
     */
    Map<String, ViewHolderDescriptor> getViewHolderDescriptors();

    BaseListItem createModelForListItem(Map<String, Object> listItem);

    void onBindViewHolder(RecyclerView.ViewHolder holder, BaseListItem model);

    /**
     * Runs once, after the controller has set up its RecyclerView.
     */
    void customizeRecyclerView(RecyclerView recyclerView);

    void setupControlBanner(ViewGroup view, Map<String, Object> arguments);

    void updateControlBanner(ViewGroup view, Map<String, Object> arguments);

    default void setScrollButton(RecyclerView recyclerView, int index, String buttonText, JSCFunction markAllCommentsAsReadCallback)
    {
    }

    default void showScrollButton()
    {
    }

    default void hideScrollButton()
    {
    }

    default void setupChatCommentInput(ViewGroup view, Map<String, Object> arguments)
    {
    }

    default void updateChatCommentInput(Map<String, Object> arguments)
    {
    }

    default void setReportCommentLinkTapHandler(JSCFunction onLinkSelected)
    {
    }

    default void setAttachmentTappedCallback(JSCFunction onAttachmentTapped)
    {
    }

    /**
     * The "load more" row at the end of a paged list: its text and the shared loading styling.
     */
    default void updateLoadingItem(LoadingListItemViewHolder holder, LoadingListItem item)
    {
        holder.getTitleLabel().setText(item.getTitle());
        ListPagesStyler.Companion.styleLoadingListItem(holder);
    }
}
