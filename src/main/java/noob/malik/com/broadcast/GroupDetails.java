/*
 * Lists the members of one group and opens a member's details when one is tapped. onCreate takes
 * the group name from the "sGroupName" intent extra. fetchData reads "Groups/<name>" once and
 * shows each child's value as a row. A tap passes that row's text to MemberDetails as
 * "sMemberEmail".
 */
package noob.malik.com.broadcast;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class GroupDetails extends AppCompatActivity {

    private  String sGroupName;
    private ListView lvShowMembers;
    private FirebaseDatabase fDB;
    private ProgressDialog progressDialog;
    private ArrayList<String> alGroupMembers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_details);

        Intent intent=getIntent();
        // Callers must put the group name under this exact extra key.
        sGroupName=intent.getExtras().getString("sGroupName");

        lvShowMembers=(ListView)findViewById(R.id.lvGroupMembers);
        fDB=FirebaseDatabase.getInstance();
        progressDialog=new ProgressDialog(GroupDetails.this);
        alGroupMembers=new ArrayList<>();
        fetchData();

        lvShowMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows use simple_list_item_1, whose root view is a TextView, so the cast holds
                // and the text shown in the row is what gets passed on.
                String selectedItem = ((TextView) view).getText().toString();
                Intent details=new Intent(GroupDetails.this,MemberDetails.class);
                details.putExtra("sMemberEmail",selectedItem);
                startActivity(details);
            }
        });
    }

    private void fetchData(){
        // A null or empty name skips the read, leaving the list blank and no dialog shown.
        if(!TextUtils.isEmpty(sGroupName)){
            progressDialog.setMessage("Fetching details ...");
            progressDialog.show();
            Toast.makeText(getApplicationContext(), sGroupName, Toast.LENGTH_LONG).show();
            DatabaseReference ref=fDB.getReference("Groups").child(sGroupName);
            // Clearing before the read means a second call would not add to the first call's rows.
            alGroupMembers.clear();
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // exists() is also true for a node that holds a single plain value. Such a
                    // node has no children, so the list stays empty and the "Nothing to display!"
                    // branch below is taken.
                    if(dataSnapshot.exists()){
                        for(DataSnapshot temp:dataSnapshot.getChildren()){
                            alGroupMembers.add(temp.getValue().toString());
                        }
                        if(alGroupMembers.size()>0)
                        {
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(GroupDetails.this,
                                    android.R.layout.simple_list_item_1, alGroupMembers);
                            lvShowMembers.setAdapter(dataAdapter);
                            progressDialog.dismiss();
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(), "Nothing to display!", Toast.LENGTH_LONG).show();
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
