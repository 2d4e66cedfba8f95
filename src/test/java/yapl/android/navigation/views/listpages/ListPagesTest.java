/*
 * Drives each list page the way a script does, all through the JavaScript bridge. SCRIPT defines
 * helpers that push a "ListView" page, register the selection and pull-to-refresh handlers and
 * then send the rows. The tests then read the page's state back through json("page.*"), find the
 * RecyclerView through the page id and dispatch raw touch events to it. The tests check the shown
 * texts, which row index a tap reports, refresh start and cancel, animated adds and removes, the
 * empty state, delete confirmation, wallet buttons and number input. Every test starts with
 * js(SCRIPT), because the later scripts call its page, row, model and method helpers.
 */
package yapl.android.navigation.views.listpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.me.mobiexpensifyg.AppTestCase;
import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.managers.ViewManager;

/**
 * The list pages as a script drives them: pushed with viewName "ListView" and the page's name,
 * fed rows through setViewModel, worked through invokeViewMethod, touched as a user would.
 */
public class ListPagesTest extends AppTestCase {
    /**
     * These are JavaScript object-literal texts, spliced unchanged into the row scripts as the
     * data of the expense, reported-expense and policy rows. They must stay valid script syntax,
     * because a broken literal fails the js call for every page that uses it.
     */
    private static final String EXPENSE = "{merchant: 'Cafe Nero', amount: '$4.50', reportName: 'Lunch', status: 'open',"
            + " expenseType: 'cash', bubbleAttendeeImageURLs: [], extraAttendeeBubbleNumber: 0, isSmartScanRunning: false,"
            + " hasSmartScanFailed: false, isCheckingSmartScan: false, isUnsynced: false, isUploading: false, isPendingExpense: false}";
    private static final String REPORTED_EXPENSE = "{merchant: 'Cafe Nero', amount: '$4.50', created: '2024-03-01',"
            + " expenseType: 'cash', bubbleAttendeeImageURLs: [], extraAttendeeBubbleNumber: 0, isSmartScanRunning: false,"
            + " hasSmartScanFailed: false, shouldShowViolation: false, shouldShowApprovedCheck: true, isUploading: false,"
            + " isPendingExpense: false}";
    private static final String POLICY = "{name: 'Team policy', isActivePolicy: true, shouldShowActionButton: false,"
            + " shouldShowArrowIcon: true, actionButtonText: 'Use', isSectionFooter: false, iconName: 'policy'}";

    /** Each page: its name, its rows (row(type, data) calls), the texts they show. */
    private static final String[][] PAGES = {
        {"AttachExpense", "row('sectionHeader', {title: 'Pick one'}), row('expense', " + EXPENSE + ")", "Pick one", "Cafe Nero"},
        {"AttendeeTracking", "row('sectionHeader', {title: 'Attendees'}), row('contact', {displayName: 'Ada Lovelace'})", "Attendees", "Ada Lovelace"},
        {"Card", "row('CardViewCell', {cardNumber: '4242', cardNameTitle: 'Travel card'}), row('generic.single.text.field', {title: 'No more cards'})", "4242", "No more cards"},
        {"CopySubmitPolicySettings", "row('cell', {approver: 'Bob Approver', policyOwnersText: 'Owned by Ann'}), row('cell', {approver: 'Cy', policyOwnersText: 'Owned by Dee'})", "Bob Approver", "Owned by Dee"},
        {"Expenses", "row('sectionHeader', {title: 'March'}), row('expense', " + EXPENSE + ")", "March", "Cafe Nero"},
        {"GroupPolicies", "row('section_header', {title: 'Plans'}), row('policy_plan', {policyType: 'Collect', description: 'For teams', priceText: '$5'})", "Plans", "Collect"},
        {"GuidedReviewExpense", "row('generic.label_field', {title: 'Merchant', text: 'Cafe Nero'}), row('generic.single.text.field', {title: 'Nothing else'})", "Cafe Nero", "Nothing else"},
        {"GuidedReviewReport", "row('report_title', {title: 'Title', text: 'March travel'}), Object.assign(row('reportedExpense', " + REPORTED_EXPENSE + "), {shouldAnimate: false})", "March travel", "Cafe Nero"},
        {"IndividualPolicies", "row('section_header', {title: 'Your plan'}), row('unlimited_smartscans', {title: 'Unlimited scans', priceText: '$9.99'})", "Your plan", "Unlimited scans"},
        {"InvoicePayment", "row('report_title', {title: 'Invoice', text: 'Invoice 7'}), row('report_total', {total: '$99.00', isReportTotalAccurate: true})", "Invoice 7", "$99.00"},
        {"MergeExpensesResolve", "row('sectionHeader', {title: 'Duplicates'}), row('expense', " + EXPENSE + ")", "Duplicates", "Cafe Nero"},
        {"Odometer", "row('odometer.reading', {title: 'Start reading', text: '12345', hasExtraBottomMargin: false}), row('generic.label_field', {title: 'Distance', text: '42 km'})", "Start reading", "42 km"},
        {"PerDiemInternational", "row('perdiem.sub_rate_selector', {selectorTitle: 'Sub-rate', subRateText: 'Breakfast', quantityTitle: 'Quantity', quantity: 2, showDeleteButton: true}), row('generic.label_field', {title: 'Country', text: 'Norway'})", "Breakfast", "Norway"},
        {"Policies", "row('section_header', {title: 'Your policies'}), row('policy', " + POLICY + ")", "Your policies", "Team policy"},
        {"PolicyEditor", "row('generic_section_header', {title: 'Rules'}), row('generic_menu_item', {primaryText: 'Categories', secondaryText: '12 on', isSectionHeader: false, isSectionFooter: false})", "Rules", "Categories"},
        {"PolicyPlan", "row('policy_plan', {policyType: 'Collect', priceText: '$5'}), row('policy_plan', {policyType: 'Control', priceText: '$9'})", "Collect", "Control"},
        {"Report", "row('report_title', {title: 'Title', text: 'March travel'}), row('report_total', {total: '$99.00', isReportTotalAccurate: true})", "March travel", "$99.00"},
        {"Reports", "row('sectionHeader', {title: 'This month'}), row('report', {title: 'Trip to Paris', status: 'open', amount: '$12.00'})", "This month", "Trip to Paris"},
        {"Settings", "row('account_header', {displayName: 'Ann Smith', email: 'ann@example.com'}), row('generic_section_header', {title: 'Account'}), row('generic_menu_item', {primaryText: 'Preferences', isSectionHeader: false, isSectionFooter: false})", "Ann Smith", "Preferences"},
        {"StarredReports", "row('starred_report', {reportName: 'Starred trip', reportDetails: '3 expenses'}), row('generic.single.text.field', {title: 'No more'})", "Starred trip", "No more"},
        {"Trips", "row('sectionHeader', {title: 'Upcoming'}), row('reservation', {title: 'Flight to Oslo', date: 'Mar 3', status: 'confirmed', reservationType: 'air'})", "Upcoming", "Flight to Oslo"},
    };

    /**
     * The single global page is replaced on each openList call, so page.events and page.id always
     * describe the page opened last. row() makes every item selectable and not deletable unless a
     * test overrides that with Object.assign. Inside onCreate, both handlers are registered before
     * setListItems. A failure to set the items is pushed as "error <message>" instead of thrown,
     * so it appears in the tap failure text.
     */
    private static final String SCRIPT = "var page = {};"
            + "function row(type, data) { return {type: type, controllerID: 'c', isSelectable: true, isDeletable: false, isReadonly: false, data: data}; }"
            + "function model(m) { return yapl.call('yaplViewManagerBridge', 'setViewModel', page.id, m); }"
            + "function method(name, args) { return yapl.call('yaplViewManagerBridge', 'invokeViewMethod', page.id, name, args); }"
            + "function openList(name, rows) {"
            + "  page = {events: []};"
            + "  yapl.call('yaplNavigationManagerBridge', 'pushView', {viewName: 'ListView', name: name + 'Controller', isJavascriptUI: false, isAnimated: false}, {onCreate: function (id) {"
            + "    page.id = id;"
            + "    model({setOnItemSelected: function (index) { page.events.push('selected ' + index); }});"
            + "    model({setOnPullToRefresh: function () { page.events.push('refresh'); }});"
            + "    try { model({setListItems: rows}); } catch (e) { page.events.push('error ' + e.message); }"
            + "  }});"
            + "}";

    private RecyclerView list() {
        // page.id holds the number given to onCreate, and json returns it as JSON text such as
        // "7", which parseInt turns into the key for ViewManager. If onCreate has not run, the
        // lookup fails here.
        View page = ViewManager.getInstance().getView(Integer.parseInt(json("page.id"))).getView();
        return page.findViewById(R.id.recycler_view);
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0. The event goes straight to the
        // view given, not through the window, so the coordinates are in that view's own frame.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // This returns the pooled event after dispatch, so each call uses one fresh event.
        event.recycle();
    }

    @Test
    public void everyListPageShowsItsRowsReportsTapsAndRefusesUnknownTypes() {
        js(SCRIPT);
        // Failures are collected instead of asserted one at a time, so a single run reports every
        // broken page. The final assertEquals against "" prints them all, one per line.
        List<String> failures = new ArrayList<>();
        for (String[] page : PAGES) {
            try {
                // page[1] becomes the body of the rows array, and openList appends "Controller" to
                // the name before pushing the page.
                js("openList('" + page[0] + "', [" + page[1] + "])");
                String screen = screenText();
                // Entries from index 2 onward are the texts the page must show once its rows are
                // set.
                for (int i = 2; i < page.length; i++) {
                    if (!screen.contains(page[i])) {
                        failures.add(page[0] + " shows no '" + page[i] + "': " + screen.replace('\n', '|') + " " + json("page.events"));
                    }
                }
                RecyclerView list = list();
                // The tap goes to the second row. So every entry in PAGES needs at least two rows,
                // and the second one must be laid out, or getChildAt(1) is null and the page is
                // recorded as failed.
                View second = list.getChildAt(1);
                // The +5 offset puts the touch just inside the row's top-left corner, in the
                // list's coordinates.
                touch(list, MotionEvent.ACTION_DOWN, second.getX() + 5, second.getY() + 5);
                touch(list, MotionEvent.ACTION_UP, second.getX() + 5, second.getY() + 5);
                idle();
                // The events must be exactly this one entry. An "error" from setListItems, an
                // early refresh, or a tap reported for another index all make the page fail.
                if (!json("page.events").equals("[\"selected 1\"]")) {
                    failures.add(page[0] + " tap gave " + json("page.events"));
                }
                // This page is left out of the unknown-type check, so only its rows and its tap
                // are tested.
                if (!page[0].equals("CopySubmitPolicySettings")) {
                    // a row type the delegate does not know stops the script that sent it
                    js("openList('" + page[0] + "', [])");
                    try {
                        // Reaching the next line means the bridge accepted the row, which is
                        // itself a failure.
                        js("model({setListItems: [row('bogus', {})]})");
                        failures.add(page[0] + " took an unknown row type");
                    } catch (RuntimeException e) {
                        // The error is only accepted with exactly this message, which names the
                        // row type that was sent.
                        if (!"Unable to handle model of type bogus".equals(e.getMessage())) {
                            failures.add(page[0] + " unknown type gave " + e);
                        }
                    }
                }
            } catch (RuntimeException | AssertionError e) {
                // AssertionError is caught too, so one broken page is recorded and the loop goes
                // on to the rest.
                failures.add(page[0] + " failed: " + e);
            }
        }
        assertEquals("", String.join("\n", failures));
    }

    private static final String REPORTS = "openList('Reports', [row('sectionHeader', {title: 'This month'}),"
            + " row('report', {title: 'Trip to Paris', status: 'open', amount: '$12.00'})])";

    @Test
    public void pullToRefreshCallsTheScriptUntilItCancels() throws Exception {
        js(SCRIPT);
        js(REPORTS);
        // The layout is the direct parent of the RecyclerView.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list().getParent();
        touch(refresh, MotionEvent.ACTION_DOWN, 50, 10);
        // The pull starts at y=10 and moves in 20 px steps up to 400, which gives 20 moves and 390
        // px of drag before the finger lifts at 400.
        for (int y = 20; y <= 400; y += 20) {
            touch(refresh, MotionEvent.ACTION_MOVE, 50, y);
        }
        touch(refresh, MotionEvent.ACTION_UP, 50, 400);
        // the spinner's move into place ends on a drawn frame: run it to its end as the display would
        for (int i = 0; i < refresh.getChildCount(); i++) {
            View child = refresh.getChildAt(i);
            Animation animation = child.getAnimation();
            if (animation != null) {
                long start = SystemClock.uptimeMillis();
                // getTransformation returns true while the animation is still running, so this
                // steps it 16 ms at a time until it finishes.
                for (int frame = 0; animation.getTransformation(start + frame * 16L, new Transformation()); frame++) {
                }
                // onAnimationEnd is not public on View, so reflection is used to call it. Calling
                // it here is what ends the spinner's move and lets the refresh listener fire.
                Method ended = View.class.getDeclaredMethod("onAnimationEnd");
                ended.setAccessible(true);
                ended.invoke(child);
            }
        }
        idle();
        // The script's handler must run exactly once, and the spinner stays on until the script
        // cancels it.
        assertEquals("[\"refresh\"]", json("page.events"));
        assertTrue(refresh.isRefreshing());

        js("method('cancelPullToRefresh', {})");
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void rowsAreAddedAndRemovedAnimatedAndTheScriptIsCalledBack() {
        js(SCRIPT);
        js(REPORTS);
        // startIndex 2 equals the two rows already shown, so the new header is appended at the
        // end.
        js("method('addRowsAnimated', {startIndex: 2, count: 1, scrollToHeader: false,"
                + " items: [row('sectionHeader', {title: 'Last month'})], callback: function () { page.events.push('added'); }})");
        // The extra second gives the item animation and the script callback time to run before the
        // count is read.
        advance(1000);
        assertEquals(3, list().getAdapter().getItemCount());
        assertTrue(screenText().contains("Last month"));

        // This removes the first two rows (the original header and report), leaving only the added
        // header at index 0.
        js("method('removeRowsAnimated', {startIndex: 0, count: 2, callback: function () { page.events.push('removed'); }})");
        advance(1000);
        assertEquals(1, list().getAdapter().getItemCount());
        String screen = screenText();
        assertFalse(screen, screen.contains("Trip to Paris"));
        assertTrue(screen, screen.contains("Last month"));
        // The callbacks arrive in call order, each one after its own animation.
        assertEquals("[\"added\",\"removed\"]", json("page.events"));
    }

    @Test
    public void anEmptyListShowsTheEmptyStateUntilRowsCome() {
        js(SCRIPT);
        js("openList('Trips', [])");
        // With no rows, the page shows its empty-state text instead of a list.
        assertTrue(screenText().contains("Nothing here yet"));

        // Sending rows later must replace the empty state with those rows.
        js("model({setListItems: [row('sectionHeader', {title: 'Upcoming'})]})");
        String screen = screenText();
        assertTrue(screen, screen.contains("Upcoming"));
        assertFalse(screen, screen.contains("Nothing here yet"));
    }

    @Test
    public void rowsNotSelectableIgnoreTapsAndDisabledRefreshStops() {
        js(SCRIPT);
        // The only row overrides isSelectable from row(), so the tap below lands on a row that
        // must not report a selection.
        js("openList('Reports', [Object.assign(row('sectionHeader', {title: 'This month'}), {isSelectable: false})])");
        RecyclerView list = list();
        View first = list.getChildAt(0);
        touch(list, MotionEvent.ACTION_DOWN, first.getX() + 5, first.getY() + 5);
        touch(list, MotionEvent.ACTION_UP, first.getX() + 5, first.getY() + 5);
        idle();
        // The events list must be empty: the tap reports nothing, and the touch did not start a
        // refresh.
        assertEquals("[]", json("page.events"));

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        // The spinner is started from Java so the test can check that disabling refresh from the
        // script also stops a refresh already running.
        refresh.setRefreshing(true);
        js("model({setPullToRefreshEnabled: false})");
        assertFalse(refresh.isRefreshing());
        assertFalse(refresh.isEnabled());
    }

    /** A long press on the row, then a pick of the context menu's Delete, its only item. */
    private void longPressAndDelete(int index) {
        View row = list().getChildAt(index);
        // Only ACTION_DOWN is sent, so the press is still held when the clock moves on.
        touch(list(), MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5);
        // Moving the clock a full second passes the long-press timeout, which opens the context
        // menu.
        advance(1000);
        // The menu is the popup window the application opened most recently, taken from
        // Robolectric's shadow of the application.
        ListView menu = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        idle();
    }

    @Test
    public void aListSentWhileADeleteWaitsIsDroppedWhenTheDeleteIsCancelled() {
        js(SCRIPT);
        // report() makes deletable report rows. The label and the delete handler are set after the
        // rows, so the page opens before delete is configured.
        js("function report(title) { return Object.assign(row('report', {title: title, status: 'open', amount: '$1'}), {isDeletable: true}); }"
                + "openList('Reports', [report('A'), report('B')]);"
                + "model({deleteActionLabel: 'Delete'}); model({setOnItemDeleteSelected: function (i) { page.events.push('delete ' + i); }})");
        // This long-presses "B" at index 1 and picks Delete, which pushes "delete 1" and leaves
        // the page waiting for completeDeleteAnimation.
        longPressAndDelete(1);
        // A list that arrives while the delete is pending is held back. Cancelling with
        // shouldDelete false must discard it, so "Stale" is never shown.
        js("model({setListItems: [report('Stale')]});"
                + "method('completeDeleteAnimation', {shouldDelete: false, index: 1, shouldDeleteSectionHeader: false})");
        // A list sent after the cancel applies at once, giving three rows.
        js("model({setListItems: [report('A'), report('B'), report('C')]})");
        longPressAndDelete(1);
        js("method('completeDeleteAnimation', {shouldDelete: true, index: 1, shouldDeleteSectionHeader: false})");
        advance(1000);
        // Each confirmed pick reports the index it was made on. Confirming the second delete takes
        // the list from 3 rows to 2.
        assertEquals("[\"delete 1\",\"delete 1\"]", json("page.events"));
        assertEquals(2, list().getAdapter().getItemCount());
        assertFalse(screenText().contains("Stale"));
    }

    @Test
    public void eachCardShowsItsWalletButtonOnceItsOwnTokensAreChecked() {
        js(SCRIPT);
        // The two cards carry different token lists, so each card's button depends on checking its
        // own tokens.
        js("openList('Card', [row('CardViewCell', {cardNumber: '1111', shouldShowAddToWalletButton: true, tokenReferenceIdList: ['t1', 't2']}),"
                + " row('CardViewCell', {cardNumber: '2222', shouldShowAddToWalletButton: true, tokenReferenceIdList: ['t3']})])");
        idle();
        // Both the first and the second card must show their wallet button after idle.
        for (int i = 0; i < 2; i++) {
            assertEquals("card " + i, View.VISIBLE, list().getChildAt(i).findViewById(R.id.add_to_wallet_button).getVisibility());
        }
    }

    @Test
    public void aNumberFieldSendsItsValueWhenLeft() {
        js(SCRIPT);
        // The value callback pushes into the global values array, which json reads back
        // afterwards.
        js("var values = []; openList('GroupPolicies', [row('generic_number_input_item', {title: 'Seats', value: 5,"
                + " onValueChangedCallback: function (v) { values.push(v); }})])");
        EditText field = list().getChildAt(0).findViewById(R.id.number_input_view);
        // The field must have focus first, so that clearFocus counts as leaving it and sends the
        // value.
        field.requestFocus();
        // 3000000000 is above Integer.MAX_VALUE (2147483647), so the value only arrives intact if
        // it is passed on as a wider number.
        field.setText("3000000000");
        field.clearFocus();
        // Exactly one value must be sent, for the single time focus left the field.
        assertEquals("[3000000000]", json("values"));
    }
}
