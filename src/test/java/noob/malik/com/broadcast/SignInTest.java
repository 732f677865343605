package noob.malik.com.broadcast;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Signing in and where it leads, signing out, and the downloads list. */
public class SignInTest extends AppTestCase {

    private static Activity signIn(String email, String password) {
        Activity login = start(LoginActivity.class);
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, password);
        click(login, R.id.btnSignIn);
        return login;
    }

    @Test
    public void adminEmailReachesAdminAndAnyOtherEmployeeHome() throws Exception {
        assertTrue(follow(signIn("admin@example.com", "secret")) instanceof AdminActivity);
        FirebaseAuth.getInstance().signOut();
        assertTrue(follow(signIn("bob@example.com", "secret")) instanceof EmployeeHome);
        assertEquals("bob@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void anEmptyFieldSignsNobodyIn() {
        for (String[] fields : new String[][]{{"", "secret"}, {"bob@example.com", ""}}) {
            Activity login = signIn(fields[0], fields[1]);
            assertEquals("Enter email and password!", toast());
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
            assertNull(nextStarted(login));
        }
    }

    @Test
    public void aSignedInUserGoesStraightOn() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("bob@example.com", "secret");
        Activity login = start(LoginActivity.class);
        assertEquals(EmployeeHome.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void signOutReturnsToLoginSignedOut() {
        for (String email : new String[]{"admin@example.com", "bob@example.com"}) {
            FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret");
            Activity home = email.startsWith("admin") ? start(AdminActivity.class) : start(EmployeeHome.class);
            menu(home, R.id.action_signOut);
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
            assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void downloadsOpensTheSystemList() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("bob@example.com", "secret");
        for (Activity home : new Activity[]{start(AdminActivity.class), start(EmployeeHome.class)}) {
            menu(home, R.id.action_Downloads);
            Intent downloads = nextStarted(home);
            assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, downloads.getAction());
        }
    }
}
