/*
 * Shows one group's messages live to the admin and lets the admin broadcast a new one. onCreate
 * reads the group key from the intent and finds the views through Initialization. It then binds
 * the list with LoadMessages, which EmployeeActivity also calls, so both screens read the same
 * "Messages"/<group> node. Each send pushes the text under that node and rewrites the group's
 * entry in "Groups List", which the group lists show. The options menu passes the same key on to
 * the member screens, but under a different extra name.
 */
package noob.malik.com.broadcast;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.database.FirebaseListAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The admin's screen of one group: its messages under "Messages"/<group>, live, and a field to
 * send one. Sending also sets LastMessage, Date and Time of the group's "Groups List" entry.
 */
public class GroupChatActivity extends AppCompatActivity {

    /**
     * Group key from the intent. It is the child name under Messages and Groups List, and the
     * value the menu passes on.
     */
    String sGroupName;
    private ListView lvMessages;
    private EditText etMessage;
    private Button btnSend;
    private FirebaseDatabase fDB;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat);
        // AdminActivity passes the group's key under "GroupName".
        sGroupName = getIntent().getExtras().getString("GroupName");
        setTitle(sGroupName);
        // The views must be found before LoadMessages and the send listener use them.
        Initialization();
        LoadMessages(this, lvMessages, progressDialog, sGroupName);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sMessage = etMessage.getText().toString();
                // Only a truly empty field is refused; text of spaces only is not empty to
                // TextUtils.isEmpty, so it is sent.
                if (TextUtils.isEmpty(sMessage)) {
                    Toast.makeText(getApplicationContext(), "Write something!", Toast.LENGTH_LONG).show();
                    return;
                }
                // push() makes a new child key that sorts after earlier pushes, so the list shows
                // messages in the order they were sent.
                fDB.getReference("Messages").child(sGroupName).push().setValue(sMessage);
                // One Date feeds both stamps, so Date and Time describe the same moment even when
                // the send crosses a minute.
                Date now = new Date();
                DatabaseReference refGroupsList = fDB.getReference("Groups List").child(sGroupName);
                refGroupsList.child("LastMessage").setValue(sMessage);
                refGroupsList.child("Date").setValue(new SimpleDateFormat("dd/MM/yyyy").format(now));
                // hh is the 12-hour clock and a adds AM or PM; both patterns use the device's
                // default locale and time zone.
                refGroupsList.child("Time").setValue(new SimpleDateFormat("hh:mm a").format(now));
                // Clearing the field means a second tap refuses to send until new text is typed.
                etMessage.setText("");
            }
        });
    }

    private void Initialization() {
        lvMessages = (ListView) findViewById(R.id.lvMessages);
        etMessage = (EditText) findViewById(R.id.etMessage);
        btnSend = (Button) findViewById(R.id.btnSend);
        fDB = FirebaseDatabase.getInstance();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Binds the group's messages to lvMessages, one text a row in the order they were sent. Also
     * used by EmployeeActivity.
     */
    static void LoadMessages(Activity activity, ListView lvMessages, ProgressDialog progressDialog, String sGroupName) {
        // The dialog is dismissed as soon as the adapter is set; FirebaseListAdapter fills the
        // rows later, as the reference's data arrives.
        progressDialog.setMessage("Fetching Data ....");
        progressDialog.show();
        DatabaseReference refMessages = FirebaseDatabase.getInstance().getReference("Messages").child(sGroupName);
        // The adapter keeps listening to refMessages, so new pushes appear without a reload; each
        // child's value is read as a String.
        lvMessages.setAdapter(new FirebaseListAdapter<String>(activity, String.class, android.R.layout.simple_list_item_1, refMessages) {
            @Override
            protected void populateView(View view, String message, int position) {
                ((TextView) view).setText(message);
            }
        });
        progressDialog.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_chat_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Class<?> screen;
        // Each handled item only picks the screen class; all three get the same group extra below.
        if (id == R.id.action_AddMember) {
            screen = AddMember.class;
        } else if (id == R.id.action_BlockMember) {
            screen = BlockMember.class;
        } else if (id == R.id.action_GroupDetails) {
            screen = GroupDetails.class;
        } else {
            return super.onOptionsItemSelected(item);
        }
        // These screens read the group's name under "sGroupName".
        Intent intent = new Intent(GroupChatActivity.this, screen);
        intent.putExtra("sGroupName", sGroupName);
        startActivity(intent);
        return true;
    }
}
