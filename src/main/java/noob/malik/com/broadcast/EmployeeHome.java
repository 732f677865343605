package noob.malik.com.broadcast;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * Lists the groups the signed-in user belongs to. It binds every entry under "Groups List" and
 * hides rows whose name is not in alGroups.
 */
public class EmployeeHome extends AppCompatActivity {
    private FirebaseDatabase refFirebaseDatabase;
    private ProgressDialog progressDialog;
    private RecyclerView rvGroupList;
    private FirebaseAuth mAuth;
    private String sEmail;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private FirebaseRecyclerAdapter<GroupList, EmployeeHome.GroupListHolder> firebaseRecyclerAdapter;

    /**
     * Static so the static GroupListHolder can read it without an outer instance. Initialization()
     * replaces it with a new list on each onCreate().
     */
    public static ArrayList<String> alGroups;

    /**
     * Pairs with onStart(). Detaching here keeps the auth listener from running a fetch while the
     * activity is stopped, and the adapter from listening; onStart() loads a new one.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
        if (firebaseRecyclerAdapter != null) {
            firebaseRecyclerAdapter.cleanup();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // mAuthListener is built in onCreate(), so it is non-null here. FirebaseAuth calls a
        // listener once when it is added, so the group fetch actually starts at this point.
        mAuth.addAuthStateListener(mAuthListener);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_home);
        // Must run first: FetchDataFromFirebase() uses progressDialog and refFirebaseDatabase, and
        // onStart() needs the mAuth that this sets.
        Initialization();
        FetchDataFromFirebase();
    }

    /**
     * Only shows the dialog and builds the auth listener. Nothing is read until onStart()
     * registers the listener.
     */
    private void FetchDataFromFirebase() {
        progressDialog.setMessage("Fetching Data ....");
        progressDialog.show();
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                // With no signed-in user, nothing is fetched.
                if (user != null) {
                    sEmail = user.getEmail();
                    sEmail = sEmail.replaceAll("[.#$]", "");
                    // Under Category/<key>, each child key is the name of a group the user belongs
                    // to.
                    DatabaseReference refCategory = refFirebaseDatabase.getReference("Category").child(sEmail);
                    refCategory.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                for (DataSnapshot temp : dataSnapshot.getChildren()) {
                                    // The group name is the child's key, not its value.
                                    // setGroupName() matches it exactly against the GroupName
                                    // field of each "Groups List" entry.
                                    alGroups.add(temp.getKey());
                                }
                                // Runs only after the membership list is complete. Binding earlier
                                // would hide rows whose names had not yet arrived.
                                LoadList();
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(EmployeeHome.this, "You are not a part of any group!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            progressDialog.dismiss();
                            Toast.makeText(EmployeeHome.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };

    }

    private void Initialization() {

        mAuth = FirebaseAuth.getInstance();
        rvGroupList = (RecyclerView) findViewById(R.id.rvGroupList);
        rvGroupList.setLayoutManager(new LinearLayoutManager(this));
        refFirebaseDatabase = FirebaseDatabase.getInstance();
        progressDialog = new ProgressDialog(EmployeeHome.this);
        progressDialog.setCanceledOnTouchOutside(false);
        alGroups = new ArrayList<>();
    }

    private void LoadList() {
        DatabaseReference refGroupsList = refFirebaseDatabase.getReference("Groups List");
        // Keeps a local copy of this node synced, so the list can still show while offline.
        refGroupsList.keepSynced(true);

        // The adapter binds every child of "Groups List". Non-member rows are hidden, not removed,
        // so adapter positions still match the children of the node.
        firebaseRecyclerAdapter
                =
                new FirebaseRecyclerAdapter<GroupList, EmployeeHome.GroupListHolder>(GroupList.class,
                        R.layout.group_list_row, EmployeeHome.GroupListHolder.class, refGroupsList) {
                    @Override
                    protected void populateViewHolder(final EmployeeHome.GroupListHolder viewHolder, final GroupList model, final int position) {
                        viewHolder.setFirstCharacter(model.getFirstCharacter());
                        viewHolder.setGroupName(model.getGroupName());
                        viewHolder.setLastMessage(model.getLastMessage());
                        viewHolder.setDate(model.getDate());
                        viewHolder.setTime(model.getTime());

                        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Passes the clicked node's key, not its GroupName field, under
                                // the extra "GroupName". The row's position is read at the tap, as
                                // rows added or removed since binding move it.
                                String sGroupName = getRef(viewHolder.getAdapterPosition()).getKey();
                                Intent intent=new Intent(EmployeeHome.this,EmployeeActivity.class);
                                intent.putExtra("GroupName",sGroupName);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        });
                    }
                };
        rvGroupList.setAdapter(firebaseRecyclerAdapter);

        // Dismissed as soon as the adapter is attached, before any rows have been delivered.
        progressDialog.dismiss();

    }

    /**
     * Must be public static with a (View) constructor, because FirebaseRecyclerAdapter creates
     * holders reflectively from this class.
     */
    public static class GroupListHolder extends RecyclerView.ViewHolder {
        View mView;

        public GroupListHolder(View itemView) {
            super(itemView);
            mView = itemView;

        }

        /**
         * Picks a background colour for one uppercase letter "A" to "Z". V to Z also get white
         * text. Any other string gets no background but is still shown. A null value throws
         * NullPointerException at the switch.
         */
        public void setFirstCharacter(String FirstCharacter) {
            TextView tvFirstCharacter = (TextView) mView.findViewById(R.id.tvFirstCharacter);
            // A recycled row starts again from no background and dark text.
            tvFirstCharacter.setBackgroundColor(Color.TRANSPARENT);
            tvFirstCharacter.setTextColor(Color.parseColor("#000000"));
            switch (FirstCharacter) {
                case "A":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#7E57C2"));
                    break;
                case "B":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#5C6BC0"));
                    break;
                case "C":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#8C9EFF"));
                    break;
                case "D":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#00BCD4"));
                    break;
                case "E":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#4DB6AC"));
                    break;
                case "F":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#66BB6A"));
                    break;
                case "G":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#9CCC65"));
                    break;
                case "H":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#689F38"));
                    break;
                case "I":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#00E676"));
                    break;
                case "J":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#64DD17"));
                    break;
                case "K":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#CDDC39"));
                    break;
                case "L":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#9E9D24"));
                    break;
                case "M":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#FF8F00"));
                    break;
                case "N":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#BCAAA4"));
                    break;
                case "O":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#9E9E9E"));
                    break;
                case "P":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#90A4AE"));
                    break;
                case "Q":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#CDDC39"));
                    break;
                case "R":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#69F0AE"));
                    break;
                case "S":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#CCFF90"));
                    break;
                case "T":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#EA80FC"));
                    break;
                case "U":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#8C9EFF"));
                    break;
                case "V":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#827717"));
                    tvFirstCharacter.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case "W":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#3E2723"));
                    tvFirstCharacter.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case "X":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#424242"));
                    tvFirstCharacter.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case "Y":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#607D8B"));
                    tvFirstCharacter.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case "Z":
                    tvFirstCharacter.setBackgroundColor(Color.parseColor("#263238"));
                    tvFirstCharacter.setTextColor(Color.parseColor("#ffffff"));
                    break;
                default:
                    break;
            }
            tvFirstCharacter.setText(FirstCharacter);
        }

        /**
         * Matching is case-sensitive and exact. A name not in alGroups collapses the row's main
         * layout to GONE, so it takes no space; a name in it shows the layout again.
         */
        public void setGroupName(String GroupName) {
            TextView tvGroupName = (TextView) mView.findViewById(R.id.tvGroupName);
            LinearLayout mainll=(LinearLayout)mView.findViewById(R.id.mainLinearLayout);
            tvGroupName.setText(GroupName);
            if(!alGroups.contains(GroupName))
            {
                mainll.setVisibility(View.GONE);
            }
            else
            {
                mainll.setVisibility(View.VISIBLE);
            }
        }

        public void setLastMessage(String LastMessage) {
            TextView tvLastMessage = (TextView) mView.findViewById(R.id.tvLastMessage);
            tvLastMessage.setText(LastMessage);
        }

        public void setDate(String Date) {
            TextView tvDate = (TextView) mView.findViewById(R.id.tvDate);
            tvDate.setText(Date);
        }

        public void setTime(String Time) {
            TextView tvTime = (TextView) mView.findViewById(R.id.tvTime);
            tvTime.setText(Time);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.signoutmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // true marks the item as handled. Menu ids not handled here go to the superclass.
        boolean handled = true;
        int id = item.getItemId();
        if (id == R.id.action_signOut) {
            // Signs out before opening LoginActivity. CLEAR_TOP together with finish() keeps this
            // screen out of the back stack.
            mAuth.signOut();
            Intent intent = new Intent(EmployeeHome.this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (id == R.id.action_Downloads) {
            Intent i = new Intent();
            // The system action that opens the downloads viewer.
            i.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
            startActivity(i);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
