/*
 * Tests that open non-scripted screens from JavaScript through the navigation bridge, fill them
 * with a view model, check what they render and check the callbacks they fire back into the
 * script. Every test first runs SCRIPT, which starts a fresh calls array, defines f to build
 * recording callbacks, defines open to push a view, and defines vm and page to act on the id that
 * open stores. calls() reads and empties that array, so each assertion sees only the callbacks
 * since the previous read. Clicks and page changes are followed by advance before the screen is
 * read.
 */
package yapl.android.navigation.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.canhub.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.me.mobiexpensifyg.AppTestCase;
import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.managers.navigation.NavigationManager;

/**
 * The screens opened by viewName (modals, step pages, user details, rewards, drop-down menu),
 * driven from scripts as the app's script drives them.
 */
public class OtherScreensTest extends AppTestCase {

    /**
     * f(n) returns a callback that records n, followed by its arguments joined with '|' if it gets
     * any: called with ('CHOOSE_REASON', 'damaged', '', 0) it pushes 'step
     * CHOOSE_REASON|damaged||0'. open sets the model only inside onCreate because that is where
     * the view id arrives, and it keeps the id in the global id, so vm and page always target the
     * most recently opened screen.
     */
    private static final String SCRIPT = "var calls = [], id;"
            + "function f(n) { return function () { calls.push(n + (arguments.length ? ' ' + Array.prototype.slice.call(arguments).join('|') : '')); }; }"
            + "function open(how, viewName, model) {"
            + "  yapl.call('yaplNavigationManagerBridge', how, {viewName: viewName, name: viewName, isJavascriptUI: false}, {onCreate: function (i) {"
            + "    id = i; if (model) yapl.call('yaplViewManagerBridge', 'setViewModel', i, model); }}); }"
            + "function vm(model) { return yapl.call('yaplViewManagerBridge', 'setViewModel', id, model); }"
            + "function page(args) { return yapl.call('yaplViewManagerBridge', 'invokeViewMethod', id, 'transitionToPage', args); }";

    /**
     * Asks the navigation manager each time, so after a push or dismiss it follows the current
     * screen rather than one held from earlier.
     */
    private View screen() {
        return NavigationManager.getInstance().getActiveView().getView();
    }

    /**
     * Looks the id up in the current screen, clicks it, then advances by 1000 so the click's
     * callbacks and transitions are done before the caller asserts.
     */
    private void click(int id) {
        screen().findViewById(id).performClick();
        advance(1000);
    }

    /**
     * Reads the recorded callbacks as JSON, then empties the array: two clicks give
     * ["delete","keep"], and the next read starts again from [].
     */
    private String calls() {
        String calls = json("calls");
        js("calls = []");
        return calls;
    }

    // viewName, its data, what it shows, its buttons and what each calls back
    private static final Object[][] MODALS = {
            {"GenericWarningModalView", "{titleText: 'Careful', messageText: 'It deletes', warningText: 'No', boldWarningText: 'undo.',"
                    + " listBulletPoints: ['one'], confirmButtonText: 'Delete', ignoreButtonText: 'Keep',"
                    + " confirmButtonClickCallback: f('delete'), ignoreButtonClickCallback: f('keep')}",
                    new String[]{"Careful", "It deletes", "▪ one", "No undo.", "Delete", "Keep"},
                    new int[]{R.id.confirm_button, R.id.ignore_button}, "[\"delete\",\"keep\"]"},
            {"ValidateCodeModalView", "{confirmButtonClickCallback: f('code')}",
                    new String[]{"Enter the 6-digit code", "Confirm"},
                    new int[]{R.id.validate_code_modal_confirm_button}, "[\"code 12345\"]"},
            {"CreateGroupPolicyPlanModalView", "{title: 'Pick a plan',"
                    + " collect: {title: 'Collect', description: 'Simple', priceText: '$5', iconName: 'policy_collect_plan', onButtonPressedCallback: f('collect')},"
                    + " control: {title: 'Control', description: 'Advanced', priceText: '$9', iconName: 'policy_control_plan', onButtonPressedCallback: f('control')}}",
                    new String[]{"Pick a plan", "Collect", "Simple", "$5", "Control", "Advanced", "$9", "Cancel"},
                    new int[]{R.id.collect_rounded_outline_container, R.id.control_rounded_outline_container}, "[\"collect\",\"control\"]"},
            {"BottomDrawerModalView", "{titleText: 'Rate us', messageText: 'Like it?', confirmButtonText: 'Yes', cancelButtonText: 'No',"
                    + " confirmButtonClickCallback: f('yes'), cancelButtonClickCallback: f('no')}",
                    new String[]{"Rate us", "Like it?", "Yes", "No"},
                    new int[]{R.id.confirm_btn, R.id.cancel_btn}, "[\"yes\",\"no\"]"},
            {"GenericTwoChoiceModalView", "{titleText: 'Free trial', messageText: 'Start now', confirmButtonText: 'Start', ignoreButtonText: 'Later',"
                    + " iconImageResourceName: 'inbox_freetrial', confirmButtonClickCallback: f('start'), ignoreButtonClickCallback: f('later')}",
                    new String[]{"Free trial", "Start now", "Start", "Later"},
                    new int[]{R.id.confirm_btn, R.id.ignore_btn}, "[\"start\",\"later\"]"},
    };

    /**
     * Each MODALS row goes through the same cycle: open it with its data, check each expected text
     * is a whole line, click its buttons in order, compare the recorded callbacks, then dismiss
     * it. The page count read first lets the end check that the plan modal's cancel button leaves
     * no modal behind.
     */
    @Test
    public void eachModalShowsItsModelAndCallsTheScriptBackOnEachButton() {
        js(SCRIPT);
        // Page count before any modal, compared at the end to show that the last modal was closed
        // by its cancel button.
        String pages = json("yapl.call('yaplNavigationManagerBridge', 'getPagesCount')");
        for (Object[] modal : MODALS) {
            // The row's data is spliced in as JavaScript source, so its f(...) callbacks are
            // created in the script and record into calls.
            js("open('pushModalView', '" + modal[0] + "', {data: " + modal[1] + "})");
            String shown = screenText();
            for (String text : (String[]) modal[2]) {
                // Requiring a newline after the text makes each expected string a whole line: the
                // warning and bold warning texts must appear joined as 'No undo.', and the bullet
                // item as '▪ one'.
                assertTrue(modal[0] + " shows " + text + " in:\n" + shown, shown.contains(text + "\n"));
            }
            // The code modal keeps its confirm button disabled for five characters and enables it
            // at six: '12345' leaves it disabled, '012345' enables it.
            if (modal[0].equals("ValidateCodeModalView")) {
                EditText code = screen().findViewById(R.id.validate_code_modal_page_edit_text);
                code.setText("12345");
                assertFalse(screen().findViewById(R.id.validate_code_modal_confirm_button).isEnabled());
                code.setText("012345");
                assertTrue(screen().findViewById(R.id.validate_code_modal_confirm_button).isEnabled());
            }
            // Buttons are clicked in array order, so the expected calls list their callbacks in
            // that same order.
            for (int button : (int[]) modal[3]) {
                click(button);
            }
            assertEquals(modal[4], calls());
            // Each modal is dismissed before the next one opens, so screen() and screenText() see
            // only the new one.
            js("yapl.call('yaplNavigationManagerBridge', 'dismissModal')");
            advance(1000);
        }
        // the overlay and the plan modal's cancel leave the modal
        js("open('pushModalView', 'CreateGroupPolicyPlanModalView', {data: " + MODALS[2][1] + "})");
        // Cancel on the plan modal is a button with no script callback; it closes the modal on its
        // own.
        click(R.id.cancel_button);
        // Equal counts mean the push and the cancel balanced out.
        assertEquals(pages, json("yapl.call('yaplNavigationManagerBridge', 'getPagesCount')"));
    }

    @Test
    public void cardReplacementMovesForwardAndBackAndHandsTheReasonAndAddressToTheScript() {
        // The step view is opened with a recording callback and sent to its first page through
        // transitionToPage; the reasons model is kept in a variable so the test can return to that
        // page later.
        js(SCRIPT + "open('pushView', 'CardReplacementStepView', {callback: f('step')});"
                + "var reasons = {page: 'CHOOSE_REASON', stepMessage: 'Why?', nextButtonText: 'Next', reasonList: [{name: 'Lost', code: 'lost'}, {name: 'Damaged', code: 'damaged'}]};"
                + "page(reasons)");
        advance(1000);
        ((Spinner) screen().findViewById(R.id.reason_spinner)).setSelection(1);
        advance(100);
        click(R.id.submit_button);
        // Callback arguments are page, reason code, address JSON and code; on the reason page the
        // address is empty and the code 0, and spinner index 1 gives 'damaged'.
        assertEquals("[\"step CHOOSE_REASON|damaged||0\"]", calls());

        // transitionToPage answers true when it accepts the model and switches page.
        assertEquals("true", json("page({page: 'CONFIRM_ADDRESS', stepMessage: 'Where?', instructions: 'Check it', nextButtonText: 'Confirm',"
                + " addressData: {street: '1 Main St', city: 'Springfield'}})"));
        advance(1000);
        assertTrue(screenText().contains("Check it\n1 Main St\nSpringfield\nConfirm\n"));
        ((TextView) find("Springfield")).setText("Shelbyville");
        click(R.id.submit_button);
        // On the address page the reason slot holds the text 'Reason code error' instead of a
        // code, and the address comes back as JSON with the edited city, so the field is read at
        // submit time.
        assertEquals("[\"step CONFIRM_ADDRESS|Reason code error|{\\\"street\\\":\\\"1 Main St\\\",\\\"city\\\":\\\"Shelbyville\\\"}|0\"]", calls());

        // back to the first page, then on to the code
        assertEquals("true", json("page(reasons)"));
        advance(1000);
        // Going back to the reasons page shows the spinner at its first entry, 'Lost', again.
        assertTrue(screenText().contains("Why?\nLost\nNext\n"));
        assertEquals("true", json("page({page: 'CONFIRMATION', stepMessage: 'Enter the code', nextButtonText: 'Done'})"));
        advance(1000);
        // the button waits for six digits
        assertFalse(screen().findViewById(R.id.submit_button).isEnabled());
        ((EditText) screen().findViewById(R.id.card_replacement_page_edit_text)).setText("12345");
        assertFalse(screen().findViewById(R.id.submit_button).isEnabled());
        ((EditText) screen().findViewById(R.id.card_replacement_page_edit_text)).setText("123456");
        assertTrue(screen().findViewById(R.id.submit_button).isEnabled());
        click(R.id.submit_button);
        // The confirmation page hands over the six typed digits as the last argument, with an
        // empty address.
        assertEquals("[\"step CONFIRMATION|Reason code error||123456\"]", calls());

        // an unknown page or an incomplete model leaves the shown page as it is
        assertEquals("false", json("page({page: 'confirmation', stepMessage: 'x', nextButtonText: 'y'})"));
        assertEquals("false", json("page({page: 'CHOOSE_REASON', stepMessage: 'x'})"));
        advance(1000);
        // After two refusals the confirmation page is still the one shown.
        assertTrue(screenText().contains("Enter the code\n"));
    }

    @Test
    public void twoFactorSetupWalksItsPages() {
        // The setup view is opened with password setup included and starts on the SET_PASSWORD
        // page.
        js(SCRIPT + "open('pushView', 'TwoFactorAuthenticationSetupView', {shouldIncludePasswordSetup: true, callback: f('step')});"
                + "page({page: 'SET_PASSWORD', stepMessage: 'Set a password', nextButtonText: 'Next'})");
        advance(1000);
        ((EditText) screen().findViewById(R.id.twofa_password_edit_text)).setText("pw1");
        ((EditText) screen().findViewById(R.id.twofa_confirm_password_edit_text)).setText("pw2");
        click(R.id.submit_button);
        // Callback arguments are page, code, password and confirmation; with no code entered, the
        // code slot holds 'Confirmation code error', and mismatched passwords are passed on as
        // typed.
        assertEquals("[\"step SET_PASSWORD|Confirmation code error|pw1|pw2\"]", calls());

        js("page({page: 'RECOVERY_CODES', stepMessage: 'Keep these', nextButtonText: 'Next', recoveryCodes: ['aaaa-1111', 'bbbb-2222']})");
        advance(1000);
        // The step labels Password, Recovery, Verify and Done come before the page's own texts and
        // each recovery code on its own line.
        assertTrue(screenText().contains("Password\nRecovery\nVerify\nDone\nKeep these\naaaa-1111\nbbbb-2222\nNext\n"));
        click(R.id.submit_button);
        // On the recovery page the password slots hold 'Password error' and 'Confirm password
        // error' instead of the earlier entries.
        assertEquals("[\"step RECOVERY_CODES|Confirmation code error|Password error|Confirm password error\"]", calls());

        js("page({page: 'SETUP_2FA', stepMessage: 'Enter the key', nextButtonText: 'Verify', secretKey: 'JBSWY3DP'})");
        advance(1000);
        // The verify button starts disabled until a code is typed.
        assertFalse(screen().findViewById(R.id.submit_button).isEnabled());
        ((EditText) screen().findViewById(R.id.twofa_code_edit_text)).setText("654321");
        click(R.id.submit_button);
        assertEquals("[\"step SETUP_2FA|654321|Password error|Confirm password error\"]", calls());

        assertEquals("true", json("page({page: 'CONFIRMATION', stepMessage: 'It is on', nextButtonText: 'Done'})"));
        advance(1000);
        assertTrue(screenText().contains("It is on\nDone\n"));

        // a page asked for while the last one still slides in replaces that one
        json("[page({page: 'SETUP_2FA', stepMessage: 'Enter the key', nextButtonText: 'Verify', secretKey: 'JBSWY3DP'}),"
                + " page({page: 'RECOVERY_CODES', stepMessage: 'Keep these', nextButtonText: 'Next', recoveryCodes: ['cccc-3333']})]");
        advance(1000);
        String screen = screenText();
        // Only the second of two back-to-back requests is left showing: its recovery code appears,
        // and neither the SETUP_2FA text nor the earlier confirmation text remains.
        assertTrue(screen, screen.contains("cccc-3333") && !screen.contains("Enter the key") && !screen.contains("It is on"));
        click(R.id.submit_button);
        String step = calls();
        assertTrue(step, step.startsWith("[\"step RECOVERY_CODES|"));
    }

    @Test
    public void userDetailsFormHandsTheTypedTextsToTheScriptWhichRefusesAnEmptyRequiredFieldOnSave() {
        // The script keeps each field's latest text in fields through onTextChangedCallback. save
        // refuses with the first empty field's title, or else records both names. The toolbar's
        // Save button calls save.
        js(SCRIPT + "var fields = {}; function field(title, text) { fields[title] = text;"
                + " return {type: 'generic.input_field', controllerID: 'c', isSelectable: false, isDeletable: false, isReadonly: false,"
                + " data: {title: title, text: text, hasViolation: false, onTextChangedCallback: function (t) { fields[title] = t; }}}; }"
                + "function save() { for (var t in fields) if (!fields[t]) return calls.push('refused ' + t); calls.push('saved ' + fields['First name'] + ' ' + fields['Last name']); }"
                + "yapl.call('yaplNavigationManagerBridge', 'pushView', {viewName: 'UserDetailsFormView', name: 'form', isJavascriptUI: false,"
                + " toolbar: {text: 'Your details', buttons: [{text: 'Save', onClick: save}]}}, {onCreate: function (i) {"
                + " yapl.call('yaplViewManagerBridge', 'setViewModel', i, {setListItems: [field('First name', 'Ann'), field('Last name', '')]}); }})");
        assertTrue(screenText().contains("Your details\n"));
        assertTrue(screenText().contains("First name\nAnn\nLast name\n"));
        tap("Save");
        // 'Last name' starts empty, so the first save is refused with that title.
        assertEquals("[\"refused Last name\"]", calls());

        RecyclerView list = screen().findViewById(R.id.recycler_view);
        EditText lastName = list.getChildAt(1).findViewById(R.id.edit_text);
        // The second row's text field is focused and filled the way a user would, before Save is
        // tapped again.
        lastName.requestFocus();
        lastName.setText("Lee");
        tap("Save");
        // The typed text reached fields through the row's callback, so save now records both
        // names.
        assertEquals("[\"saved Ann Lee\"]", calls());
    }

    /** A red PNG image of that size in the app's files. */
    private File redImageFile(int width, int height) throws Exception {
        // A solid red ARGB_8888 bitmap is written as a full-quality PNG to a fixed name, so each
        // call overwrites the previous file.
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        File file = new File(activity.getFilesDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void theUsersOwnAvatarLoadsWithARemoveButton() throws Exception {
        File file = redImageFile(40, 40);
        // The avatar row gets the file's absolute path as avatar and an empty defaultAvatar.
        js(SCRIPT + "yapl.call('yaplNavigationManagerBridge', 'pushView', {viewName: 'UserDetailsFormView', name: 'form', isJavascriptUI: false}, {onCreate: function (i) {"
                + " yapl.call('yaplViewManagerBridge', 'setViewModel', i, {setListItems: [{type: 'generic.avatar_selector', controllerID: 'c', isSelectable: false,"
                + " isDeletable: false, isReadonly: false, data: {avatar: '" + file.getAbsolutePath() + "', defaultAvatar: ''}}]}); }})");
        // Waits for the Remove photo button, then checks that the image view holds a drawable.
        waitFor(() -> screenText().contains("Remove photo"));
        advance(1000);
        assertTrue(((ImageView) screen().findViewById(R.id.avatar_image)).getDrawable() != null);
    }

    @Test
    public void cropPageCropsTheImageFileToASquareAndHandsItBackAsJpeg() throws Exception {
        // A 60 by 30 picture is wider than tall, so a square crop can be at most 30 pixels on a
        // side.
        File file = redImageFile(60, 30);
        js(SCRIPT + "var cropped; open('pushView', 'UserDetailsFormView', {setOnImageCropped: function (jpeg) { cropped = jpeg; }});"
                + "yapl.call('yaplViewManagerBridge', 'invokeViewMethod', id, 'openCropView', {filename: '" + file.getAbsolutePath() + "'})");
        CropImageView cropper = screen().findViewById(R.id.cropImageView);
        // The crop button is pressed only once the cropper has an image to crop.
        waitFor(() -> cropper.getCroppedImage() != null);
        click(R.id.toolbar_crop);
        waitFor(() -> js("cropped").getStringValue() != null);

        // The script receives the crop as base64 JPEG bytes, decoded here back into a bitmap.
        byte[] jpeg = Base64.decode(js("cropped").getStringValue(), Base64.DEFAULT);
        Bitmap result = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(result.getWidth(), result.getHeight());
        assertTrue(result.getWidth() > 0 && result.getWidth() <= 30);
        // The centre pixel is checked within loose bounds because JPEG compression shifts pure red
        // slightly.
        int middle = result.getPixel(result.getWidth() / 2, result.getHeight() / 2);
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 60 && Color.blue(middle) < 60);
        // After cropping, the form is the active view again, so the crop page has closed.
        assertEquals("UserDetailsFormView", NavigationManager.getInstance().getActiveView().getName());
    }

    @Test
    public void rewardPageListsItsRewards() {
        // Two expense rows; the first has an image path, the second an empty one.
        js(SCRIPT + "open('pushView', 'RewardExpenseView', {data: {rewardAmount: '$12.00', header: 'Earned by', footer: 'Paid monthly',"
                + " merchantNames: ['Cafe', 'Taxi'], expenseAmounts: ['$4.00', '$8.00'], imagePaths: ['receipts/none.jpg', '']}})");
        assertTrue(screenText().contains("$12.00\nEarned by\nCafe\n$4.00\nTaxi\n$8.00\nPaid monthly\n"));
        // the header's trophy and, for a row without its own image, the default receipt
        assertTrue(((ImageView) screen().findViewById(R.id.rewardHeaderImage)).getDrawable() != null);
        // The receipt image is looked up from the parent of the Cafe text, so it belongs to that
        // row.
        assertTrue(((ImageView) ((View) find("Cafe").getParent()).findViewById(R.id.expenseReceipt)).getDrawable() != null);
    }

    @Test
    public void dropDownMenuShowsHeaderItemsAndSeparatorsAndReturnsThePickedItem() {
        // Four items: a header, an item, a separator and another item; vm sets the selection
        // callback after the list is set.
        js(SCRIPT + "open('presentDropDownMenu', 'DropDownMenuView', {setListItems: [{type: 'DropDownHeaderCellIdentifier', text: 'Create'},"
                + " {type: 'DropDownCellIdentifier', text: 'Expense', iconType: 'cem_expense'}, {type: 'DropDownSeparatorCellIdentifier'},"
                + " {type: 'DropDownCellIdentifier', text: 'Report', iconType: 'crm_report'}]}); vm({setOnItemSelected: f('picked')})");
        assertTrue(screenText().contains("Create\nExpense\nReport\n"));
        RecyclerView list = screen().findViewById(R.id.recycler_view);
        // The separator is a row of its own, so there are four children although only three texts
        // show.
        assertEquals(4, list.getChildCount());
        tap("Report");
        advance(1000);
        // The callback gets the position among all four rows, separator included, so Report is 3.
        assertEquals("[\"picked 3\"]", calls());
    }
}
