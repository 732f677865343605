/*
 * Shows the details of one member as a plain list. onCreate reads the "sMemberEmail" extra and
 * calls fetchData. fetchData reads "Members Data/<email>" once and lists each child's value, or
 * shows "Nothing to display!" when the node is missing or has no children.
 */
package noob.malik.com.broadcast;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class MemberDetails extends AppCompatActivity {

    private String sMemberEmail,sGroupName;
    private FirebaseDatabase fDB;
    private ProgressDialog progressDialog;
    private ListView lvMemberDetails;
    private ArrayList<String> alMemberDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_details);

        Intent intent=getIntent();
        // GroupDetails sends this extra, taken from the text of the tapped row.
        sMemberEmail=intent.getExtras().getString("sMemberEmail");
        // Looks up the list by the id lvGroupMembers within activity_member_details.
        lvMemberDetails=(ListView)findViewById(R.id.lvGroupMembers);
        fDB=FirebaseDatabase.getInstance();
        progressDialog=new ProgressDialog(this);
        // The dialog ignores taps outside it, so it stays up until a result or an error dismisses
        // it.
        progressDialog.setCanceledOnTouchOutside(false);
        alMemberDetails=new ArrayList<>();
        fetchData();
    }

    private void fetchData() {
        // A null or empty email skips the read, leaving the list blank and no dialog shown.
        if(!TextUtils.isEmpty(sMemberEmail)){
            progressDialog.setMessage("Fetching details ...");
            progressDialog.show();
            DatabaseReference ref=fDB.getReference("Members Data").child(sMemberEmail);
            // Clearing first keeps a repeated call from adding to the rows of an earlier one.
            alMemberDetails.clear();
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if(dataSnapshot.exists()){
                        for(DataSnapshot temp:dataSnapshot.getChildren()){
                            // Values, not keys, become rows, in key order: children {"a": "one",
                            // "b": "two"} show "one" and then "two".
                            alMemberDetails.add(temp.getValue().toString());
                        }
                        if(alMemberDetails.size()>0)
                        {
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(MemberDetails.this,
                                    android.R.layout.simple_list_item_1, alMemberDetails);
                            lvMemberDetails.setAdapter(dataAdapter);
                            progressDialog.dismiss();
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(), "Nothing to display!", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    }
                    else{
                        Toast.makeText(getApplicationContext(), "Nothing to display!", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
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
