/*
 * Shows a list that the JS side supplies as maps, in a RecyclerView, and sends user actions back
 * to JS through stored JSCFunction callbacks. The delegate given to the constructor supplies the
 * view-holder descriptors that fix the view-type numbering. It also turns each raw map into a
 * BaseListItem kept in listItems, which the adapter reads. Row deletion runs as a sequence. A long
 * press records the row, the context menu starts stashing list updates and asks JS to delete, and
 * JS answers with completeDeleteAnimation. The removal animation's end then applies whatever list
 * JS sent in the meantime.
 */
package yapl.android.navigation.views.listpages;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.Yapl;
import yapl.android.misc.AnimationUtils;
import yapl.android.misc.KeyboardUtils;
import yapl.android.misc.YAPLUtils;
import yapl.android.navigation.views.BaseViewController;
import yapl.android.navigation.views.ViewHolderDescriptor;
import yapl.android.navigation.views.custom.RecyclerViewItemTouchListener;
import yapl.android.navigation.views.inbox.LantalixLayoutManager;
import yapl.android.navigation.views.listpages.delegates.ListViewControllerDelegate;
import yapl.android.navigation.views.listpages.models.BaseListItem;
import yapl.js.jscnative.JSCFunction;

public class ListViewController extends BaseViewController
{
    private ListViewControllerDelegate delegate;
    private LantalixLayoutManager lantalixLayoutManager = new LantalixLayoutManager(getContext());
    /**
     * Both tables are filled once in setDelegate, in the same pass, so a list item type string and
     * its descriptor always share the same integer view type.
     */
    private Map<String, Integer> listItemTypeToViewType = new HashMap<>();
    private SparseArray<ViewHolderDescriptor> viewTypeToViewHolderDescriptor = new SparseArray<>();

    private ViewGroup emptyStateLayout;
    private RecyclerView recyclerView;
    private FrameLayout controlBannerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private JSCFunction onPullToRefreshCallback;
    private JSCFunction onItemSelectedCallback;
    private JSCFunction onItemDeleteSelected;
    private JSCFunction onLoadMoreCallback;
    private JSCFunction onItemsDisplayed;
    /**
     * The only model the adapter reads; every change to it must be followed by the matching
     * adapter notify call, or RecyclerView will disagree with the data.
     */
    private List<BaseListItem> listItems = new ArrayList<>();
    /**
     * Holds the latest raw list that JS sent while stashing was on; a newer list overwrites an
     * older one, so only the last is applied.
     */
    private List<Map<String, Object>> stashedListItems;
    private Boolean shouldStashListItemChanges = false;
    /**
     * -1 means no deletable row is waiting for a context menu; onLongClick sets it, and menu
     * creation reads it and resets it.
     */
    private int lastRowPosition = -1;
    private String deleteActionLabel;

    @Override
    public String getName()
    {
        // Taken from the properties map when present; otherwise the fallback name is returned.
        if(properties.containsKey("name")) {
            return (String)properties.get("name");
        }
        return "unknown";
    }

    @SuppressLint("ValidFragment")
    private ListViewController()
    {
        super();

        // Always throws, so every instance must come through the public constructor that takes a
        // delegate.
        throw new IllegalStateException("Can't instantiate a ListViewController without the delegate");
    }

    @SuppressLint("ValidFragment")
    public ListViewController(ListViewControllerDelegate delegate)
    {
        super();

        // The view-type tables are built here, before any view or adapter binding can need them.
        setDelegate(delegate);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState)
    {
        setupControlBannerView(view);
        setupRecyclerView(view);
        setupSwipeRefreshLayout(view);
        // setListItems writes to emptyStateLayout, so list items must not arrive before this
        // assignment or that call meets a null field.
        emptyStateLayout = view.findViewById(R.id.empty_state_view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.generic_list_view;
    }

    @Override
    public boolean setViewModel(Map<String, Object> viewModel)
    {
        // The base class gets the first chance; only models it does not consume are checked here.
        if (super.setViewModel(viewModel)) {
            return true;
        }
        // Only the first matching key in this order is applied, so a model carrying several keys
        // handles just one of them and returns true.
        if (viewModel.containsKey("setListItems")) {
            setListItems((List)viewModel.get("setListItems"));
        } else if (viewModel.containsKey("setPullToRefreshEnabled")) {
            setSwipeRefreshLayoutEnabled((Boolean)viewModel.get("setPullToRefreshEnabled"));
        } else if (viewModel.containsKey("setOnPullToRefresh")) {
            onPullToRefreshCallback = (JSCFunction)viewModel.get("setOnPullToRefresh");
        } else if (viewModel.containsKey("setOnItemSelected")) {
            onItemSelectedCallback = (JSCFunction)viewModel.get("setOnItemSelected");
        } else if (viewModel.containsKey("setOnLoadMore")) {
            onLoadMoreCallback = (JSCFunction)viewModel.get("setOnLoadMore");
        } else if (viewModel.containsKey("setOnItemDeleteSelected")) {
            onItemDeleteSelected = (JSCFunction)viewModel.get("setOnItemDeleteSelected");
        } else if (viewModel.containsKey("setOnItemsDisplayed")) {
            onItemsDisplayed = (JSCFunction)viewModel.get("setOnItemsDisplayed");
        } else if (viewModel.containsKey("deleteActionLabel")) {
            deleteActionLabel = (String)viewModel.get("deleteActionLabel");
        } else {
            return false;
        }

        return true;
    }

    @Override
    public Object invokeViewMethod(String methodName, Map<String, Object> args)
    {
        // Names are matched ignoring case; an unknown name is logged and returns false, while any
        // handled name returns true.
        if ("cancelPullToRefresh".equalsIgnoreCase(methodName)) {
           swipeRefreshLayout.setRefreshing(false);
        } else if ("setupControlBanner".equalsIgnoreCase(methodName)) {
            setupControlBanner(args);
        } else if ("updateControlBanner".equalsIgnoreCase(methodName)) {
            delegate.updateControlBanner(controlBannerView, args);
        } else if ("completeDeleteAnimation".equalsIgnoreCase(methodName)) {
            // These Boolean and Integer values are unboxed on the call below, so a missing
            // argument throws a NullPointerException.
            Boolean shouldDelete = (Boolean)args.get("shouldDelete");
            Integer index = (Integer)args.get("index");
            Boolean shouldDeleteSectionHeader = (Boolean)args.get("shouldDeleteSectionHeader");
            completeRowDeletionAnimation(shouldDelete, index,shouldDeleteSectionHeader);
        } else if ("scrollToIndex".equalsIgnoreCase(methodName)) {
            scrollToIndex((Integer)args.get("index"), (Boolean)args.get("animated"));
        } else if ("removeRowsAnimated".equalsIgnoreCase(methodName)) {
            removeRowsAnimated((Integer)args.get("startIndex"), (Integer)args.get("count"), (JSCFunction)args.get("callback"));
        } else if ("addRowsAnimated".equalsIgnoreCase(methodName)) {
            addRowsAnimated((Integer)args.get("startIndex"), (Integer)args.get("count"), (Boolean)args.get("scrollToHeader"), (List)args.get("items"), (JSCFunction)args.get("callback"));
        } else if ("replaceRowsAnimated".equalsIgnoreCase(methodName)) {
            replaceRowsAnimated((Integer)args.get("startIndex"), (Integer)args.get("addCount"), (Boolean)args.get("scrollToHeader"), (List)args.get("newItems"), (JSCFunction)args.get("callback"));
        } else if ("setScrollButton".equalsIgnoreCase(methodName)) {
            delegate.setScrollButton(recyclerView, (Integer)args.get("index"), (String)args.get("buttonText"), (JSCFunction)args.get("markAllCommentsAsReadCallback"));
        } else if ("showScrollButton".equalsIgnoreCase(methodName)) {
            delegate.showScrollButton();
        } else if ("hideScrollButton".equalsIgnoreCase(methodName)) {
            delegate.hideScrollButton();
        } else if ("setupChatCommentInput".equalsIgnoreCase(methodName)) {
            setupChatCommentInput(args);
        } else if ("updateChatCommentInput".equalsIgnoreCase(methodName)) {
            delegate.updateChatCommentInput(args);
        } else if ("setLinkClickedCallback".equalsIgnoreCase(methodName)) {
            delegate.setReportCommentLinkTapHandler((JSCFunction)args.get("linkClickedCallback"));
        } else if ("setAttachmentTappedCallback".equalsIgnoreCase(methodName)) {
            delegate.setAttachmentTappedCallback((JSCFunction)args.get("attachmentTappedCallback"));
        } else {
            Yapl.logAlert("Unable to invoke method named: " + methodName);
            return false;
        }

        return true;
    }

    private void setDelegate(ListViewControllerDelegate delegate)
    {
        this.delegate = delegate;
        // Numbers follow the iteration order of the delegate's map, starting at 0; for example,
        // entries "a" then "b" become view types 0 and 1.
        Integer viewType = 0;
        Set<Map.Entry<String, ViewHolderDescriptor>> descriptors = delegate.getViewHolderDescriptors().entrySet();
        for (Map.Entry<String, ViewHolderDescriptor> entry : descriptors) {
            listItemTypeToViewType.put(entry.getKey(), viewType);
            viewTypeToViewHolderDescriptor.put(viewType, entry.getValue());
            viewType++;
        }
    }

    private void setupControlBannerView(View view)
    {
        controlBannerView = view.findViewById(R.id.control_banner_layout);
        // Stays hidden until setupControlBanner fills it.
        controlBannerView.setVisibility(View.GONE);
    }

    private void setupControlBanner(Map<String, Object> viewModel)
    {
        // A banner that already has children means it was set up before, so a second setup fails
        // at once.
        if (controlBannerView.getChildCount() > 0) {
            throw new RuntimeException("Can't setup the Control Banner twice");
        }

        delegate.setupControlBanner(controlBannerView, viewModel);
        controlBannerView.setVisibility(View.VISIBLE);

    }

    /**
     * Bridges listItems to the RecyclerView: item type strings choose view types, the descriptors
     * create holders, and the delegate binds the data.
     */
    final RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
            // itemViewType is one of the integers handed out in setDelegate, so it always finds
            // the descriptor registered for that type.
            return viewTypeToViewHolderDescriptor.get(itemViewType).createViewHolder(viewGroup);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            BaseListItem listItemViewModel = listItems.get(position);
            delegate.onBindViewHolder(viewHolder, listItemViewModel);

            if (listItemViewModel.getShouldAnimate()) {
               AnimationUtils.INSTANCE.fadeInCell(viewHolder);
            }

            // Any bind within the last 75 rows asks JS for more, posted so that it runs after the
            // current layout pass; with 200 items, positions 126 to 199 qualify, and each such
            // bind posts another call.
            if (onLoadMoreCallback != null && position > (getItemCount() - 75)) {
                recyclerView.post(() -> Yapl.callJSFunction(onLoadMoreCallback));
            }
        }

        @Override
        public int getItemViewType(int position) {
            BaseListItem listItemViewModel = listItems.get(position);

            // A type string with no registered descriptor gives null here, and unboxing it throws.
            return listItemTypeToViewType.get(listItemViewModel.getType());
        }

        @Override
        public int getItemCount() {
            return listItems.size();
        }
    };


    private void setupRecyclerView(View view)
    {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(lantalixLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(onScrollListener);

        recyclerView.addOnItemTouchListener(new RecyclerViewItemTouchListener(view.getContext(), recyclerView, new RecyclerViewItemTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // A negative position means the touch did not land on a row.
                if (position < 0) {
                    return;
                }

                // Only selectable rows report their index to JS; taps on other rows are ignored.
                if (listItems.get(position).isSelectable()) {
                    Yapl.callJSFunction(onItemSelectedCallback, position);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                if (position < 0) {
                    return;
                }

                if (listItems.get(position).isDeletable()) {
                    // The position is saved for the context-menu listener, which runs on its own
                    // while the menu is shown and has no other way to learn which row was pressed.
                    lastRowPosition = position;
                    view.showContextMenu(view.getWidth() / 2, view.getHeight() / 2);
                }
            }
        }));
        recyclerView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Context menus not started by a long press on a deletable row get no delete
                // entry.
                if (lastRowPosition == -1) {
                    return;
                }

                // The position is copied and the field reset, so each long press yields one delete
                // entry and later menus do not reuse a stale row.
                final int lastRowPositionCopy = lastRowPosition;
                lastRowPosition = -1;
                MenuItem item = menu.add(deleteActionLabel);
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        onContextMenuDeleteClick(lastRowPositionCopy);
                        return true;
                    }
                });
            }
        });
        // When a removal animation finishes, this waits for the remove and move durations plus 50
        // ms before ending the stash and applying any held list. With DefaultItemAnimator's
        // defaults that is 120 + 250 + 50 = 420 ms.
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public void onRemoveFinished(RecyclerView.ViewHolder item) {
                RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
                long totalRemovalAnimationTime = animator.getRemoveDuration() + animator.getMoveDuration() + 50;
                YAPLUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        endStashingListItemChanges(true);
                    }
                }, totalRemovalAnimationTime);
            }
        });
        // Runs last, so the delegate can override any of the settings made above.
        delegate.customizeRecyclerView(recyclerView);
    }

    private void setupChatCommentInput(Map<String, Object> args)
    {
        final FrameLayout chatCommentInputView = getView().findViewById(R.id.sticky_footer_layout);

        // A footer that already has children means it was set up before, so a second setup fails.
        if (chatCommentInputView.getChildCount() > 0) {
            throw new RuntimeException("Can't setup the Sticky Footer twice");
        }
        chatCommentInputView.setBackgroundColor(getResources().getColor(R.color.background));
        chatCommentInputView.setVisibility(View.VISIBLE);
        delegate.setupChatCommentInput(chatCommentInputView, args);
        // Reverse layout makes the list start from the bottom, next to the input footer.
        lantalixLayoutManager.setReverseLayout(true);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.background));
        // Shared between the touch listener and the scroll listener below: it holds the raw screen
        // point of the last touch made while the keyboard was showing.
        final int[] firstTouchPoint = new int[]{0,0};
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The scroll delta is added to the remembered touch point. For example, a touch at
                // (500, 1200) followed by dy = 300 checks (500, 1500); if that point falls inside
                // the footer, the keyboard is hidden and the point resets to (0, 0).
                int currentX = firstTouchPoint[0] + dx;
                int currentY = firstTouchPoint[1] + dy;
                if (inViewInBounds(chatCommentInputView, currentX, currentY)) {
                    firstTouchPoint[0] = 0;
                    firstTouchPoint[1] = 0;
                    KeyboardUtils.hideKeyboard(chatCommentInputView);
                }
            }

            // Builds the view's bounds in screen coordinates, so they can be compared with the raw
            // screen points stored in firstTouchPoint.
            private boolean inViewInBounds(View view, int x, int y) {
                Rect outRect = new Rect();
                int[] location = new int[2];

                view.getDrawingRect(outRect);
                view.getLocationOnScreen(location);
                outRect.offset(location[0], location[1]);

                return outRect.contains(x, y);
            }
        });
        // Returning false leaves the event unconsumed, so scrolling and the item touch listener
        // still receive it.
        recyclerView.setOnTouchListener((View rview, MotionEvent motionEvent) -> {
            if (KeyboardUtils.isKeyboardVisible()) {
                firstTouchPoint[0] = (int) motionEvent.getRawX();
                firstTouchPoint[1] = (int) motionEvent.getRawY();
            }
            return false;

        });
    }

    private void onContextMenuDeleteClick(int position)
    {
        // Stashing starts before JS is told, so a full list that JS sends while the deletion runs
        // is held back and cannot break the removal animation.
        beginStashingListItemChanges();
        Yapl.callJSFunction(onItemDeleteSelected, position);
    }

    private void setListItems(List<Map<String, Object>> listItems)
    {
        // While stashing, the incoming list is only remembered; endStashingListItemChanges(true)
        // applies it later.
        if (shouldStashListItemChanges) {
            stashedListItems = listItems;
            return;
        }

        // A full rebuild: every model is recreated through the delegate, and notifyDataSetChanged
        // rebinds every row.
        this.listItems.clear();
        for (Map<String, Object> listItemViewModel : listItems) {
            this.listItems.add(delegate.createModelForListItem(listItemViewModel));
        }
        // INVISIBLE keeps the empty-state view's layout space even when rows exist.
        emptyStateLayout.setVisibility(this.listItems.isEmpty() ? View.VISIBLE : View.INVISIBLE);

        adapter.notifyDataSetChanged();
    }

    private void setSwipeRefreshLayoutEnabled(Boolean enabled)
    {
        // Disabling also stops a spinner that is running; otherwise it would keep spinning with no
        // way for the user to end it.
        if (!enabled) {
            swipeRefreshLayout.setRefreshing(false);
        }
        swipeRefreshLayout.setEnabled(enabled);
    }

    private void setupSwipeRefreshLayout(View view)
    {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.brand_blue, R.color.brand_green, R.color.brand_yellow);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner keeps running after this call until JS invokes cancelPullToRefresh
                // or refresh is disabled.
                Yapl.callJSFunction(onPullToRefreshCallback);
            }
        });
    }

    public void beginStashingListItemChanges()
    {
        shouldStashListItemChanges = true;
    }

    public void endStashingListItemChanges(boolean applyStashedChanges)
    {
        shouldStashListItemChanges = false;
        // Passing false throws the held list away, so the list from before the deletion remains on
        // screen.
        if (applyStashedChanges) {
            if (stashedListItems != null) {
                setListItems(stashedListItems);
                stashedListItems = null;
            }
        } else {
            stashedListItems = null;
        }
    }

    /**
     * Row and header removal are each notified on their own, and the item animator's
     * removal-finished hook then ends the stash.
     */
    public void beginRowDeletionAnimation(int position, boolean shouldDeleteSectionHeader)
    {
        // Remove the item from the model before notifying the adapter
        listItems.remove(position);
        recyclerView.getAdapter().notifyItemRemoved(position);
        if (shouldDeleteSectionHeader) {
            // The section header is taken to sit just above the deleted row. For example, a header
            // at 4 and a row at 5 are removed as 5, then 4. A position of 0 with a header would
            // remove index -1 and throw.
            listItems.remove(position - 1);
            recyclerView.getAdapter().notifyItemRemoved(position - 1);
        }
    }

    public void completeRowDeletionAnimation(boolean shouldDelete, int position, boolean shouldDeleteSectionHeader)
    {
        if (!shouldDelete) {
            // Nothing was deleted: stop stashing without applying the stashed items
            endStashingListItemChanges(false);
            return;
        }

        beginRowDeletionAnimation(position, shouldDeleteSectionHeader);
    }

    public void scrollToIndex(int index, boolean animated)
    {
        // Without animation, the row jumps straight to the start edge with offset 0.
        if (!animated) {
            ((LantalixLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(index, 0);
        } else {
            recyclerView.smoothScrollToPosition(index);
        }
    }

    public void addRowsAnimated(final int startIndex, int count, boolean scrollToHeader, List<Map<String, Object>> addedItems, JSCFunction callback)
    {
        // New models are always appended to the end of the list, so the startIndex and count
        // notified below only match the data when startIndex is the old size and count equals
        // addedItems.size().
        for (Map<String, Object> listItemViewModel : addedItems) {
            this.listItems.add(delegate.createModelForListItem(listItemViewModel));
        }

        adapter.notifyItemRangeInserted(startIndex, count);
        // Scroll one row higher when the row above the start should be shown too
        scrollToIndex(scrollToHeader ? startIndex - 1 : startIndex, true);
        Yapl.callJSFunction(callback);
    }

    public void removeRowsAnimated(int startIndex, int count, JSCFunction callback)
    {
        // endIndex is exclusive: startIndex 3 with count 2 removes rows 3 and 4. A range beyond
        // the list throws.
        int endIndex = startIndex + count;

        listItems.subList(startIndex, endIndex).clear();
        adapter.notifyItemRangeRemoved(startIndex, count);
        Yapl.callJSFunction(callback);
    }

    public void replaceRowsAnimated(int startIndex, int addCount, boolean scrollToHeader, List<Map<String, Object>> replacedItems, JSCFunction callback)
    {
        // Everything from startIndex to the end is removed, whatever addCount is. For example, 10
        // rows with startIndex 6 removes rows 6 to 9, and the new items are then appended from
        // index 6.
        int removeCount = listItems.size() - startIndex;
        int endIndex = startIndex + removeCount;

        listItems.subList(startIndex, endIndex).clear();
        adapter.notifyItemRangeRemoved(startIndex, removeCount);

        for (Map<String, Object> listItemViewModel : replacedItems) {
            this.listItems.add(delegate.createModelForListItem(listItemViewModel));
        }

        // addCount must equal replacedItems.size(), or the adapter's count will not match the
        // model.
        adapter.notifyItemRangeInserted(startIndex, addCount);
        // Scroll one row higher when the row above the start should be shown too
        scrollToIndex(scrollToHeader ? startIndex - 1 : startIndex, true);
        Yapl.callJSFunction(callback);
    }

    /**
     * After every scroll callback, this reports the visible row positions to JS.
     */
    final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int firstVisibleItem = lantalixLayoutManager.findFirstVisibleItemPosition();
            // The range runs from the first partly visible row to the last fully visible one, so a
            // row cut off at the far edge is not counted.
            int lastVisibleItem = lantalixLayoutManager.findLastCompletelyVisibleItemPosition();
            int count = lastVisibleItem - firstVisibleItem + 1;
            // When no row is fully visible, the last position can be -1. For example, first 3 and
            // last -1 give a count of -3, which is logged instead of sent.
            if (count <= 0) {
                Yapl.logInfo("Count value in Android onScrolled is negative when it should not be. count: " + count + " firstItem: " + firstVisibleItem + " lastItem: " + lastVisibleItem);
            } else {
                int items[] = new int[count];
                for (int i = 0; i < count; i++) {
                    items[i] = firstVisibleItem;
                    firstVisibleItem++;
                }
                // JS receives the positions as a string such as "[3, 4, 5]", on every scroll
                // callback and not once per change.
                Yapl.callJSFunction(onItemsDisplayed, Arrays.toString(items));
            }
        }
    };
}
