/*
 * Lets a user block members of the group named by the "sGroupName" extra. fetchMembers reads that
 * group's node under "Groups" and lists its values as a multiple-choice list, and row taps toggle
 * names in selectedMembers. After confirmation, blockMember records each picked name under "Block
 * Members". It also deletes the name from the group, from that member's entry for the group under
 * "Category", and from "New Members".
 */
package noob.malik.com.broadcast;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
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

public class BlockMember extends AppCompatActivity {

    /**
     * Group name from the launching intent. fetchMembers skips the read when it is null or empty,
     * leaving the list blank.
     */
    String                      sGroupName;
    private Button btnSubmit;
    private ListView            lvMembers;
    private ArrayAdapter        dataAdapter;
    private FirebaseDatabase                    fDB;
    private ArrayList<String>                   alMembers;
    /**
     * Ticked names, toggled by row text as in AddMember, so two rows with the same name share one
     * entry.
     */
    private ArrayList<String>                   selectedMembers;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_member);

        Intent intent = getIntent();
        sGroupName = intent.getExtras().getString("sGroupName");

        lvMembers = (ListView)findViewById(R.id.lvMembers);
        // Multiple choice shows a check on picked rows, but the code acts only on selectedMembers.
        lvMembers.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        fDB = FirebaseDatabase.getInstance();
        alMembers               = new ArrayList<>();
        selectedMembers         = new ArrayList<>();

        btnSubmit       = (Button)findViewById(R.id.btnSubmit);
        progressDialog  = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);

        fetchMembers();

        lvMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedItem = ((TextView) view).getText().toString();
                if (selectedMembers.contains(selectedItem))
                    selectedMembers.remove(selectedItem);
                else
                    selectedMembers.add(selectedItem);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is written unless at least one name is ticked.
                if (selectedMembers.size()>0)
                    blockMember();
                else
                    Toast.makeText(getApplicationContext(),"Please select at least 1 member!",Toast.LENGTH_LONG).show();
            }
        });
    }

    private void blockMember() {
        AlertDialog dialog= new AlertDialog.Builder(this)
                .setTitle("Block")
                .setMessage("Are you sure ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    // Runs only on Yes. Cancel closes the dialog with nothing written.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        progressDialog.setTitle("Blocking");
                        progressDialog.setMessage("Please wait ...");
                        progressDialog.show();

                        //Selected Group Reference
                        DatabaseReference refGroups = fDB.getReference("Groups").child(sGroupName);
                        // keepSynced mirrors each location touched below locally, so the writes
                        // apply to the cache at once.
                        refGroups.keepSynced(true);
                        DatabaseReference refCategroy = fDB.getReference("Category");
                        refCategroy.keepSynced(true);
                        DatabaseReference refBlockMembers = fDB.getReference("Block Members");
                        refBlockMembers.keepSynced(true);
                        DatabaseReference refNewMembers = fDB.getReference("New Members");
                        refNewMembers.keepSynced(true);

                        // For each name, one write adds it under "Block Members", and three
                        // setValue(null) calls delete the child at the other paths. Each path uses
                        // the name as the key, the same key AddMember writes under "Groups" and
                        // "Category". None of the writes is awaited: after the last index's writes
                        // are issued, the dialog closes and the activity finishes.
                        for (int a=0; a<selectedMembers.size();a++){

                            refBlockMembers.child(selectedMembers.get(a)).setValue(selectedMembers.get(a));
                            refCategroy.child(selectedMembers.get(a)).child(sGroupName).setValue(null);
                            refGroups.child(selectedMembers.get(a)).setValue(null);
                            refNewMembers.child(selectedMembers.get(a)).setValue(null);

                            if (a==selectedMembers.size()-1){
                                progressDialog.dismiss();
                                finish();
                            }
                        }

                    }})


                .setNegativeButton("Cancel",null)
                .create();
        dialog.show();
    }

    private void fetchMembers() {
        if (!TextUtils.isEmpty(sGroupName)){
            progressDialog.setMessage("Please wait, fetching data ...");
            progressDialog.show();
            // AddMember writes this group's children as name to name, so the values read here are
            // member names.
            DatabaseReference ref = fDB.getReference("Groups").child(sGroupName);
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()){
                        for (final DataSnapshot ds : dataSnapshot.getChildren()) {
                            alMembers.add(ds.getValue().toString());
                            if (alMembers.size()>0){
                                dataAdapter = new ArrayAdapter(BlockMember.this, R.layout.row_listview, R.id.CheckedTextView, alMembers);
                                lvMembers.setAdapter(dataAdapter);
                                progressDialog.dismiss();
                            }
                        }
                    }
                    else{
                        // A group with no node shows a toast. Unlike AddMember, the activity stays
                        // open, with an empty list.
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(),"This group is empty!",Toast.LENGTH_LONG).show();
                    }
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A failed read closes the dialog and shows the error, and no rows are listed.
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
