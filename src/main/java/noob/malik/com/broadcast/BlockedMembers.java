package noob.malik.com.broadcast;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * Lists the names stored under "Block Members" and, after confirmation, moves the selected ones
 * back to "New Members".
 */
public class BlockedMembers extends AppCompatActivity {

    private FirebaseDatabase fDB;
    private ListView lvMembers;
    private ArrayList<String> alMembers, selectedMembers;
    private ArrayAdapter dataAdapter;
    private Button btnSubmit;
    String sGroupName;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_members);

        lvMembers = (ListView) findViewById(R.id.lvMembers);
        lvMembers.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        fDB = FirebaseDatabase.getInstance();
        alMembers = new ArrayList<>();
        selectedMembers = new ArrayList<>();
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        fetchMembers();

        lvMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is tracked by the row text, not the position, so two rows with the
                // same text toggle one shared entry.
                String selectedItem = ((TextView) view).getText().toString();

                if (selectedMembers.contains(selectedItem))
                    selectedMembers.remove(selectedItem);
                else selectedMembers.add(selectedItem);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected only a toast is shown; no dialog opens and nothing is
                // written.
                if (selectedMembers.size() > 0) {
                    unblockMember();
                } else {
                    Toast.makeText(getApplicationContext(), "Please select at least 1 member!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void unblockMember() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("Unblock")
                .setMessage("Are you sure ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        progressDialog.setTitle("Unblocking");
                        progressDialog.setMessage("Please wait ...");
                        progressDialog.show();

                        // keepSynced keeps these paths mirrored in the local cache while the
                        // activity writes to them.
                        final DatabaseReference refBlock = fDB.getReference("Block Members");
                        refBlock.keepSynced(true);

                        final DatabaseReference refNewMembers = fDB.getReference("New Members");
                        refNewMembers.keepSynced(true);

                        for (int index = 0; index < selectedMembers.size(); index++) {
                            // The name is both key and value under "New Members", and the same
                            // name is used as the key to delete under "Block Members", since
                            // setting null removes that child.
                            refNewMembers.child(selectedMembers.get(index)).setValue(selectedMembers.get(index));
                            refBlock.child(selectedMembers.get(index)).setValue(null);

                            // setValue is asynchronous, so the activity closes as soon as the last
                            // write has been issued, not when the server confirms it.
                            if (index == (selectedMembers.size()) - 1) {
                                progressDialog.dismiss();
                                finish();
                            }
                        }
                    }
                })
                .setNegativeButton("Cancel", null).create();

        alertDialog.show();
    }

    private void fetchMembers() {
        progressDialog.setMessage("Please wait, fetching data ...");
        progressDialog.show();
        DatabaseReference refMembers = fDB.getReference("Block Members");
        refMembers.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing or empty "Block Members" node closes the screen with a toast instead
                // of showing an empty list.
                if (dataSnapshot.exists()) {
                    for (DataSnapshot temp : dataSnapshot.getChildren()) {
                        alMembers.add(temp.getValue().toString());
                        // The adapter is rebuilt for each child; after the loop it shows every
                        // child value in snapshot order.
                        if (alMembers.size() > 0) {
                            dataAdapter = new ArrayAdapter<String>(BlockedMembers.this, R.layout.row_listview, R.id.CheckedTextView, alMembers);
                            lvMembers.setAdapter(dataAdapter);
                            progressDialog.dismiss();
                        }
                    }
                } else {

                    progressDialog.dismiss();
                    finish();
                    Toast.makeText(getApplicationContext(), "There is no member in Block List!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }
}
