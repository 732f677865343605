package noob.malik.com.broadcast;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The admin's live group list and the drawer. */
public class AdminTest extends AppTestCase {

    @Test
    public void groupListShowsLiveRowsAndOpensTheGroup() {
        seed("Groups List/news", Map.of("FirstCharacter", "N", "GroupName", "news", "LastMessage", "Hello",
                "Date", "01/12/2026", "Time", "09:30 AM"));
        Activity admin = start(AdminActivity.class);
        assertEquals(Collections.singletonList("N|news|Hello|01/12/2026|09:30 AM"), groupRows(admin));
        ColorDrawable badge = (ColorDrawable) groupRow(admin, "news").findViewById(R.id.tvFirstCharacter).getBackground();
        assertEquals(Color.parseColor("#BCAAA4"), badge.getColor());

        seed("Groups List/news/LastMessage", "Bye");
        assertEquals(Collections.singletonList("N|news|Bye|01/12/2026|09:30 AM"), groupRows(admin));

        groupRow(admin, "news").performClick();
        assertEquals("news", nextStarted(admin).getStringExtra("GroupName"));
    }

    @Test
    public void groupsLeftBehindAreNoLongerFollowed() {
        seed("Groups List/news", Map.of("FirstCharacter", "N", "GroupName", "news"));
        Activity admin = start(AdminActivity.class);
        RecyclerView.Adapter first = ((RecyclerView) admin.findViewById(R.id.rvGroupList)).getAdapter();
        leaveAndReturn(admin);
        seed("Groups List/sports", Map.of("FirstCharacter", "S", "GroupName", "sports"));
        assertEquals(1, first.getItemCount());
        assertEquals(2, groupRows(admin).size());
    }

    @Test
    public void drawerOpensEachScreen() {
        Activity admin = start(AdminActivity.class);
        NavigationView navigationView = (NavigationView) admin.findViewById(R.id.navigation_view);
        int[] items = {R.id.nvCreateGroup, R.id.nvBlocked, R.id.nvRateUs, R.id.nvFeedback};
        Class<?>[] screens = {CreateGroup.class, BlockedMembers.class, RateUs.class, Feedback.class};
        for (int i = 0; i < items.length; i++) {
            navigationView.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), nextStarted(admin).getComponent().getClassName());
        }
        navigationView.getMenu().performIdentifierAction(R.id.nvExit, 0);
        assertTrue(admin.isFinishing());
    }
}
