package noob.malik.com.broadcast;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

/**
 * An employee's screen of one group: its messages, live and read only.
 */
public class EmployeeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee);
        // EmployeeHome passes the group's key under "GroupName".
        String sGroupName = getIntent().getExtras().getString("GroupName");
        setTitle(sGroupName);
        GroupChatActivity.LoadMessages(this, (ListView) findViewById(R.id.lvMessages), new ProgressDialog(this), sGroupName);
    }
}
