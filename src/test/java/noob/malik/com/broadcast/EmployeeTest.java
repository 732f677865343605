package noob.malik.com.broadcast;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.RefusingDatabase;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** An employee's groups and a group's messages, read only. */
public class EmployeeTest extends AppTestCase {

    @Test
    public void employeeSeesOnlyTheirGroupsAndOpensOne() {
        seed("Groups List/news", Map.of("FirstCharacter", "N", "GroupName", "news", "LastMessage", "Hello"));
        seed("Groups List/sports", Map.of("FirstCharacter", "S", "GroupName", "sports"));
        seed("Category/bob@examplecom/news", "news");
        FirebaseAuth.getInstance().signInWithEmailAndPassword("bob@example.com", "secret");
        Activity home = start(EmployeeHome.class);
        assertEquals(Collections.singletonList("N|news|Hello||"), groupRows(home));
        groupRow(home, "news").performClick();
        assertEquals(EmployeeActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void aRowReusedForAMembersGroupShowsAgain() {
        seed("Groups List/news", Map.of("FirstCharacter", "N", "GroupName", "news"));
        seed("Groups List/sports", Map.of("FirstCharacter", "S", "GroupName", "sports"));
        seed("Category/bob@examplecom/news", "news");
        FirebaseAuth.getInstance().signInWithEmailAndPassword("bob@example.com", "secret");
        Activity home = start(EmployeeHome.class);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rvGroupList);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.mainLinearLayout).getVisibility());
        adapter.bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.mainLinearLayout).getVisibility());
    }

    @Test
    public void groupsLeftBehindAreNoLongerFollowed() {
        seed("Groups List/news", Map.of("FirstCharacter", "N", "GroupName", "news"));
        seed("Category/bob@examplecom/news", "news");
        FirebaseAuth.getInstance().signInWithEmailAndPassword("bob@example.com", "secret");
        Activity home = start(EmployeeHome.class);
        RecyclerView.Adapter first = ((RecyclerView) home.findViewById(R.id.rvGroupList)).getAdapter();
        leaveAndReturn(home);
        seed("Groups List/sports", Map.of("FirstCharacter", "S", "GroupName", "sports"));
        assertEquals(1, first.getItemCount());
        assertEquals(Collections.singletonList("N|news|||"), groupRows(home));
    }

    @Test
    public void aRefusedReadIsShown() throws ReflectiveOperationException {
        useDatabase(new RefusingDatabase());
        FirebaseAuth.getInstance().signInWithEmailAndPassword("bob@example.com", "secret");
        start(EmployeeHome.class);
        assertRefusalShown();
    }

    @Test
    public void employeeInNoGroupIsTold() {
        seed("Groups List/sports", Map.of("FirstCharacter", "S", "GroupName", "sports"));
        FirebaseAuth.getInstance().signInWithEmailAndPassword("bob@example.com", "secret");
        start(EmployeeHome.class);
        assertEquals("You are not a part of any group!", toast());
    }

    @Test
    public void groupScreenShowsMessagesLiveAndReadOnly() {
        seed("Messages/news", Map.of("-1", "Hello"));
        Activity group = start(EmployeeActivity.class, "GroupName", "news");
        assertEquals("news", group.getTitle());
        assertEquals(Collections.singletonList("Hello"), rows(group, R.id.lvMessages));
        seed("Messages/news/-2", "Meeting at ten");
        assertEquals(Arrays.asList("Hello", "Meeting at ten"), rows(group, R.id.lvMessages));
        assertNull(group.findViewById(R.id.etMessage));
        assertNull(group.findViewById(R.id.btnSend));
    }
}
