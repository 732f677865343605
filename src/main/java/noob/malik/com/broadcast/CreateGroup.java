/*
 * Builds a named group from the members listed under the "New Members" database node. onCreate
 * loads that node once into a multi-choice list and records tapped row texts in selectedMembers.
 * It also revalidates the name field on every edit through MyTextWatcher. Submit needs a valid
 * name and at least one selection, and it stores the trimmed name in sGroupName. createGroup then
 * asks for confirmation and writes the group under "Groups List", its members under "Groups", and
 * each member's membership under "Category", then closes the screen.
 */
package noob.malik.com.broadcast;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class CreateGroup extends AppCompatActivity {

    private FirebaseDatabase fDB;
    private ListView lvMembers;
    /**
     * alMembers backs the list adapter, and selectedMembers holds the ticked row texts in tap
     * order.
     */
    private ArrayList<String> alMembers, selectedMembers, selectedMembersKeys;
    private ArrayAdapter dataAdapter;
    private Button btnSubmit;
    private EditText inputName;
    private TextInputLayout inputLayoutName;
    private ToggleButton toggleButton;
    /**
     * Set from the trimmed name field just before createGroup runs, and read later by its
     * confirmation callback as the key for every write.
     */
    String sGroupName;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);

        this.inputLayoutName = (TextInputLayout) findViewById(R.id.input_layout_name);
        this.inputName = (EditText) findViewById(R.id.input_name);
        // Validation runs on each edit, so the error text updates while the user types.
        this.inputName.addTextChangedListener(new MyTextWatcher(inputName));
        lvMembers = (ListView) findViewById(R.id.lvMembers);
        // Multiple choice shows ticks on several rows, but the code acts on selectedMembers, not
        // on the ListView's checked positions.
        lvMembers.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        fDB = FirebaseDatabase.getInstance();
        alMembers = new ArrayList<>();
        selectedMembers = new ArrayList<>();
        selectedMembersKeys = new ArrayList<>();
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        // The read finishes asynchronously, so the list fills in later inside its callback.
        fetchMembers();

        lvMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Selection is kept by row text, the member value from the database. A second tap
                // on the same text removes it, and rows with identical text share one entry.
                String selectedItem = ((TextView) view).getText().toString();

                if (selectedMembers.contains(selectedItem)) {
                    selectedMembers.remove(selectedItem);
                } else {
                    selectedMembers.add(selectedItem);
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Validation runs again here because the field may never have been edited. On
                // failure the error is shown and nothing else happens.
                if (!validateGroupName()) {
                    return;
                } else {
                    // Trimming keeps outer spaces out of the database key, so "  Team " becomes
                    // "Team".
                    sGroupName = inputName.getText().toString().trim();

                    if (selectedMembers.size() > 0) {
                        createGroup();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please select at least 1 member!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private void createGroup() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("Confirm")
                .setMessage("Are you sure ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        progressDialog.setTitle(sGroupName);
                        progressDialog.setMessage("Creating Group ...");
                        progressDialog.show();

                        // Groups List/<name> gets GroupName and FirstCharacter, the name's first
                        // character upper-cased ("team" gives "T"). charAt(0) has a character to
                        // read because validation rejects blank names and the name is trimmed.
                        final DatabaseReference refGroupsList = fDB.getReference("Groups List").child(sGroupName);
                        refGroupsList.keepSynced(true);
                        refGroupsList.child("FirstCharacter").setValue(String.valueOf(sGroupName.charAt(0)).toUpperCase());
                        refGroupsList.child("GroupName").setValue(sGroupName);

                        final DatabaseReference refGroups = fDB.getReference("Groups").child(sGroupName);
                        refGroups.keepSynced(true);

                        final DatabaseReference refCategory = fDB.getReference("Category");
                        refCategory.keepSynced(true);

                        final DatabaseReference refNewMembers = fDB.getReference("New Members");
                        refNewMembers.keepSynced(true);

                        // The member writes run in this one-time read's callback, so they start
                        // only after the read returns. If the read fails, no member is written,
                        // though the Groups List entry above was already written.
                        refNewMembers.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                    // For member m and group g, this writes Category/m/g = g and
                                    // Groups/g/m = m. For example, group "Team" with "ali" gives
                                    // Groups/Team/ali = "ali" and Category/ali/Team = "Team". The
                                    // writes are issued without being awaited.
                                    for (int i = 0; i < selectedMembers.size(); i++) {

                                        refCategory.child(selectedMembers.get(i)).child(sGroupName).setValue(sGroupName);
                                        refGroups.child(selectedMembers.get(i)).setValue(selectedMembers.get(i));

                                        // Submit only reaches createGroup with a non-empty
                                        // selection, so the loop runs at least once and this
                                        // branch closes the screen after the last pair of writes
                                        // is issued.
                                        if (i == (selectedMembers.size()) - 1) {
                                            progressDialog.dismiss();
                                            finish();
                                        }
                                    }

                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Slow internet!", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                })
                .setNegativeButton("Cancel", null).create();

        alertDialog.show();
    }

    private void fetchMembers() {
        progressDialog.setMessage("Please wait, fetching data ...");
        progressDialog.show();
        // Each child's value, not its key, becomes a row and later the key used in the group
        // writes.
        DatabaseReference refMembers = fDB.getReference("New Members");
        refMembers.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    for (DataSnapshot temp : dataSnapshot.getChildren()) {
                        alMembers.add(temp.getValue().toString());
                        // This runs after each child is added, so after the loop the adapter shows
                        // every value in alMembers.
                        if (alMembers.size() > 0) {
                            dataAdapter = new ArrayAdapter<String>(CreateGroup.this, R.layout.row_listview, R.id.CheckedTextView, alMembers);
                            lvMembers.setAdapter(dataAdapter);
                            progressDialog.dismiss();

                        }
                    }
                } else {

                    // When the node doesn't exist, the screen closes and a toast says there is no
                    // member to add.
                    progressDialog.dismiss();
                    finish();
                    Toast.makeText(getApplicationContext(), "There is no member to add!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a failed read the dialog closes, but the screen stays open and shows the
                // error message.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * Runs on every edit of the name field and again on submit; a blank or whitespace-only name,
     * or one holding a character that a database key can't, sets the error text and takes focus,
     * anything else clears the error.
     */
    private boolean validateGroupName() {
        if (inputName.getText().toString().trim().isEmpty()) {
            inputLayoutName.setError("Please Enter Group Name");
            requestFocus(inputName);
            return false;
        } else if (inputName.getText().toString().matches("(?s).*[.#$\\[\\]/].*")) {
            // The name becomes a database key, which can't hold these characters.
            inputLayoutName.setError("Group name can't contain . # $ [ ] or /");
            requestFocus(inputName);
            return false;
        } else {
            inputLayoutName.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually takes focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            // The watcher acts only when its view has the name field's id, which is the only view
            // it is attached to in onCreate.
            switch (view.getId()) {
                case R.id.input_name:
                    validateGroupName();
                    break;
            }
        }
    }

}
