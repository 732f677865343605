package noob.malik.com.broadcast;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Admin home screen. It shows a live list of groups from "Groups List", a navigation drawer, and a
 * menu with sign-out and downloads.
 */
public class AdminActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout            mDrawerLayout;
    private ActionBarDrawerToggle   mToggle;
    private FirebaseAuth            mAuth;
    private NavigationView          navigationView;
    private RecyclerView            rvGroupList;
    private FirebaseDatabase        refFirebaseDatabase;
    private ProgressDialog progressDialog;
    private FirebaseRecyclerAdapter<GroupList,GroupListHolder> firebaseRecyclerAdapter;

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so returning to this screen builds a fresh adapter on the same
        // path; onStop() releases the one before.
        LoadList();
    }

    @Override
    protected void onStop() {
        super.onStop();
        firebaseRecyclerAdapter.cleanup();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        Initialization();
        Drawer();
        setNavigationViewListner();
    }

    /**
     * This must run before LoadList, which uses rvGroupList, refFirebaseDatabase and
     * progressDialog. onCreate always precedes onStart, so the order holds.
     */
    private void Initialization() {
        mAuth = FirebaseAuth.getInstance();
        rvGroupList = (RecyclerView)findViewById(R.id.rvGroupList);
        rvGroupList.setLayoutManager(new LinearLayoutManager(this));
        refFirebaseDatabase = FirebaseDatabase.getInstance();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void LoadList() {
        progressDialog.setMessage("Fetching Data ....");
        progressDialog.show();

        DatabaseReference refGroupsList = refFirebaseDatabase.getReference("Groups List");
        refGroupsList.keepSynced(true);
        // The adapter maps each child of "Groups List" to a GroupList and keeps the rows in step
        // with the database while it is attached.
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<GroupList, GroupListHolder>(
                GroupList.class,
                R.layout.group_list_row,
                GroupListHolder.class,
                refGroupsList
        ) {
            @Override
            protected void populateViewHolder(final GroupListHolder viewHolder, GroupList model, final int position) {
                // setFirstCharacter switches on this value, so a null first character throws
                // NullPointerException.
                viewHolder.setFirstCharacter(model.getFirstCharacter());
                viewHolder.setGroupName(model.getGroupName());
                viewHolder.setLastMessage(model.getLastMessage());
                viewHolder.setDate(model.getDate());
                viewHolder.setTime(model.getTime());

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // GroupChatActivity receives the child's key as the group name, whatever
                        // the model's group name field holds. The row's position is read at the
                        // tap, as rows added or removed since binding move it.
                        String sGroupName = getRef(viewHolder.getAdapterPosition()).getKey();
                        Intent intent = new Intent(AdminActivity.this, GroupChatActivity.class);
                        // The receiving activity reads the name under the "GroupName" key.
                        intent.putExtra("GroupName",sGroupName);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
            }
        };
        rvGroupList.setAdapter(firebaseRecyclerAdapter);
        progressDialog.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.signoutmenu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toggle is checked first so the home button opens and closes the drawer instead of
        // falling through to the menu ids.
        if (mToggle.onOptionsItemSelected(item)){
            return true;
        }
        else if (id == R.id.action_signOut){
            // The user is signed out before the login screen opens. finish() removes this screen
            // so it is not left behind the login screen.
            mAuth.signOut();
            Intent intent = new Intent(AdminActivity.this,LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        else if (id == R.id.action_Downloads){
            Intent i = new Intent();
            // Opens the system Downloads list; no extra data is needed.
            i.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void Drawer() {
        mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        // The toggle ties the action-bar home button to the drawer. The two strings describe the
        // open and close actions for accessibility.
        mToggle= new ActionBarDrawerToggle(this,mDrawerLayout,R.string.open,R.string.close);
        mDrawerLayout.addDrawerListener(mToggle);
        // syncState aligns the indicator icon with the drawer's current open or closed state.
        mToggle.syncState();
        // This assumes the theme provides an action bar, because getSupportActionBar() returns
        // null otherwise.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nvCreateGroup){
            startActivity(new Intent(AdminActivity.this, CreateGroup.class));
        }
        else if (id == R.id.nvBlocked){
            startActivity(new Intent(AdminActivity.this, BlockedMembers.class));
        }
        else if (id == R.id.nvRateUs){
            startActivity(new Intent(AdminActivity.this, RateUs.class));
        }
        else if (id == R.id.nvFeedback){
            startActivity(new Intent(AdminActivity.this, Feedback.class));
        }
        else if (id == R.id.nvExit) {
            finish();
        }
        // Every item, including unmatched ids, closes the drawer. Returning true marks the item as
        // selected.
        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    private void setNavigationViewListner() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Row holder for the group list. mView keeps the row root so each setter can look up its child
     * view.
     */
    public static class GroupListHolder extends RecyclerView.ViewHolder{

        View mView;

        public GroupListHolder(View itemView) {
            super(itemView);
            mView = itemView;
        }

        /**
         * Colors the initial badge by letter. Matching is exact and case-sensitive and covers only
         * "A" to "Z". Any other value gets no background.
         */
        public void setFirstCharacter(String FirstCharacter) {
            TextView tvFirstCharacter = (TextView) mView.findViewById(R.id.tvFirstCharacter);
            // A recycled row starts again from no background and dark text.
            tvFirstCharacter.setBackgroundColor(Color.TRANSPARENT);
            tvFirstCharacter.setTextColor(Color.parseColor("#000000"));
            // Switching on a null String throws NullPointerException, so callers must pass a
            // non-null value.
            switch (FirstCharacter){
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
                    // Only "V" to "Z" set white text. The other cases keep the dark text set
                    // above.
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
            }
            // The text is set in every case, even when no color matched.
            tvFirstCharacter.setText(FirstCharacter);
        }

        public void setGroupName(String GroupName) {
            TextView tvGroupName = (TextView) mView.findViewById(R.id.tvGroupName);
            tvGroupName.setText(GroupName);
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
}
