package noob.malik.com.broadcast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: an empty database and nobody signed in before each test, and the steps a
 * user takes on the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void emptyDatabaseAndSignedOut() throws ReflectiveOperationException {
        FirebaseAuth.getInstance().signOut();
        useDatabase(new FirebaseDatabase());
        idle();
    }

    /** Puts this database where the app's screens find it. */
    static void useDatabase(FirebaseDatabase database) throws ReflectiveOperationException {
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, database);
    }

    /** Stops the screens a test left open, as leaving the app would. */
    @After
    public void closeScreens() {
        while (!opened.isEmpty()) {
            close(opened.get(0));
        }
    }

    private static void close(ActivityController<? extends Activity> controller) {
        opened.remove(controller);
        controller.pause().stop().destroy();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes as the Firebase console would. */
    static void seed(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle();
    }

    static Object read(String path) {
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }

    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(screen, intent);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /** Opens the screen that the activity started, with the intent it was given; one that finished stops. */
    static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = nextStarted(from);
        for (ActivityController<? extends Activity> controller : new ArrayList<>(opened)) {
            if (controller.get() == from && from.isFinishing()) {
                close(controller);
            }
        }
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Leaves the screen and comes back to it. */
    static void leaveAndReturn(Activity activity) {
        for (ActivityController<? extends Activity> controller : opened) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().start().resume();
            }
        }
        idle();
    }

    /** The progress dialog is gone and the database's refusal is shown. */
    static void assertRefusalShown() {
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Permission denied", toast());
    }

    static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    static void click(Activity activity, int view) {
        activity.findViewById(view).performClick();
        idle();
    }

    static void menu(Activity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        idle();
    }

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of a list's rows, as shown. */
    static List<String> rows(Activity activity, int list) {
        ListView listView = (ListView) activity.findViewById(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            texts.add(((TextView) listView.getAdapter().getView(i, null, listView)).getText().toString());
        }
        return texts;
    }

    /** Taps the row of a list that shows this text. */
    static void pick(Activity activity, int list, String text) {
        ListView listView = (ListView) activity.findViewById(list);
        int position = rows(activity, list).indexOf(text);
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
        idle();
    }

    /** The group rows that are shown, each as "first letter|name|last message|date|time". */
    static List<String> groupRows(Activity activity) {
        RecyclerView rvGroupList = groupList(activity);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rvGroupList.getChildCount(); i++) {
            View row = rvGroupList.getChildAt(i);
            if (row.findViewById(R.id.mainLinearLayout).getVisibility() == View.VISIBLE) {
                texts.add(text(row, R.id.tvFirstCharacter) + "|" + text(row, R.id.tvGroupName) + "|" + text(row, R.id.tvLastMessage)
                        + "|" + text(row, R.id.tvDate) + "|" + text(row, R.id.tvTime));
            }
        }
        return texts;
    }

    static View groupRow(Activity activity, String name) {
        RecyclerView rvGroupList = groupList(activity);
        for (int i = 0; i < rvGroupList.getChildCount(); i++) {
            if (text(rvGroupList.getChildAt(i), R.id.tvGroupName).equals(name)) {
                return rvGroupList.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The group list, laid out so that it holds a view for each row. */
    private static RecyclerView groupList(Activity activity) {
        RecyclerView rvGroupList = (RecyclerView) activity.findViewById(R.id.rvGroupList);
        rvGroupList.measure(0, 0);
        rvGroupList.layout(0, 0, 480, 4000);
        return rvGroupList;
    }

    /** The date and time as the app stamps a message, "dd/MM/yyyy|hh:mm a", at either moment. */
    static Set<String> stamps(Date before, Date after) {
        SimpleDateFormat stamp = new SimpleDateFormat("dd/MM/yyyy|hh:mm a");
        return new HashSet<>(Arrays.asList(stamp.format(before), stamp.format(after)));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
