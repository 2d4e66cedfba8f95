/*
 * Tests that open the ExpenseView page from JavaScript with lists of typed rows and check how the
 * rows render, which user actions reach the script's callbacks, and how errors in row types, row
 * updates and view methods are reported. HELPERS defines row, which wraps a type and its data with
 * a controllerID that defaults to the type. It also defines open, which pushes the page without
 * animation, sets the rows in onCreate and keeps the page id in pageId, plus builders for
 * main-details and toggle rows that record into calls. EXPENSE and GPS each append an open call to
 * HELPERS, so running one of them starts with an empty calls array.
 */
package yapl.android.navigation.views.expensepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.me.mobiexpensifyg.AppTestCase;
import org.me.mobiexpensifyg.adhoc.R;
import org.robolectric.annotation.Config;

import yapl.android.navigation.views.custom.AmountEditText;

/**
 * The "ExpenseView" page as a script opens and drives it: an expense (ExpenseController) and the
 * GPS page (GPSController). A tall screen keeps every row of a page in view.
 */
@Config(qualifiers = "w360dp-h1400dp")
public class ExpensePageTest extends AppTestCase {
    /** Script helpers: row(type, data, controllerID) builds a row, open(name, rows) pushes a page. */
    private static final String HELPERS = "var calls = [], pageId;"
            + "function row(type, data, cid) { return {type: type, controllerID: cid || type, isSelectable: false,"
            + "  isDeletable: false, isReadonly: false, data: data}; }"
            + "function open(name, rows) { return yapl.call('yaplNavigationManagerBridge', 'pushView',"
            + "  {viewName: 'ExpenseView', name: name, isJavascriptUI: false, isAnimated: false},"
            + "  {onCreate: function (id) { pageId = id;"
            + "    yapl.call('yaplViewManagerBridge', 'setViewModel', id, {setListItems: rows}); }}); }"
            + "function mainDetails(amount) { return row('expense.main_details', {dateTitle: 'Date', date: 'Mar 4, 2024',"
            + "  onDateChangedCallback: function (d) { calls.push('date ' + d); }, hasDateViolation: false,"
            + "  isDateReadOnly: false, currencyTitle: 'Currency', currency: 'USD', isCurrencyVisible: true,"
            + "  onCurrencySelectedCallback: function () {}, isCurrencyReadonly: false, amountTitle: 'Total amount',"
            + "  amount: amount, amountCurrencyLabel: '$', isAmountReadonly: false, isAmountEditable: true,"
            + "  onAmountChangedCallback: function (t) { calls.push('typed ' + t); },"
            + "  onAmountFocusChangedCallback: function (f, t) { calls.push('focus ' + f + ' ' + t); },"
            + "  hasAmountViolation: false, hasDuplicateExpenseViolation: false}); }"
            + "function toggle(state) { return row('generic.toggle', {title: 'Reimbursable', toggleState: state,"
            + "  hasViolation: false, isSectionHeader: false, isSectionFooter: false,"
            + "  onToggleChangedCallback: function (s) { calls.push('toggle ' + s); }}); }";

    /**
     * Seven rows in this order put the main details at index 1 and the toggle at index 6, the
     * indexes the update test targets.
     */
    private static final String EXPENSE = HELPERS + "open('ExpenseController', ["
            + "row('expense.header', {title: 'Ana Lopez', expenseType: 'expense', expenseTypeDetails: 'Cash', status: 'open'}),"
            + "mainDetails('12.50'),"
            + "row('generic.input_field', {title: 'Merchant', text: 'Blue Bottle Coffee', hasViolation: false}),"
            + "row('generic.selector', {title: 'Category', text: 'Meals', hasViolation: false, isRequired: false}),"
            + "row('expense.receipt', {onReceiptSelectedCallback: function () { calls.push('receipt'); },"
            + "  expenseType: 'expense', hasViolation: true}),"
            + "row('expense.violations', {violationTitle: 'Over the limit', violationSubTitle: 'Meals are limited to $10',"
            + "  resolvableMessage: 'Resolve', onButtonTappedCallback: function () { calls.push('resolve'); }}),"
            + "toggle(false)])";

    /**
     * Header, distance and footer rows; the footer's button records 'stop'.
     */
    private static final String GPS = HELPERS + "open('GPSController', ["
            + "row('expense.header', {title: 'Ana Lopez', expenseType: 'expense', status: 'open'}),"
            + "row('gps.distance', {distanceTraveled: '12.4', distanceUnit: 'mi'}),"
            + "row('gps.footer', {actionButtonTitle: 'Stop', onActionButtonTappedCallback: function () { calls.push('stop'); }})])";

    @Test
    public void expensePageShowsHeaderMainDetailsReceiptAndViolation() {
        // The push returns true once the page has been created with its rows.
        assertEquals(Boolean.TRUE, js(EXPENSE).getBoolValue());
        String screen = screenText();
        // The header's status 'open' must show as 'Open'.
        for (String text : new String[]{"Ana Lopez", "Open", "Cash", "Date", "Mar 4, 2024", "USD", "Total amount", "12.50",
                "Merchant", "Blue Bottle Coffee", "Category", "Meals", "Over the limit", "Meals are limited to $10", "Resolve"}) {
            assertTrue(text + " missing from\n" + screen, screen.contains(text));
        }
        // the receipt row shows its placeholder and answers taps; so does the violation's button
        activity.findViewById(R.id.receipt_image).performClick();
        activity.findViewById(R.id.resolve_button).performClick();
        assertEquals("[\"receipt\",\"resolve\"]", json("calls"));
    }

    @Test
    public void typingAnAmountAndLeavingTheFieldReportsTheNewValue() {
        js(EXPENSE);
        // The amount field is a wrapper; getTextField gives the inner EditText that takes focus
        // and text.
        EditText amount = ((AmountEditText) activity.findViewById(R.id.amount_edit_text)).getTextField();
        amount.requestFocus();
        amount.setText("42.10");
        amount.clearFocus();
        idle();
        // Gaining focus reports the old amount, the text change is reported, and losing focus
        // reports the new amount.
        assertEquals("[\"focus true 12.50\",\"typed 42.10\",\"focus false 42.10\"]", json("calls"));
    }

    @Test
    public void aToggleRowReportsItsNewState() {
        js(EXPENSE);
        // Two clicks turn the switch on and then off, each reported with the new state.
        activity.findViewById(R.id.toggle_switch).performClick();
        activity.findViewById(R.id.toggle_switch).performClick();
        assertEquals("[\"toggle true\",\"toggle false\"]", json("calls"));
    }

    @Test
    public void gpsPageShowsItsDistanceAndFooterRows() {
        assertEquals(Boolean.TRUE, js(GPS).getBoolValue());
        String screen = screenText();
        assertTrue(screen, screen.contains("Ana Lopez\n") && screen.contains("12.4\nmi\n") && screen.contains("Stop\n"));
        // The footer's action button calls its callback.
        activity.findViewById(R.id.action_button).performClick();
        assertEquals("[\"stop\"]", json("calls"));
    }

    @Test
    public void anUnknownRowTypeIsReported() {
        // while the page opens (its onCreate sets the rows): the push fails and says why
        assertEquals(Boolean.FALSE, js(HELPERS + "open('ExpenseController', [row('expense.mystery', {})])").getBoolValue());
        // The failure is logged with the unknown type's name, while the push itself returns false.
        assertTrue(log(), log().contains("pushView failed: Unable to handle model of type expense.mystery"));
        // on a page that is open: the command throws the delegate's error
        js(GPS);
        // With a page already open, the same kind of unknown type makes the setViewModel call
        // throw to the Java caller, with the bare message.
        RuntimeException error = assertThrows(RuntimeException.class, () -> js(
                "yapl.call('yaplViewManagerBridge', 'setViewModel', pageId, {setListItems: [row('gps.mystery', {})]})"));
        assertEquals("Unable to handle model of type gps.mystery", error.getMessage());
    }

    @Test
    public void rowsDrawnFromTheModelReportNothingAndOnlyAmountsAreTaken() {
        js(EXPENSE);
        // a row rebound from the model (a run of rows with one controllerID) changes without a report
        js("yapl.call('yaplViewManagerBridge', 'setViewModel', pageId, {updateListItems: {listItemControllerID: 'generic.toggle',"
                + " firstListItemIndex: 6, updatedListItems: [toggle(true)], updateModelOnly: false}})");
        // Replaces the main-details run at index 1 with an amount of 99.00.
        js("yapl.call('yaplViewManagerBridge', 'setViewModel', pageId, {updateListItems: {listItemControllerID: 'expense.main_details',"
                + " firstListItemIndex: 1, updatedListItems: [mainDetails('99.00')], updateModelOnly: false}})");
        assertTrue(((android.widget.Switch) activity.findViewById(R.id.toggle_switch)).isChecked());
        EditText amount = ((AmountEditText) activity.findViewById(R.id.amount_edit_text)).getTextField();
        assertEquals("99.00", amount.getText().toString());
        // Neither rebind fires the toggle or amount callbacks.
        assertEquals("[]", json("calls"));
        // typing that is not an amount of at most two decimals is taken back, unreported
        amount.setText("99.001");
        amount.setText("-5");
        // '99.001' has three decimals and '-5' is negative, so both are taken back to 99.00.
        assertEquals("99.00", amount.getText().toString());
        assertEquals("[]", json("calls"));
        // a run may only be replaced one row for one
        IllegalStateException error = assertThrows(IllegalStateException.class, () -> js(
                "yapl.call('yaplViewManagerBridge', 'setViewModel', pageId, {updateListItems: {listItemControllerID: 'generic.toggle',"
                + " firstListItemIndex: 6, updatedListItems: [toggle(true), toggle(false)], updateModelOnly: false}})"));
        // Replacing the one-row toggle run with two rows gives the count change 1 to 2 in the
        // message.
        assertTrue(error.getMessage(), error.getMessage().contains("have changed from 1 to 2"));
    }

    @Test
    public void selectableRowsAndViewMethodsAnswerTheScript() {
        // Only the label row is made selectable; the state row at index 0 is not.
        js(HELPERS + "var r = row('generic.label_field', {title: 'Notes', text: 'Team lunch'}); r.isSelectable = true;"
                + "open('ExpenseController', [row('expense.state', {title: 'Approved', message: 'By Sam'}), r]);"
                + "yapl.call('yaplViewManagerBridge', 'setViewModel', pageId, {setOnItemSelected: function (i) { calls.push('row ' + i); }})");
        assertTrue(screenText().contains("Approved\nBy Sam\nNotes\nTeam lunch\n"));
        // The page's controller is fetched from the view manager by the id the script stored, so
        // its rows can be clicked directly.
        ExpenseViewController page = (ExpenseViewController) yapl.android.managers.ViewManager.getInstance()
                .getView(Integer.parseInt(json("pageId")));
        page.performViewHolderClick(page.recyclerView.getChildAt(0));
        page.performViewHolderClick(page.recyclerView.getChildAt(1));
        // Only the second click is reported, with index 1, so clicking the row that is not
        // selectable does nothing.
        assertEquals("[\"row 1\"]", json("calls"));
        // invokeViewMethod returns true for a method the page has, and false with a log line for
        // one it lacks.
        assertEquals("true", json("yapl.call('yaplViewManagerBridge', 'invokeViewMethod', pageId, 'setupControlBanner', {})"));
        assertEquals("false", json("yapl.call('yaplViewManagerBridge', 'invokeViewMethod', pageId, 'shake', {})"));
        assertTrue(log().contains("Unable to invoke method named: shake"));
    }
}
