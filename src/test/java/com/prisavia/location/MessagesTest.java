/*
 * Tests friend requests from the receiving side. A second account sends ME a request, and ME then
 * sees it in the messages tab, on the deal page and in a remind dialog, where ME accepts or
 * rejects it. requestFromFriend leaves ME signed in with one pending request on the backend. The
 * helpers wait on rendered rows, since the deal list loads over the network.
 */
package com.prisavia.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.prisavia.location.module.main.MainActivity;
import com.prisavia.location.module.message.deal.DealMessageActivity;
import com.zhuiji.position.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.message.MessageFragment;
import backend.Model;

public class MessagesTest extends FriendTestBase {

    /** The friend asks me through the app; I am signed in after. */
    private void requestFromFriend() {
        signIn(ME);
        switchTo(FRIEND);
        // Sent while FRIEND is the active session, so the request goes from FRIEND to ME.
        await(users().sendCode(ME));
        switchTo(ME);
    }

    private static View dealRow(DealMessageActivity deals, String phone) {
        // Rows appear only after the list loads, so the lookup is repeated until it finds the row
        // for that phone.
        waitUntil(() -> row(deals.getWindow().getDecorView(), phone) != null);
        return row(deals.getWindow().getDecorView(), phone);
    }

    private static DealMessageActivity openDeals() {
        DealMessageActivity deals = Robolectric.buildActivity(DealMessageActivity.class).setup().get();
        // Waiting for the network to go quiet lets the deal list finish loading before tests read
        // it.
        waitForQuietNetwork();
        return deals;
    }

    @Test
    public void requestShowsInMessagesTabAndDealPage() {
        requestFromFriend();
        MainActivity main = openMain();
        // Tab 2 is the messages tab, expected to show the "Friend request" text.
        MessageFragment messages = tab(main, 2, "Friend request");
        View entry = messages.requireView().findViewById(R.id.deal_entry);
        // The dot on the deal entry marks the unread request and appears once messages have
        // loaded.
        waitUntil(() -> entry.findViewById(R.id.view_dot).getVisibility() == View.VISIBLE);

        entry.performClick();
        Intent next = started(DealMessageActivity.class);
        // The page is built from the captured intent, so it gets whatever extras the entry put in.
        DealMessageActivity deals = Robolectric.buildActivity(DealMessageActivity.class, next).setup().get();
        assertTrue(texts(dealRow(deals, FRIEND)).contains(string(R.string.deal_status_pending)));
    }

    @Test
    public void acceptRequest() {
        requestFromFriend();
        DealMessageActivity deals = openDeals();
        dealRow(deals, FRIEND).findViewById(R.id.btn_accept).performClick();

        // Accepting adds each user to the other's friends and marks the request accepted; the
        // friend then shows on tab 0.
        waitUntil(() -> backend.friendPhones(ME).contains(FRIEND));
        assertTrue(backend.friendPhones(FRIEND).contains(ME));
        assertEquals(Model.FriendRequest.ACCEPTED, backend.friendRequestsTo(ME).get(0).status);
        tab(openMain(), 0, FRIEND);
    }

    @Test
    public void rejectRequest() {
        requestFromFriend();
        DealMessageActivity deals = openDeals();
        View row = dealRow(deals, FRIEND);
        row.findViewById(R.id.btn_reject).performClick();

        // Rejecting creates no friendship, and the row switches to the rejected status with its
        // accept button gone.
        waitUntil(() -> backend.friendRequestsTo(ME).get(0).status == Model.FriendRequest.REJECTED);
        assertTrue(backend.friendPhones(ME).isEmpty());
        waitUntil(() -> texts(row).contains(string(R.string.deal_status_rejected)));
        assertEquals(View.GONE, row.findViewById(R.id.btn_accept).getVisibility());
    }

    @Test
    public void messagesTabRemindDialogAcceptsTheFirstRequest() {
        requestFromFriend();
        MessageFragment messages = tab(openMain(), 2);
        // The remind dialog is created and shown asynchronously after the tab opens.
        waitUntil(() -> messages.remindDialog != null && messages.remindDialog.isShowing());
        assertTrue(texts(messages.remindDialog.getWindow().getDecorView()).contains(string(R.string.msg_agree_remind_content)));

        // tap returns whether a view with that text was found, so a missing button fails here.
        assertTrue(tap(messages.remindDialog.getWindow().getDecorView(), string(R.string.agree_add_friend)));
        waitUntil(() -> backend.friendPhones(ME).contains(FRIEND));
        waitUntil(() -> friendInfo(FRIEND) != null);
    }
}
