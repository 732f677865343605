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

/**
 * Lets an admin add members to one group. It lists everyone under "New Members" who is not already
 * in the group, then writes each chosen name under both the group and that member's category
 * entry.
 */
public class AddMember extends AppCompatActivity {

    String                      sGroupName;
    private Button              btnSubmit;
    private ListView            lvMembers;
    private ArrayAdapter        dataAdapter;
    private FirebaseDatabase    fDB;
    private ArrayList<String>   alMembers;
    private ArrayList<String>   alAllMembers;
    private ArrayList<String>   selectedMembers;
    private ProgressDialog      progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);

        Intent intent = getIntent();
        // The group name comes from the "sGroupName" extra, and every database path below is built
        // from it.
        sGroupName = intent.getExtras().getString("sGroupName");

        lvMembers = (ListView)findViewById(R.id.lvMembers);
        lvMembers.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        fDB = FirebaseDatabase.getInstance();
        alMembers               = new ArrayList<>();
        alAllMembers            = new ArrayList<>();
        selectedMembers         = new ArrayList<>();

        btnSubmit = (Button)findViewById(R.id.btnSubmit);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);

        fetchMembers();

        lvMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Selection is tracked by the row's text, so each row's root view must be a
                // TextView. Two rows showing the same name share one selection entry.
                String selectedItem = ((TextView) view).getText().toString();
                // Each tap toggles the name in selectedMembers, which keeps it in step with the
                // row's checked state.
                if (selectedMembers.contains(selectedItem))
                    selectedMembers.remove(selectedItem);
                else
                    selectedMembers.add(selectedItem);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selection never reaches addMember. So its loop always runs at least
                // once and always reaches the last index that closes the screen.
                if (selectedMembers.size()>0)
                    addMember();
                else
                    Toast.makeText(getApplicationContext(),"Please select at least 1 member!",Toast.LENGTH_LONG).show();
            }
        });
    }

    private void addMember() {
        AlertDialog dialog= new AlertDialog.Builder(this)
                .setTitle("Adding")
                .setMessage("Are you sure ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        progressDialog.setTitle("Adding");
                        progressDialog.setMessage("Please wait ...");
                        progressDialog.show();

                        //Selected Group Reference
                        DatabaseReference refGroups = fDB.getReference("Groups").child(sGroupName);
                        refGroups.keepSynced(true);
                        DatabaseReference refCategory = fDB.getReference("Category");
                        refCategory.keepSynced(true);

                        // Each member gets two entries: Category/<member>/<group> = group and
                        // Groups/<group>/<member> = member. The key equals the stored name, which
                        // lets BlockMember delete by name.
                        for (int a=0; a<selectedMembers.size();a++){
                            refCategory.child(selectedMembers.get(a)).child(sGroupName).setValue(sGroupName);
                            refGroups.child(selectedMembers.get(a)).setValue(selectedMembers.get(a));
                            // The screen closes as soon as the last write is issued. It does not
                            // wait for the writes to be confirmed.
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
        // With an empty or missing group name nothing is fetched, and the list stays empty.
        if (!TextUtils.isEmpty(sGroupName)){
            progressDialog.setMessage("Please wait, fetching data ...");
            progressDialog.show();

            DatabaseReference ref = fDB.getReference("New Members");
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()){
                        // Member names are read from child values, not keys.
                        for (final DataSnapshot ds : dataSnapshot.getChildren()) {
                            //Get All Members
                            alAllMembers.add(ds.getValue().toString());
                        }

                        // The group read starts only after the first read has finished, so
                        // alAllMembers is complete before group members are subtracted from it.
                        DatabaseReference refGroupMembers = fDB.getReference("Groups").child(sGroupName);
                        refGroupMembers.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                for (final DataSnapshot ds : dataSnapshot.getChildren()) {
                                    //Get Group Members
                                    alMembers.add(ds.getValue().toString());
                                }

                                // Removing Group Members from All Members
                                if (alAllMembers.size()>0 && alMembers.size()>0){
                                    // remove(Object) drops only the first equal entry. A name
                                    // listed twice under "New Members" still shows once after
                                    // this.
                                    for (int i=0; i<alMembers.size();i++)
                                        alAllMembers.remove(alMembers.get(i));
                                }
                                // If everyone is already in the group, the screen shows a notice
                                // and closes instead of showing an empty list.
                                if (alAllMembers.size()>0){
                                    dataAdapter = new ArrayAdapter(AddMember.this, R.layout.row_listview, R.id.CheckedTextView, alAllMembers);
                                    lvMembers.setAdapter(dataAdapter);
                                    progressDialog.dismiss();
                                }
                                else {
                                    progressDialog.dismiss();
                                    Toast.makeText(getApplicationContext(),"No member to add!",Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            }
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    else{
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(),"No member to add!",Toast.LENGTH_LONG).show();
                        finish();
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
}
