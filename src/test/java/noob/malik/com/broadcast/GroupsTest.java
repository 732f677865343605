package noob.malik.com.broadcast;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;

import com.google.firebase.database.RefusingDatabase;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The admin forms a group, broadcasts to it and manages its members. */
public class GroupsTest extends AppTestCase {

    @Test
    public void createGroupWritesTheGroupAndItsMembers() {
        seed("New Members", Map.of("alice@examplecom", "alice@examplecom", "bob@examplecom", "bob@examplecom"));
        Activity create = start(CreateGroup.class);
        type(create, R.id.input_name, " news ");
        pick(create, R.id.lvMembers, "alice@examplecom");
        pick(create, R.id.lvMembers, "bob@examplecom");
        click(create, R.id.btnSubmit);
        confirm();
        assertEquals(Map.of("FirstCharacter", "N", "GroupName", "news"), read("Groups List/news"));
        assertEquals(Map.of("alice@examplecom", "alice@examplecom", "bob@examplecom", "bob@examplecom"), read("Groups/news"));
        assertEquals("news", read("Category/bob@examplecom/news"));
        assertTrue(create.isFinishing());
    }

    @Test
    public void createGroupRefusesBlankNameNoMemberAndNoNewMembers() {
        Activity empty = start(CreateGroup.class);
        assertEquals("There is no member to add!", toast());
        assertTrue(empty.isFinishing());

        seed("New Members/alice@examplecom", "alice@examplecom");
        Activity create = start(CreateGroup.class);
        pick(create, R.id.lvMembers, "alice@examplecom");
        type(create, R.id.input_name, "   ");
        click(create, R.id.btnSubmit);
        assertEquals("Please Enter Group Name", ((TextInputLayout) create.findViewById(R.id.input_layout_name)).getError());
        type(create, R.id.input_name, "news.today");
        click(create, R.id.btnSubmit);
        assertEquals("Group name can't contain . # $ [ ] or /", ((TextInputLayout) create.findViewById(R.id.input_layout_name)).getError());
        pick(create, R.id.lvMembers, "alice@examplecom");
        type(create, R.id.input_name, "news");
        click(create, R.id.btnSubmit);
        assertEquals("Please select at least 1 member!", toast());
        assertNull(read("Groups List"));
    }

    @Test
    public void groupScreenSendsAMessageAndUpdatesTheGroupsRow() {
        seed("Groups List/news", Map.of("FirstCharacter", "N", "GroupName", "news"));
        Activity chat = start(GroupChatActivity.class, "GroupName", "news");
        assertEquals("news", chat.getTitle());
        click(chat, R.id.btnSend);
        assertEquals("Write something!", toast());
        assertNull(read("Messages"));

        type(chat, R.id.etMessage, "Meeting at ten");
        Date before = new Date();
        click(chat, R.id.btnSend);
        assertEquals(Collections.singletonList("Meeting at ten"), rows(chat, R.id.lvMessages));
        Map<?, ?> row = (Map<?, ?>) read("Groups List/news");
        assertEquals("Meeting at ten", row.get("LastMessage"));
        assertTrue(stamps(before, new Date()).contains(row.get("Date") + "|" + row.get("Time")));
        assertEquals("", text(chat.getWindow().getDecorView(), R.id.etMessage));
    }

    @Test
    public void groupScreenMenuOpensMemberScreens() {
        Activity chat = start(GroupChatActivity.class, "GroupName", "news");
        int[] items = {R.id.action_AddMember, R.id.action_BlockMember, R.id.action_GroupDetails};
        Class<?>[] screens = {AddMember.class, BlockMember.class, GroupDetails.class};
        for (int i = 0; i < items.length; i++) {
            menu(chat, items[i]);
            android.content.Intent intent = nextStarted(chat);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals("news", intent.getStringExtra("sGroupName"));
        }
    }

    @Test
    public void addMemberListsOnlyOthersAndAddsThePicked() {
        seed("New Members", Map.of("alice@examplecom", "alice@examplecom", "bob@examplecom", "bob@examplecom",
                "carol@examplecom", "carol@examplecom"));
        seed("Groups/news/alice@examplecom", "alice@examplecom");
        Activity add = start(AddMember.class, "sGroupName", "news");
        assertEquals(Arrays.asList("bob@examplecom", "carol@examplecom"), rows(add, R.id.lvMembers));
        pick(add, R.id.lvMembers, "carol@examplecom");
        click(add, R.id.btnSubmit);
        confirm();
        assertEquals(Map.of("alice@examplecom", "alice@examplecom", "carol@examplecom", "carol@examplecom"), read("Groups/news"));
        assertEquals("news", read("Category/carol@examplecom/news"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void addMemberClosesWhenEveryoneIsInTheGroup() {
        seed("New Members/alice@examplecom", "alice@examplecom");
        seed("Groups/news/alice@examplecom", "alice@examplecom");
        Activity add = start(AddMember.class, "sGroupName", "news");
        assertEquals("No member to add!", toast());
        assertTrue(add.isFinishing());
    }

    @Test
    public void blockMemberBlocksAndRemovesFromGroupCategoryAndNewMembers() {
        seed("New Members", Map.of("alice@examplecom", "alice@examplecom", "bob@examplecom", "bob@examplecom"));
        seed("Groups/news", Map.of("alice@examplecom", "alice@examplecom", "bob@examplecom", "bob@examplecom"));
        seed("Category/alice@examplecom/news", "news");
        Activity block = start(BlockMember.class, "sGroupName", "news");
        assertEquals(Arrays.asList("alice@examplecom", "bob@examplecom"), rows(block, R.id.lvMembers));
        pick(block, R.id.lvMembers, "alice@examplecom");
        click(block, R.id.btnSubmit);
        confirm();
        assertEquals(Map.of("alice@examplecom", "alice@examplecom"), read("Block Members"));
        assertEquals(Map.of("bob@examplecom", "bob@examplecom"), read("Groups/news"));
        assertNull(read("Category/alice@examplecom"));
        assertEquals(Map.of("bob@examplecom", "bob@examplecom"), read("New Members"));
        assertTrue(block.isFinishing());
    }

    @Test
    public void blockedMembersUnblocksIntoNewMembers() {
        seed("Block Members/alice@examplecom", "alice@examplecom");
        Activity blocked = start(BlockedMembers.class);
        pick(blocked, R.id.lvMembers, "alice@examplecom");
        click(blocked, R.id.btnSubmit);
        confirm();
        assertEquals(Map.of("alice@examplecom", "alice@examplecom"), read("New Members"));
        assertNull(read("Block Members"));
        assertTrue(blocked.isFinishing());
    }

    @Test
    public void groupDetailsListsMembersAndOpensOne() {
        seed("Groups/news/alice@examplecom", "alice@examplecom");
        Activity details = start(GroupDetails.class, "sGroupName", "news");
        assertEquals(Collections.singletonList("alice@examplecom"), rows(details, R.id.lvGroupMembers));
        pick(details, R.id.lvGroupMembers, "alice@examplecom");
        assertEquals("alice@examplecom", nextStarted(details).getStringExtra("sMemberEmail"));
    }

    @Test
    public void groupAndMemberDetailsShowARefusedRead() throws ReflectiveOperationException {
        useDatabase(new RefusingDatabase());
        start(GroupDetails.class, "sGroupName", "news");
        assertRefusalShown();
        start(MemberDetails.class, "sMemberEmail", "alice@examplecom");
        assertRefusalShown();
    }

    @Test
    public void memberDetailsListsTheMembersValues() {
        seed("Members Data/alice@examplecom", Map.of("Name", "Alice", "Phone", "0300"));
        Activity member = start(MemberDetails.class, "sMemberEmail", "alice@examplecom");
        assertEquals(Arrays.asList("Alice", "0300"), rows(member, R.id.lvGroupMembers));
    }
}
