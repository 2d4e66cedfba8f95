package yapl.android.navigation.views.inbox;

import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.me.mobiexpensifyg.AppTestCase;
import org.me.mobiexpensifyg.adhoc.R;
import org.robolectric.annotation.Config;

/**
 * The inbox tab as a script drives it: filled through the tab's onCreate id and setViewModel,
 * its cards tapped as a user would. The screen is tall enough for every card at once.
 */
@Config(qualifiers = "h4000dp")
public class InboxTest extends AppTestCase {
    private static final String TASKS = "["
            + "{type: 'MultipleChoice', title: 'Pick one', message: 'Which fruit?', choices: [{text: 'Apples'}, {text: 'Pears'}]},"
            + "{type: 'OneTextInput', title: 'Your email', message: 'Type it', data: {placeholder: 'Email', buttonText: 'Send', inputType: 'email'}},"
            + "{type: 'AddDepositAccount', title: 'Deposit account', message: 'hidden', buttonText: 'Add account'},"
            + "{type: 'NoSuchTask', title: 'Ghost card'},"
            + "{type: 'PromoteInvoices', title: 'Invoices', message: 'Bill clients', buttonText: 'Try invoices'},"
            + "{type: 'VerticalMultipleChoice', title: 'Reimburse?', message: 'How', choices: [{text: 'Online', description: 'Direct deposit', value: 'reimburseYes'}, {text: 'Never', value: 'reimburseNo'}]},"
            + "{type: 'CompanySize', title: 'Company size', message: 'How big', choices: [{text: '1-5', value: '1-5'}, {text: '6-50', value: '6-50'}]},"
            + "{type: 'CollectPersonalDetails', title: 'About you', message: 'Your name', buttonText: 'Save', firstNameLabel: 'First name', lastNameLabel: 'Last name', firstName: '', lastName: ''},"
            + "{type: 'AcceptUSCardProgramTerms', title: 'Card terms', message: 'Read them', buttonText: 'Accept terms'},"
            + "{type: 'EnableCorporateOffsets', title: 'Offsets', message: 'Go green', buttonText: 'Enable', imageName: 'img_meeting'}"
            + "]";

    /** Opens the inbox tab with TASKS; the cards' calls land in inbox.events. */
    private void openInbox() {
        js("var inbox = {events: []};"
                + "yapl.call('yaplNavigationManagerBridge', 'pushPageForSlidingMenu', {name: 'InboxController'}, {onCreate: function (id) {"
                + "  inbox.id = id;"
                + "  yapl.call('yaplViewManagerBridge', 'setViewModel', id, {"
                + "    setOnTaskSubmit: function (position, value) { inbox.events.push(['submit', position, value]); },"
                + "    setOnTaskDismiss: function (position) { inbox.events.push(['dismiss', position]); },"
                + "    setTasks: " + TASKS + "});"
                + "}});");
    }

    /**
     * The tests share one app start (a second start in the same JVM finds the first one's main
     * screen), so the jobs run in turn here, each on the tasks as opened, and collect failures.
     */
    @Test
    public void theInboxShowsItsCardsAndHandsTheirChoicesBack() {
        openInbox();
        List<String> failures = new ArrayList<>();

        // every card shows its title, text and buttons
        String screen = screenText();
        for (String shown : new String[]{"Pick one", "Which fruit?", "Apples", "Pears", "Your email", "Type it", "Email", "Send",
                "Deposit account", "Add account", "Invoices", "Bill clients", "Try invoices", "Reimburse?", "Online", "Direct deposit",
                "Never", "Company size", "How big", "6-50", "About you", "First name", "Last name", "Save", "Card terms", "Read them",
                "Accept terms", "Offsets", "Go green", "Enable", "Dismiss"}) {
            if (!screen.contains(shown)) {
                failures.add(shown + " is not on the screen");
            }
        }

        // an unknown type is reported, shows nothing and keeps its place
        if (!log().contains("Unknown inbox task type: NoSuchTask (task 3), the task is not shown")) {
            failures.add("the unknown type is not reported: " + log());
        }
        if (screen.contains("Ghost card")) {
            failures.add("the unknown task is shown");
        }

        // a button calls back with its task's position (after the unknown one too) and value
        expectEvents(failures, "[[\"submit\",8,0],[\"submit\",4,0],[\"dismiss\",9]]", "Accept terms", "Try invoices", "Dismiss@last");

        // multiple-choice cards return the option picked
        expectEvents(failures, "[[\"submit\",0,1],[\"submit\",5,1],[\"submit\",6,0]]", "Pears", "Never", "1-5");

        // the personal details card refuses to submit while both names are blank
        EditText lastName = (EditText) find("Last name");
        lastName.setText("  ");
        expectEvents(failures, "[]", "Save");
        lastName.setText("Lovelace");
        expectEvents(failures, "[[\"submit\",7,{\"firstName\":\"\",\"lastName\":\"Lovelace\",\"avatar\":\"\"}]]", "Save");

        // the email field takes text with the email keyboard
        int emailInputType = ((EditText) find("Email")).getInputType();
        if (emailInputType != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)) {
            failures.add("the email field's input type is " + emailInputType);
        }

        // a text card rebound to a task without an image hides the image it showed
        js("function textTask(data) { return {type: 'OneTextInput', title: 'Note', message: 'Type', data: data}; }"
                + "function setTasks(tasks) { yapl.call('yaplViewManagerBridge', 'setViewModel', inbox.id, {setTasks: tasks}); }"
                + "setTasks([textTask({placeholder: 'P', buttonText: 'B', inputType: 'text', imageName: 'inbox_work_email'})])");
        idle();
        View image = activity.findViewById(R.id.generic_imageView);
        boolean shownAtFirst = image.getVisibility() == View.VISIBLE;
        js("setTasks([textTask({placeholder: 'P', buttonText: 'B', inputType: 'text'})])");
        idle();
        if (!shownAtFirst || image.getVisibility() == View.VISIBLE) {
            failures.add("the card's image was shown " + shownAtFirst + ", then " + image.getVisibility());
        }

        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /** Taps the views showing texts (see find), then compares the calls the script got. */
    private void expectEvents(List<String> failures, String expected, String... texts) {
        js("inbox.events = []");
        for (String text : texts) {
            tap(text);
        }
        String events = json("inbox.events");
        if (!expected.equals(events)) {
            failures.add("tapping " + Arrays.toString(texts) + " gave " + events + ", not " + expected);
        }
    }
}
