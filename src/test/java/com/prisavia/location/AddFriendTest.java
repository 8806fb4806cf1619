package com.prisavia.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.prisavia.location.module.addfriends.AddFriendActivity;
import com.prisavia.location.module.addfriends.AddFriendPermissionCallback;
import com.prisavia.location.module.addfriends.AddFriendViewModel;
import com.prisavia.location.module.login.LoginCodeActivity;
import com.prisavia.location.utils.PhoneUtil;
import com.zhuiji.position.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Model;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;

public class AddFriendTest extends FriendTestBase {

    /**
     * A second registered user, made in friendRequestResultCodes by signing it in once with
     * switchTo.
     */
    private static final String OTHER = "13700000003";
    /**
     * Never signed in by these tests, unlike OTHER; sending to it opens the invite dialog instead
     * of a toast.
     */
    private static final String UNREGISTERED = "13600000004";

    /** Stands in for the contacts app's provider: one contact, whose phone number is written with spaces. */
    public static class ContactsStandIn extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            // Any uri whose path contains phones gets the spaced number, every other query a
            // single name row; one value column serves both.
            cursor.addRow(new Object[]{uri.getPath().contains("phones") ? "139 0000 0002" : "Alice"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Reads a dialog's title view; a dialog without a tv_title view makes this throw a
     * NullPointerException.
     */
    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Runs the activity through create, start and resume with the default entry type, as a normal
     * launch would.
     */
    private static AddFriendActivity openAddFriend() {
        Intent intent = new Intent(app(), AddFriendActivity.class)
                .putExtra(AddFriendActivity.EXTRA_ENTRY_TYPE, AddFriendActivity.SOURCE_DEFAULT);
        return Robolectric.buildActivity(AddFriendActivity.class, intent).setup().get();
    }

    @Test
    public void addFriendByNumberBehindHiddenPhoneCheck() {
        // FRIEND must exist in the backend before ME can ask for them, so FRIEND signs in first
        // and ME then takes the device.
        signIn(FRIEND);
        switchTo(ME);
        AddFriendActivity activity = openAddFriend();
        // With the phone field still empty, the first tap on the add button must end in the
        // add_friend_print_no toast.
        assertEquals(string(R.string.add_friend_print_no),
                awaitToast(() -> activity.findViewById(R.id.btn_add_friend).performClick()));

        ((EditText) activity.findViewById(R.id.et_phone)).setText(FRIEND);
        // Opens the confirm dialog directly, past the phone-format check that the add button runs.
        activity.showAddFriendDialog();
        assertEquals(string(R.string.request_success),
                awaitToast(() -> activity.addFriendDialog.findViewById(R.id.tv_confirm).performClick()));
        // Success also finishes the screen, and the backend then holds one pending request from ME
        // to FRIEND.
        assertTrue(activity.isFinishing());
        Model.FriendRequest request = backend.friendRequestsTo(FRIEND).get(0);
        assertEquals(Model.FriendRequest.PENDING, request.status);
        assertEquals(backend.user(ME).id, request.fromUserId);
    }

    @Test
    public void addFriendFromContactsBehindHiddenPermission() throws Throwable {
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        signIn(ME);
        AddFriendActivity activity = openAddFriend();
        activity.findViewById(R.id.btn_contacts).performClick();
        // Idles the main looper so the dialog posted by the click is showing when its texts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(string(R.string.request_contacts_content)));

        // The dialog's next step asks for a permission whose name is hidden: start at the contact picker behind it.
        AddFriendPermissionCallback callback = new AddFriendPermissionCallback(activity);
        @SuppressWarnings("unchecked")
        SingleSource<String[]> picker = PhoneUtil.pickContactStep(activity, callback, true);
        // Mirrors the screen's own subscriber: the second element is the number, and its spaces
        // are stripped before onContactSelected fills the field.
        Single.wrap(picker).subscribe(pair -> callback.onContactSelected(pair[0], PhoneUtil.removeSpaces(pair[1])));
        // Subscribing launched the pick intent; taking it from the shadow lets the test answer it
        // with a result.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(FRIEND, ((EditText) activity.findViewById(R.id.et_phone)).getText().toString());
    }

    @Test
    public void friendRequestResultCodes() {
        // befriend leaves ME signed in with FRIEND already a friend.
        befriend(FRIEND);
        // Signing OTHER in once makes it a known user; ME then takes the device back.
        switchTo(OTHER);
        switchTo(ME);
        // ME asks OTHER once before the screen opens; after the later successful send and the
        // failed one, the last assertion still finds exactly one request to OTHER.
        await(users().sendCode(OTHER));
        AddFriendActivity activity = openAddFriend();
        // ViewModelProvider on the activity returns the activity-scoped instance, so its toasts
        // and dialogs show on this screen.
        AddFriendViewModel viewModel = new ViewModelProvider(activity).get(AddFriendViewModel.class);

        viewModel.setPhoneInput(OTHER);
        assertEquals(string(R.string.send_add_friend_success), awaitToast(viewModel::sendRequest));
        // FRIEND is already a friend through befriend and ME is the sender's own number; each of
        // these gets its own toast.
        viewModel.setPhoneInput(FRIEND);
        assertEquals(string(R.string.add_friend_added), awaitToast(viewModel::sendRequest));
        viewModel.setPhoneInput(ME);
        assertEquals(string(R.string.add_friend_own), awaitToast(viewModel::sendRequest));

        // An unknown number opens the invite dialog rather than a toast, so the test waits for the
        // dialog to show.
        viewModel.setPhoneInput(UNREGISTERED);
        viewModel.sendRequest();
        waitUntil(() -> activity.inviteDialog != null && activity.inviteDialog.isShowing());
        assertTrue(texts(activity.inviteDialog.getWindow().getDecorView()).contains(string(R.string.invite_content)));
        assertEquals(string(R.string.invite_friends), title(activity.inviteDialog));
        // The invite button ends in the same version toast that the share button gives in
        // inviteByWeChatShareWithoutWeChat.
        assertEquals(string(R.string.member_service_wechat_version_too_low_toast),
                awaitToast(() -> tap(activity.inviteDialog.getWindow().getDecorView(), string(R.string.invite_btn))));

        // With the backend stopped the send fails with request_fail and adds no request to OTHER.
        backend.stop();
        viewModel.setPhoneInput(OTHER);
        assertEquals(string(R.string.request_fail), awaitToast(viewModel::sendRequest));
        assertEquals(1, backend.friendRequestsTo(OTHER).size());
    }

    @Test
    public void signedOutSenderIsSentToSignInBehindHiddenPhoneCheck() {
        // No one is signed in, so the screen opens signed out.
        AddFriendActivity activity = openAddFriend();
        // Called directly, past the phone check that would otherwise lead to this dialog.
        activity.showLoginRemindDialog();
        assertEquals(string(R.string.reminder), title(activity.loginRemindDialog));
        tap(activity.loginRemindDialog.getWindow().getDecorView(), string(R.string.dialog_go_contact));
        // started checks the class is LoginCodeActivity; the start mode extra must be 1005, with 0
        // when the extra is missing.
        assertEquals(1005, started(LoginCodeActivity.class).getIntExtra(LoginCodeActivity.EXTRA_START_MODE, 0));
    }

    @Test
    public void inviteByWeChatShareWithoutWeChat() {
        // Signed in, so the share button is reached without the sign-in prompt; under Robolectric
        // it ends in the version toast.
        signIn(ME);
        AddFriendActivity activity = openAddFriend();
        assertEquals(string(R.string.member_service_wechat_version_too_low_toast),
                awaitToast(() -> activity.findViewById(R.id.btn_share).performClick()));
    }
}
