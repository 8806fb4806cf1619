/*
 * Robolectric tests of the emergency-contact page and the help button on the friends tab: adding,
 * removing and choosing a default contact, sending help to one or all contacts, the contact limit,
 * the server codes 1200 to 1202, and the login and membership gates. Contacts are set up directly
 * through the ItemRepository, while the page under test is driven through its buttons and dialogs.
 * Each result is checked three ways: the toast shown, the backend's stored contacts and help
 * messages, and the LiveData list in the page's view model. Help messages to OFFICE are stored as
 * not delivered, which the tests use to make a send fail.
 */
package com.prisavia.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisavia.location.data.repositories.ItemRepository;
import com.prisavia.location.dialog.AddEmergencyContactDialog;
import com.prisavia.location.dialog.CommonHelpDialog;
import com.prisavia.location.dialog.DelEmergencyContactDialog;
import com.prisavia.location.dialog.UrgentSendFailDialog;
import com.prisavia.location.module.login.LoginCodeActivity;
import com.prisavia.location.module.main.MainActivity;
import com.prisavia.location.module.member.MemberActivity;
import com.prisavia.location.module.urgent.UrgentActivity;
import com.zhuiji.position.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import app.friends.FriendsFragment;
import backend.Model;

public class UrgentTest extends AccountTestBase {

    private static final String ME = "13800000001";
    private static final String MOM = "13900000002";
    /** A landline: the SMS stand-in cannot reach it. */
    private static final String OFFICE = "02088886666";

    private void addContacts(String... phones) {
        ItemRepository contacts = component().trackRepository.get();
        for (String phone : phones) {
            // Each add is awaited, so the contacts reach the server in the order given.
            await(contacts.addItem(phone));
        }
        // The wait ends once the repository's list holds the last phone given.
        waitUntil(() -> contacts.getItems().getValue() != null
                && contacts.getItems().getValue().stream().anyMatch(c -> c.getPhone().equals(phones[phones.length - 1])));
    }

    private static UrgentActivity openUrgent(int rows) {
        UrgentActivity activity = Robolectric.buildActivity(UrgentActivity.class).setup().get();
        // A negative row count skips the wait, for a signed-out page whose list is never expected
        // to load.
        waitUntil(() -> rows < 0 || activity.viewModel.getContacts().getValue() != null
                && activity.viewModel.getContacts().getValue().size() == rows);
        frame();
        return activity;
    }

    private static View row(UrgentActivity activity, int position) {
        // getChildAt indexes the laid-out children, which match adapter positions only while every
        // row is on screen, as with these short lists.
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(position);
    }

    private static void addThroughDialog(UrgentActivity activity, String phone) {
        tap(pageView(activity.getWindow().getDecorView(), R.id.btn_add_contact));
        AddEmergencyContactDialog dialog = shownDialog(AddEmergencyContactDialog.class);
        ((EditText) dialog.findViewById(R.id.et_phone)).setText(phone);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    private static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment(main, FriendsFragment.class);
        // Draining the started activities left over from start-up means later nextStarted calls
        // see only activities the test caused.
        while (nextStarted() != null) {
            frame();
        }
        return main;
    }

    private static View helpButton(MainActivity main) {
        return fragment(main, FriendsFragment.class).getView().findViewById(R.id.btn_help);
    }

    private void makeDefault(String phone) {
        ItemRepository contacts = component().trackRepository.get();
        // Passing true sets the phone as the default, and the wait confirms that the repository's
        // selected contact has changed.
        await(contacts.updateItem(phone, true));
        waitUntil(() -> contacts.findSelected() != null && contacts.findSelected().getPhone().equals(phone));
    }

    private List<Model.HelpMessage> helpTo(String phone) {
        // The backend logs every help message, so each one's recipient and delivered flag can be
        // checked.
        return backend.helpMessages().stream().filter(h -> h.toPhone.equals(phone)).collect(Collectors.toList());
    }

    @Test
    public void addContact() {
        signIn(ME);
        becomeMember();
        UrgentActivity activity = openUrgent(0);

        addThroughDialog(activity, MOM);

        toast("Contact added");
        // The contact reaches the backend before the page's list updates.
        assertEquals(MOM, backend.user(ME).contacts.get(0).phone);
        waitUntil(() -> activity.viewModel.getContacts().getValue().size() == 1);
        frame();
        // With one row the empty-state text is hidden.
        assertTrue(texts(activity.findViewById(R.id.recycler_view)).contains(MOM));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void deleteContact() {
        signIn(ME);
        addContacts(MOM);
        UrgentActivity activity = openUrgent(1);

        // Edit mode reveals the delete button on each row.
        tap(activity.findViewById(R.id.tv_edit));
        row(activity, 0).findViewById(R.id.btn_delete).performClick();
        DelEmergencyContactDialog dialog = shownDialog(DelEmergencyContactDialog.class);
        assertEquals("Remove " + MOM + " from your emergency contacts?",
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();

        toast("Contact removed");
        assertTrue(backend.user(ME).contacts.isEmpty());
        waitUntil(() -> activity.viewModel.getContacts().getValue().isEmpty());
        frame();
        // Once the list is empty, the empty-state text shows again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void setDefaultContact() {
        signIn(ME);
        addContacts(MOM, OFFICE);
        UrgentActivity activity = openUrgent(2);

        // Switching on the second row makes it the default and clears the first, so only one
        // contact is selected at a time.
        row(activity, 1).findViewById(R.id.switch_enabled).performClick();

        toast("Saved");
        assertFalse(backend.user(ME).contacts.get(0).selected);
        assertTrue(backend.user(ME).contacts.get(1).selected);
        waitUntil(() -> activity.viewModel.getContacts().getValue().get(1).isSelected());
    }

    @Test
    public void sendHelpToOneContact() {
        signIn(ME);
        becomeMember();
        addContacts(MOM);
        UrgentActivity activity = openUrgent(1);

        row(activity, 0).findViewById(R.id.btn_send_help).performClick();
        CommonHelpDialog dialog = shownDialog(CommonHelpDialog.class);
        assertEquals("Send a help message with your location to " + MOM + "?",
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.tv_button).performClick();

        toast("Help message sent");
        assertEquals(1, backend.helpMessages().size());
        // One message is stored, and it reached MOM.
        assertTrue(helpTo(MOM).get(0).delivered);
    }

    @Test
    public void sendHelpToAllListsFailures() {
        signIn(ME);
        becomeMember();
        addContacts(MOM, OFFICE);
        UrgentActivity activity = openUrgent(2);

        tap(pageView(activity.getWindow().getDecorView(), R.id.btn_send_help));
        // Sending to all still delivers to MOM, while the failure dialog lists only the phone that
        // could not be reached.
        shownDialog(CommonHelpDialog.class).findViewById(R.id.tv_button).performClick();

        UrgentSendFailDialog failed = shownDialog(UrgentSendFailDialog.class);
        assertEquals(OFFICE, ((TextView) failed.findViewById(R.id.tv_phones)).getText().toString());
        assertTrue(helpTo(MOM).get(0).delivered);
        assertFalse(helpTo(OFFICE).get(0).delivered);
    }

    @Test
    public void sendHelpFromFriendsTabToDefaultContact() {
        signIn(ME);
        becomeMember();
        // OFFICE is added first, so the default is set by makeDefault rather than by the order of
        // the list.
        addContacts(OFFICE, MOM);
        makeDefault(MOM);
        MainActivity main = openMain();

        tap(helpButton(main));
        CommonHelpDialog dialog = shownDialog(CommonHelpDialog.class);
        assertEquals("Send a help message with your location to " + MOM + "?",
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.tv_button).performClick();

        toast("Help message sent");
        assertEquals(1, backend.helpMessages().size());
        assertTrue(helpTo(MOM).get(0).delivered);
        // The message text begins with the sender's phone.
        assertTrue(helpTo(MOM).get(0).text.startsWith(ME + " needs help"));
    }

    @Test
    public void contactLimitAndExistingContact() {
        signIn(ME);
        becomeMember();
        addContacts("13900000001", "13900000002", "13900000003", "13900000004", "13900000005");
        UrgentActivity activity = openUrgent(5);

        // the page refuses a sixth before asking for a number
        tap(pageView(activity.getWindow().getDecorView(), R.id.btn_add_contact));
        // With five contacts the page shows the limit toast and opens no add dialog.
        toast("You can add up to 5 emergency contacts");
        frame();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AddEmergencyContactDialog);

        // behind that check, the server refuses it: 1200
        activity.viewModel.addContact("13900000006");
        toast("The limit has been reached");
        assertEquals(5, backend.user(ME).contacts.size());

        // an existing contact: 1201
        activity.viewModel.addContact("13900000003");
        // A phone already on the list is refused, and the count stays at five.
        toast("This contact is already added");
        assertEquals(5, backend.user(ME).contacts.size());
    }

    @Test
    public void helpWithNoOneToReach() {
        signIn(ME);
        becomeMember();
        UrgentActivity activity = openUrgent(0);

        // no contact at all: the server answers 1202, the page shows a plain failure
        tap(pageView(activity.getWindow().getDecorView(), R.id.btn_send_help));
        shownDialog(CommonHelpDialog.class).findViewById(R.id.tv_button).performClick();
        toast("Request failed");

        // the only contact cannot be reached: 1202 from send-one, then from the friends tab's send-default
        addContacts(OFFICE);
        activity = openUrgent(1);
        row(activity, 0).findViewById(R.id.btn_send_help).performClick();
        shownDialog(CommonHelpDialog.class).findViewById(R.id.tv_button).performClick();
        toast("The help message could not be sent");

        // Resetting removes the earlier send-one toast from the records before the friends-tab
        // attempt is checked.
        ShadowToast.reset();
        makeDefault(OFFICE);
        tap(helpButton(openMain()));
        shownDialog(CommonHelpDialog.class).findViewById(R.id.tv_button).performClick();
        toast("The help message could not be sent");
        // Both failed attempts are stored as undelivered messages to OFFICE.
        assertEquals(2, helpTo(OFFICE).size());
        assertTrue(backend.helpMessages().stream().noneMatch(h -> h.delivered));
    }

    @Test
    public void loginAndMembershipGates() {
        UrgentActivity signedOut = openUrgent(-1);
        // An empty phone is refused on the device and the dialog stays open for a second try.
        addThroughDialog(signedOut, "");
        toast("Please enter a phone number");
        AddEmergencyContactDialog dialog = shownDialog(AddEmergencyContactDialog.class);
        ((EditText) dialog.findViewById(R.id.et_phone)).setText(MOM);
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Signed out, a valid phone is stopped with a login prompt and no page is opened.
        toast("Please log in first");
        assertEquals(null, nextStarted());

        signIn(ME);
        UrgentActivity activity = openUrgent(0);
        addThroughDialog(activity, MOM);
        // Signed in without membership, adding a contact and sending help both open the member
        // page, and the backend stays untouched.
        assertEquals(MemberActivity.class, nextStarted());
        tap(pageView(activity.getWindow().getDecorView(), R.id.btn_send_help));
        assertEquals(MemberActivity.class, nextStarted());
        assertTrue(backend.user(ME).contacts.isEmpty());
        assertTrue(backend.helpMessages().isEmpty());
    }

    @Test
    public void friendsTabHelpGates() {
        // Each tap of the same button passes one more gate: login, then having a contact, then
        // membership, then a default contact.
        View help = helpButton(openMain());

        tap(help);
        assertEquals(LoginCodeActivity.class, nextStarted());

        signIn(ME);
        tap(help);
        assertEquals(UrgentActivity.class, nextStarted());

        addContacts(MOM);
        tap(help);
        assertEquals(MemberActivity.class, nextStarted());

        becomeMember();
        tap(help);
        // A member with contacts but no default gets a toast and the urgent page, and no help
        // message is sent.
        toast("Please choose a default emergency contact");
        assertEquals(UrgentActivity.class, nextStarted());
        assertTrue(backend.helpMessages().isEmpty());
    }
}
