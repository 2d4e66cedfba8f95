/*
 * The inbox page: a list of task cards that the script sends as maps. Each task's "type" picks
 * the card class from TASK_TYPES; a task of a type not listed there is reported in the log and
 * takes an empty row, so every position still matches the script's task index. The cards hand
 * the user's choices back through invokeOnTaskSubmitWithValue, invokeOnTaskDismiss and
 * invokeOnTaskAddContactButtonTapped, which call the script functions set through the view
 * model, with the task's position first.
 */
package yapl.android.navigation.views.inbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.Yapl;
import yapl.android.navigation.views.BaseViewController;
import yapl.android.navigation.views.inbox.copysubmitpolicysettings.CopySubmitPolicySettingsTaskViewHolder;
import yapl.js.jscnative.JSCFunction;

/**
 * The adapter is held in a field. onViewCreated attaches it, and setTasks notifies it only once
 * the recycler view exists, because a view model can arrive before the view is created.
 */
public class InboxViewController extends BaseViewController {

    /**
     * Matches a card constructor that takes the controller and the inflated card view, so
     * TASK_TYPES can hold constructor references.
     */
    private interface TaskViewHolderFactory {
        InboxBaseTaskViewHolder create(InboxViewController inboxViewController, View view);
    }

    /**
     * Task type to card. The view type of a card is its position in this map.
     */
    private static final Map<String, TaskViewHolderFactory> TASK_TYPES = new LinkedHashMap<>();
    /**
     * The TASK_TYPES keys in insertion order. getItemViewType uses indexOf here to turn a task
     * type into a view type, and onCreateViewHolder turns it back into a name. For example,
     * "AddToWallet" is the seventh entry, so its view type is 6.
     */
    private static final List<String> TASK_TYPE_NAMES;
    /**
     * The view type of a task whose type is not in TASK_TYPES (-1 is RecyclerView's "no type").
     */
    private static final int VIEW_TYPE_UNKNOWN = Integer.MAX_VALUE;

    static {
        TASK_TYPES.put("AcceptPolicyJoinRequest", InboxAcceptPolicyJoinRequestTaskViewHolder::new);
        TASK_TYPES.put("AcceptUSCardProgramTerms", AcceptUSCardProgramTermsTaskViewHolder::new);
        TASK_TYPES.put("ActivateLantalixCard", InboxActivateLantalixCardTaskViewHolder::new);
        TASK_TYPES.put("AddDepositAccount", AddDepositAccountTaskViewHolder::new);
        TASK_TYPES.put("AddLantalixCardDetails", AddLantalixCardDetailsTaskViewHolder::new);
        TASK_TYPES.put("AddReceiptsAddress", InboxAddReceiptsAddressTaskViewHolder::new);
        TASK_TYPES.put("AddToWallet", InboxAddToWalletTaskViewHolder::new);
        TASK_TYPES.put("AddWithdrawalAccount", AddWithdrawalAccountTaskViewHolder::new);
        TASK_TYPES.put("AddressPossibleFraud", InboxAddressPossibleFraudTaskViewHolder::new);
        TASK_TYPES.put("ApplyForLantalixCard", ApplyForLantalixCardTaskViewHolder::new);
        TASK_TYPES.put("CollectPersonalDetails", CollectPersonalDetailsTaskViewHolder::new);
        TASK_TYPES.put("CompanySize", InboxCompanySizeTaskViewHolder::new);
        TASK_TYPES.put("ConciergeTravelIntro", ConciergeTravelIntroTaskViewHolder::new);
        TASK_TYPES.put("ConnectAccountingPackage", InboxConnectAccountingPackageTaskViewHolder::new);
        TASK_TYPES.put("CopySubmitPolicySettings", CopySubmitPolicySettingsTaskViewHolder::new);
        TASK_TYPES.put("EnableCashBack", InboxEnableCashBackTaskViewHolder::new);
        TASK_TYPES.put("EnableCorporateOffsets", EnableCorporateOffsetsTaskViewHolder::new);
        TASK_TYPES.put("EnableLocationServices", EnableLocationServicesTaskViewHolder::new);
        TASK_TYPES.put("EnablePersonalOffsets", EnablePersonalOffsetsTaskViewHolder::new);
        TASK_TYPES.put("ForwardToLantalixCash", ForwardToLantalixCashTaskViewHolder::new);
        TASK_TYPES.put("Harvesting", HarvestingTaskViewHolder::new);
        TASK_TYPES.put("MultipleChoice", InboxGenericMultipleChoiceTaskViewHolder::new);
        // The two generic text types share one card, which reads the type to pick its line mode.
        TASK_TYPES.put("OneTextInput", InboxGenericTextFieldTaskViewHolder::new);
        // Because the two names are separate keys, they get different view types (22 and 23).
        // RecyclerView therefore recycles their cards separately, even though the card class is
        // the same.
        TASK_TYPES.put("OneTextArea", InboxGenericTextFieldTaskViewHolder::new);
        TASK_TYPES.put("PromoteInvoices", PromoteInvoicesTaskViewHolder::new);
        TASK_TYPES.put("PromoteUpgradeUnlimitedSmartScans", PromoteUpgradeUnlimitedSmartScansInboxTaskViewHolder::new);
        TASK_TYPES.put("ResubscribeToNewsletter", ResubscribeToNewsletterTaskViewHolder::new);
        TASK_TYPES.put("ValidateLantalixCardTokenRequest", InboxValidateLantalixCardTokenRequestTaskViewHolder::new);
        TASK_TYPES.put("ValidateWithdrawalAccount", ValidateWithdrawalAccountInboxTaskViewHolder::new);
        TASK_TYPES.put("VerticalMultipleChoice", InboxVerticalMultipleChoiceTaskViewHolder::new);
        TASK_TYPES.put("Welcome", InboxWelcomeTaskViewHolder::new);
        TASK_TYPES.put("WelcomeFree", WelcomeFreeTaskViewHolder::new);
        TASK_TYPES.put("WhoElseSendsReceipts", InboxWhoElseSendsReceiptsTaskViewHolder::new);
        TASK_TYPES.put("WhoToReceiveReceiptsFrom", InboxWhoToReceiveReceiptsFromTaskViewHolder::new);
        TASK_TYPES.put("WhoToSendReceiptsTo", InboxWhoToSendReceiptsToTaskViewHolder::new);
        // This is built after the last put, so it lists every entry above. A type put after this
        // line would be in TASK_TYPES but would have no view type.
        TASK_TYPE_NAMES = new ArrayList<>(TASK_TYPES.keySet());
    }

    private RecyclerView recyclerView;
    private LantalixLayoutManager layoutManager;
    /**
     * Starts empty, so the adapter reports zero items before the first setTasks. In the code
     * shown, only setTasks assigns it, and it does so by replacing the list.
     */
    private List<Map<String, Object>> tasks = new ArrayList<>();

    private JSCFunction onTaskSubmitCallback;
    private JSCFunction onTaskDismissCallback;
    private JSCFunction onTaskAddContactButtonTappedCallback;

    /**
     * A task to scroll to once the next layout pass is done, or -1.
     */
    private int pendingScrollIndex = -1;

    @Override
    public String getName() {
        if (properties.containsKey("name")) {
            return (String) properties.get("name");
        }
        return "InboxView";
    }

    @Override
    public int getLayoutResource() {
        return R.layout.inbox_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_view);
        layoutManager = new LantalixLayoutManager(view.getContext());
        // A scroll asked for while the tasks were changing waits until they are laid out.
        layoutManager.setOnLayoutCompletedListener(new LantalixLayoutManager.OnLayoutCompletedListener() {
            // Claims the layout-completed event only while a scroll is pending. Ordinary layout
            // passes, with the index at -1, do not claim it.
            @Override
            public boolean willConsumeEvent() {
                return pendingScrollIndex >= 0;
            }

            @Override
            public void onLayoutCompleted() {
                // The index is copied and cleared before posting. A second layout pass before the
                // post runs therefore does not scroll again, and a new scrollToTask can set a
                // fresh index meanwhile.
                final int index = pendingScrollIndex;
                pendingScrollIndex = -1;
                // Posting starts the smooth scroll after the layout callback has returned, rather
                // than during the layout.
                recyclerView.post(() -> recyclerView.smoothScrollToPosition(index));
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Keys: "setTasks" (the list of task maps), "setOnTaskSubmit" (called with position and
     * value), "setOnTaskDismiss" and "setOnTaskAddContactButtonTapped" (called with position).
     * Every key present is applied.
     */
    @Override
    public boolean setViewModel(Map<String, Object> viewModel) {
        // If the base class handles the view model, processing stops here. Only when it returns
        // false are the inbox keys checked.
        if (super.setViewModel(viewModel)) {
            return true;
        }
        boolean handled = false;
        // The callbacks are stored before setTasks runs, so a view model carrying both has its
        // functions in place before the adapter is notified.
        if (viewModel.containsKey("setOnTaskSubmit")) {
            onTaskSubmitCallback = (JSCFunction) viewModel.get("setOnTaskSubmit");
            handled = true;
        }
        if (viewModel.containsKey("setOnTaskDismiss")) {
            onTaskDismissCallback = (JSCFunction) viewModel.get("setOnTaskDismiss");
            handled = true;
        }
        if (viewModel.containsKey("setOnTaskAddContactButtonTapped")) {
            onTaskAddContactButtonTappedCallback = (JSCFunction) viewModel.get("setOnTaskAddContactButtonTapped");
            handled = true;
        }
        if (viewModel.containsKey("setTasks")) {
            // Each element is taken as a task map. Its "type" entry picks the card.
            setTasks((List<Map<String, Object>>) viewModel.get("setTasks"));
            handled = true;
        }
        // False means none of the four keys was present, for example a map with only keys that
        // neither this class nor the base class handles.
        return handled;
    }

    /**
     * "setTaskValue" {index, value}, "getTaskValue" {index} and "scrollToTask" {index, animated};
     * the first two reach only a card that is on screen.
     */
    @Override
    public Object invokeViewMethod(String methodName, Map<String, Object> args) {
        // Method names match without regard to case, so "SETTASKVALUE" works as well.
        if ("setTaskValue".equalsIgnoreCase(methodName)) {
            InboxBaseTaskViewHolder holder = getTaskViewHolder((Integer) args.get("index"));
            // Returns false when the task's card is off screen or when the card's class does not
            // take values, since the base setValue returns false.
            return holder != null && holder.setValue((Map<String, Object>) args.get("value"));
        } else if ("getTaskValue".equalsIgnoreCase(methodName)) {
            InboxBaseTaskViewHolder holder = getTaskViewHolder((Integer) args.get("index"));
            // Null covers two cases, a card that is off screen and a card that holds no value. The
            // caller cannot tell them apart.
            return holder != null ? holder.getValue() : null;
        } else if ("scrollToTask".equalsIgnoreCase(methodName)) {
            // Only a Boolean true in "animated" animates. A missing value, or any other value,
            // jumps straight to the task.
            scrollToTask((Integer) args.get("index"), Boolean.TRUE.equals(args.get("animated")));
            return true;
        }
        // Any other method name is passed to the base class.
        return super.invokeViewMethod(methodName, args);
    }

    private void setTasks(List<Map<String, Object>> tasks) {
        // The list is copied, so later changes to the script's list object do not reach the
        // adapter between notifications.
        this.tasks = new ArrayList<>(tasks);
        for (int i = 0; i < this.tasks.size(); i++) {
            Object type = this.tasks.get(i).get("type");
            // Unknown types are only logged here. The task stays in the list and gets a
            // zero-height row from the adapter. For example, five tasks with one unknown type
            // still give an item count of five.
            if (!TASK_TYPES.containsKey(type)) {
                Yapl.logAlert("Unknown inbox task type: " + type + " (task " + i + "), the task is not shown");
            }
        }
        // Before onViewCreated there is no recycler view. The tasks are kept, and the adapter
        // shows them once it is attached there.
        if (recyclerView != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void scrollToTask(int index, boolean animated) {
        if (!animated) {
            // Without animation, the task's top is placed at the top of the list (offset 0) at
            // once.
            layoutManager.scrollToPositionWithOffset(index, 0);
        } else {
            // With animation the scroll waits for a layout pass. requestLayout starts one, and the
            // listener set in onViewCreated begins the smooth scroll when the layout completes.
            pendingScrollIndex = index;
            recyclerView.requestLayout();
        }
    }

    /**
     * The card showing the task at index, or null when that task is not on screen.
     */
    private InboxBaseTaskViewHolder getTaskViewHolder(int index) {
        if (recyclerView == null) {
            return null;
        }
        // Only holders currently shown for that adapter position are found. The instanceof check
        // also turns the zero-height row of an unknown type into null.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
        return holder instanceof InboxBaseTaskViewHolder ? (InboxBaseTaskViewHolder) holder : null;
    }

    /* Called by the task cards */

    public void invokeOnTaskSubmitWithValue(int position, Object value) {
        // The script function receives the position first and then the value.
        callTaskCallback("setOnTaskSubmit", onTaskSubmitCallback, position, value);
    }

    public void invokeOnTaskDismiss(int position) {
        callTaskCallback("setOnTaskDismiss", onTaskDismissCallback, position);
    }

    public void invokeOnTaskAddContactButtonTapped(int position) {
        callTaskCallback("setOnTaskAddContactButtonTapped", onTaskAddContactButtonTappedCallback, position);
    }

    private void callTaskCallback(String viewModelKey, JSCFunction callback, Object... args) {
        // args[0] is the position, because all three callers pass it first. The log names the view
        // model key so the missing setter can be found.
        if (callback == null) {
            Yapl.logAlert("Inbox task action for task " + args[0] + " dropped: no function was set with " + viewModelKey);
            return;
        }
        // The same argument array goes on to the script call, for example (3, value) for a submit
        // on the fourth task.
        Yapl.callJSFunction(callback, args);
    }

    final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public int getItemViewType(int position) {
            // indexOf on the ordered name list gives -1 for a type that is not in it, or for a
            // missing "type" (null). VIEW_TYPE_UNKNOWN replaces the -1.
            int viewType = TASK_TYPE_NAMES.indexOf(tasks.get(position).get("type"));
            return viewType >= 0 ? viewType : VIEW_TYPE_UNKNOWN;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_UNKNOWN) {
                // A full-width, zero-height plain view keeps the task's position without showing
                // anything. Its anonymous holder is not an InboxBaseTaskViewHolder, so binding
                // skips it.
                View emptyRow = new View(parent.getContext());
                emptyRow.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                return new RecyclerView.ViewHolder(emptyRow) {};
            }
            // attachToRoot is false because RecyclerView adds the view itself. The parent is still
            // passed so the card's layout params are resolved against it.
            View card = LayoutInflater.from(parent.getContext()).inflate(R.layout.inbox_task_card, parent, false);
            // Turns the view type back into a name to find the factory. Each card receives this
            // controller so it can report the user's actions.
            return TASK_TYPES.get(TASK_TYPE_NAMES.get(viewType)).create(InboxViewController.this, card);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof InboxBaseTaskViewHolder) {
                InboxBaseTaskViewHolder taskViewHolder = (InboxBaseTaskViewHolder) holder;
                // updateModel must run before updateConstraints, since updateConstraints adjusts
                // the card to the model just stored.
                taskViewHolder.updateModel(tasks.get(position));
                taskViewHolder.updateConstraints();
            }
        }

        @Override
        public int getItemCount() {
            // Reads the current list on each call, so after setTasks replaces the list,
            // notifyDataSetChanged makes the adapter see the new size.
            return tasks.size();
        }
    };
}
