/*
 * Hosts a scrolling list of expense rows whose models, row view types and view holders all come
 * from a list delegate, with content pushed in through setViewModel. setDelegate gives each
 * descriptor key a consecutive integer view type, and the adapter uses that mapping to turn item
 * types into view types and view types back into descriptors. setListItems replaces the whole
 * list, while updateTableItems replaces a run of items sharing one controller ID and rebinds only
 * those rows. Taps on selectable rows call the JS function set through setOnItemSelected with the
 * row index, and the control banner can be set up once through invokeViewMethod.
 */
package yapl.android.navigation.views.expensepage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.Yapl;
import yapl.android.navigation.views.BaseViewController;
import yapl.android.navigation.views.ViewHolderDescriptor;
import yapl.android.navigation.views.custom.RecyclerViewItemTouchListener;
import yapl.android.navigation.views.expensepage.viewholders.ExpenseControllerReceiptViewHolder;
import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder;
import yapl.android.navigation.views.listpages.delegates.ExpenseListViewControllerDelegate;
import yapl.android.navigation.views.listpages.delegates.GPSListViewControllerDelegate;
import yapl.android.navigation.views.listpages.delegates.ListViewControllerDelegate;
import yapl.android.navigation.views.listpages.models.BaseListItem;
import yapl.js.jscnative.JSCFunction;

public class ExpenseViewController extends BaseViewController {
    /**
     * Set once by setDelegate from either public constructor; it supplies the descriptors, builds
     * item models, binds holders and fills the control banner.
     */
    private ListViewControllerDelegate delegate;
    /**
     * Two-way mapping built in setDelegate: a descriptor key maps to its view type, and that view
     * type maps back to the descriptor. Every item type in listItems must appear as a key here,
     * since getItemViewType unboxes the looked-up value.
     */
    private Map<String, Integer> listItemTypeToViewType = new HashMap<>();
    private SparseArray<ViewHolderDescriptor> viewTypeToViewHolderDescriptor =
            new SparseArray<>();
    /**
     * JS function called with the tapped row index; it stays null until the model supplies
     * setOnItemSelected.
     */
    private JSCFunction onItemSelectedCallback;
    /**
     * The adapter's backing list; it is cleared and refilled in place rather than reassigned, so
     * the adapter always reads the current contents.
     */
    private List<BaseListItem> listItems = new ArrayList<>();

    // Views
    private FrameLayout controlBannerView;

    @SuppressLint("ValidFragment")
    private ExpenseViewController() {
        // Always throws, so a controller can only be built through a constructor that takes a
        // delegate.
        throw new IllegalStateException("Can't instantiate a ExpenseViewController without the delegate");
    }

    @SuppressLint("ValidFragment")
    public ExpenseViewController(ExpenseListViewControllerDelegate delegate) {
        setDelegate(delegate);
    }

    @SuppressLint("ValidFragment")
    public ExpenseViewController (GPSListViewControllerDelegate delegate) {
        setDelegate(delegate);
    }

    /**
     * Stores the delegate and numbers its descriptors in map iteration order: with keys A, B and C
     * in that order, A gets view type 0, B gets 1 and C gets 2. The numbers only need to be
     * consistent within this instance.
     */
    private void setDelegate(ListViewControllerDelegate delegate) {
        this.delegate = delegate;
        Integer viewType = 0;
        for (Map.Entry<String, ViewHolderDescriptor> entry : delegate.getViewHolderDescriptors().entrySet()) {
            listItemTypeToViewType.put(entry.getKey(), viewType);
            viewTypeToViewHolderDescriptor.put(viewType, entry.getValue());
            viewType += 1;
        }
    }

    @Override
    public String getName() {
        return "ExpenseView";
    }

    @Override
    public int getLayoutResource() {
        return R.layout.expense_controller_view;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // The banner and list views are wired before the superclass call, so anything the base
        // class runs after view creation finds them ready.
        setupControlBannerView(rootView);
        setupRecyclerView(rootView);

        super.onViewCreated(rootView, savedInstanceState);
    }

    @Override
    public boolean setViewModel(Map<String, Object> model) {
        // The base class gets the first chance at the model, and the list keys are checked only
        // when it does not handle it. Only the first matching key is applied, in the order
        // setListItems, updateListItems, setOnItemSelected; false reports that nothing here
        // handled the model.
        if (super.setViewModel(model)) {
            return true;
        }
        if (model.containsKey("setListItems")) {
            setListItems((List<Map<String, Object>>) model.get("setListItems"));
        } else if (model.containsKey("updateListItems")) {
            updateTableItems((Map<String, Object>) model.get("updateListItems"));
        } else if (model.containsKey("setOnItemSelected")) {
            onItemSelectedCallback = (JSCFunction) model.get("setOnItemSelected");
        } else {
            return false;
        }
        return true;
    }

    @Override
    public Object invokeViewMethod(String method, Map<String, Object> data) {
        // Method names are matched case-insensitively; an unknown name is logged and answered with
        // FALSE rather than thrown.
        if ("setupControlBanner".equalsIgnoreCase(method)) {
            setupControlBanner(data);
            return Boolean.TRUE;
        }
        if ("scrollToItem".equalsIgnoreCase(method)) {
            scrollToItem(data);
            return Boolean.TRUE;
        }
        Yapl.logAlert("Unable to invoke method named: " + method);
        return Boolean.FALSE;
    }

    private void setupControlBannerView(View rootView) {
        controlBannerView = rootView.findViewById(R.id.control_banner_layout);
        // Initially hidden
        controlBannerView.setVisibility(View.GONE);
    }

    private void setupControlBanner(Map<String, Object> data) {
        // A banner that already has children means setup has run, so a second call throws instead
        // of adding another set of views.
        if (controlBannerView.getChildCount() > 0) {
            throw new RuntimeException("Can't setup the Control Banner twice");
        }
        delegate.setupControlBanner(controlBannerView, data);
        controlBannerView.setVisibility(View.VISIBLE);
    }

    private void scrollToItem(Map<String, Object> data) {
        // Both itemIndex and animated must be present because they are unboxed directly; animated
        // chooses smooth scrolling over an instant jump.
        int index = (Integer) data.get("itemIndex");
        boolean animated = (Boolean) data.get("animated");
        if (animated) {
            recyclerView.smoothScrollToPosition(index);
        } else {
            recyclerView.scrollToPosition(index);
        }
    }

    protected RecyclerView.OnItemTouchListener recycleViewDefaultOnItemTouchListener;
    protected RecyclerView recyclerView;

    private void setupRecyclerView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // With no item animator, rows rebound during updateTableItems change in place without a
        // change animation.
        recyclerView.setItemAnimator(null);
        recycleViewDefaultOnItemTouchListener = new RecyclerViewItemTouchListener(getContext(),
                recyclerView, new RecyclerViewItemTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int index) {
                // A negative index means the touch hit no row, so it is ignored; non-selectable
                // rows also send nothing to JS.
                if (index >= 0) {
                    if (listItems.get(index).isSelectable()) {
                        Yapl.callJSFunction(onItemSelectedCallback, index);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        });
        recyclerView.addOnItemTouchListener(recycleViewDefaultOnItemTouchListener);
    }

    /**
     * Lets a view holder forward a click on its own view. The adapter position is resolved from
     * the view, and NO_POSITION, for a view that is not currently bound, is ignored.
     */
    public void performViewHolderClick(View view) {
        int index = recyclerView.getChildAdapterPosition(view);
        if (index != RecyclerView.NO_POSITION) {
            if (listItems.get(index).isSelectable()) {
                Yapl.callJSFunction(onItemSelectedCallback, index);
            }
        }
    }

    private final RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
        // Remembers the last ordinary row that was styled as the footer, so that when another row
        // becomes last the old one can be restored to normal styling.
        private ListBaseViewHolder normalRowStyledFooter = null;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolderDescriptor descriptor = viewTypeToViewHolderDescriptor.get(viewType);
            return descriptor.createViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            delegate.onBindViewHolder(holder, listItems.get(position));
            // Styling runs after the delegate binds, so it overrides separator settings; every
            // holder must be a ListBaseViewHolder for this cast to succeed.
            styleRow((ListBaseViewHolder) holder, position);
        }

        private boolean lastRowIsAFooter() {
            // Assumes a non-empty list; it is only reached from styleRow for a bound position, so
            // at least one item exists.
            BaseListItem item = listItems.get(listItems.size() - 1);
            return (item.getType().equalsIgnoreCase("generic.two_button_footer")
                    || item.getType().equalsIgnoreCase("generic.single.text.field")
                    || item.getType().equalsIgnoreCase(GPSListViewControllerDelegate.ITEMS.GPS.INSTANCE.getFOOTER()));
        }

        // Chooses the separator style by position: the row before a footer drops its left inset,
        // the last row is either left to a real footer or styled as one, and all other rows get an
        // inset unless they are receipt rows. In a list of 5 items, position 3 is second to last
        // and position 4 is last.
        private void styleRow(ListBaseViewHolder holder, int position) {
            // A holder styled as the footer before gets its normal look back when it is bound
            // again, whatever row it now shows; the last row is styled as the footer below.
            if (holder == normalRowStyledFooter) {
                ExpensePagesStyler.INSTANCE.styleRow(holder);
                holder.setSeparatorLineVisibility(true);
                normalRowStyledFooter = null;
            }
            if (position == listItems.size() - 2) {
                // Second to last item
                if (lastRowIsAFooter()) {
                    holder.setSeparatorLineHasLeftInset(false);
                }
            } else if (position == listItems.size() - 1) {
                // Last row, where our footer should live
                if (lastRowIsAFooter()) {
                    // If the last row is a footer, then the footer controls the style of the separator,
                    // so just exit without modifying anything
                    return;
                } else {
                    // Last row is not a footer, so we'll style this normal row as the footer
                    if (normalRowStyledFooter != null) {
                        // Restore the holder we styled as the footer in the past, and show its divider line again
                        ExpensePagesStyler.INSTANCE.styleRow(normalRowStyledFooter);
                        normalRowStyledFooter.setSeparatorLineVisibility(true);
                        normalRowStyledFooter = null;
                    }

                    // Actually style the recycler view cell now
                    ExpensePagesStyler.INSTANCE.styleFooterRow(holder);
                    holder.setSeparatorLineVisibility(false);
                    // Holders are recycled, so this reference is restored to normal styling and
                    // replaced the next time a different last row is styled.
                    normalRowStyledFooter = holder;
                }
            } else {
                // Not the second to last or the last item, so take the normal settings on whether or not we show the inset
                holder.setSeparatorLineHasLeftInset(!(holder instanceof ExpenseControllerReceiptViewHolder));
            }
        }

        @Override
        public int getItemViewType(int position) {
            BaseListItem item = listItems.get(position);
            // Unboxes the mapped view type, so an item type that has no delegate descriptor cannot
            // be shown.
            return listItemTypeToViewType.get(item.getType());
        }

        @Override
        public int getItemCount() {
            return listItems.size();
        }
    };

    private void setListItems(List<Map<String, Object>> listItems) {
        // Clearing in place keeps the adapter reading the same list object, and a single
        // notifyDataSetChanged then redraws every row.
        this.listItems.clear();
        for (Map<String, Object> item : listItems) {
            this.listItems.add(delegate.createModelForListItem(item));
        }
        adapter.notifyDataSetChanged();
    }

    private void updateTableItems(Map<String, Object> data) {
        // All four keys are read by cast and unboxing: listItemControllerID names the run of rows,
        // firstListItemIndex is where it starts, updatedListItems holds the new models, and
        // updateModelOnly skips the redraw.
        String controllerID = (String) data.get("listItemControllerID");
        int firstListItemIndex = (Integer) data.get("firstListItemIndex");
        List<Map<String, Object>> updatedListItems = (List<Map<String, Object>>) data.get("updatedListItems");
        Boolean updateModelOnly = (Boolean) data.get("updateModelOnly");

        // We get the number of list items which match this controller ID
        int currentNumberOfListItems = 0;
        // Counts consecutive rows from firstListItemIndex whose controller ID matches, stopping at
        // the end of the list or at the first different ID. If rows 3, 4 and 5 match and row 6
        // does not, the count is 3.
        while (firstListItemIndex + currentNumberOfListItems < listItems.size() &&
                listItems.get(firstListItemIndex + currentNumberOfListItems).getControllerID().equals(controllerID)) {
            currentNumberOfListItems += 1;
        }

        // Sanity check to make sure things are good
        if (currentNumberOfListItems != updatedListItems.size()) {
            // Rows may only be replaced one for one; a change in count throws before any row is
            // touched, because positions after the run would otherwise shift.
            throw new IllegalStateException("The number of updatedListItems for the controllerID = " + controllerID
                    + " have changed from " + currentNumberOfListItems + " to " + updatedListItems.size());
        }

        // Replace the list items
        for (int i = 0; i < updatedListItems.size(); i++) {
            int index = firstListItemIndex + i;
            listItems.set(index, delegate.createModelForListItem(updatedListItems.get(i)));
            if (!updateModelOnly) {
                // A visible holder is rebound directly; for an off-screen row, notifyItemChanged
                // lets the adapter bind it when it next comes into view.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
                if (holder != null) {
                    adapter.bindViewHolder(holder, index);
                } else {
                    adapter.notifyItemChanged(index);
                }
            }
        }
    }
}
