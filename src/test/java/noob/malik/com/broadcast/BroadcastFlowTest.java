/*
 * Runs the app end to end. The admin signs in, creates a group from two new members and broadcasts
 * a message, then signs out. A member then signs in, finds the group and reads the message. Each
 * step reaches the next screen through follow, so the test also checks which screen every action
 * starts.
 */
package noob.malik.com.broadcast;

import android.app.Activity;
import android.support.design.widget.NavigationView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app as a new admin and then one of the members use it, screen by screen. */
public class BroadcastFlowTest extends AppTestCase {

    @Test
    public void adminBroadcastsAndMemberReads() throws Exception {
        // Keys and values are emails without the dot, the form the tests expect the app to store
        // members under.
        seed("New Members/alice@examplecom", "alice@examplecom");
        seed("New Members/bob@examplecom", "bob@examplecom");

        Activity login = start(LoginActivity.class);
        type(login, R.id.etEmail, "admin@example.com");
        type(login, R.id.etPassword, "secret");
        click(login, R.id.btnSignIn);
        Activity admin = follow(login);
        assertTrue(admin instanceof AdminActivity);

        ((NavigationView) admin.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nvCreateGroup, 0);
        Activity createGroup = follow(admin);
        type(createGroup, R.id.input_name, "news");
        pick(createGroup, R.id.lvMembers, "alice@examplecom");
        pick(createGroup, R.id.lvMembers, "bob@examplecom");
        click(createGroup, R.id.btnSubmit);
        confirm();
        assertTrue(createGroup.isFinishing());
        // The new row has only the letter and the name; LastMessage, Date and Time stay empty
        // until a message is sent.
        assertEquals(Collections.singletonList("N|news|||"), groupRows(admin));

        groupRow(admin, "news").performClick();
        Activity chat = follow(admin);
        type(chat, R.id.etMessage, "Meeting at ten");
        Date before = new Date();
        click(chat, R.id.btnSend);
        assertEquals(Collections.singletonList("Meeting at ten"), rows(chat, R.id.lvMessages));
        List<String> adminRows = groupRows(admin);
        assertEquals(1, adminRows.size());
        // The row is compared against the stamps for both minutes around the send, and the row
        // text serves as the failure message.
        assertTrue(adminRows.get(0), stamps(before, new Date()).stream().anyMatch(stamp -> adminRows.get(0).equals("N|news|Meeting at ten|" + stamp)));

        menu(admin, R.id.action_signOut);
        // This group is written after sign-out and the member is not in it, so it must not appear
        // in the member's list.
        seed("Groups List/sports", Map.of("FirstCharacter", "S", "GroupName", "sports"));
        Activity memberLogin = follow(admin);
        type(memberLogin, R.id.etEmail, "bob@example.com");
        type(memberLogin, R.id.etPassword, "secret");
        click(memberLogin, R.id.btnSignIn);
        Activity home = follow(memberLogin);
        assertEquals(1, groupRows(home).size());
        assertTrue(groupRows(home).get(0).startsWith("N|news|Meeting at ten|"));
        groupRow(home, "news").performClick();
        Activity groupScreen = follow(home);
        assertEquals(Arrays.asList("Meeting at ten"), rows(groupScreen, R.id.lvMessages));
    }
}
