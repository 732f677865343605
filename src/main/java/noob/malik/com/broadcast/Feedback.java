/*
 * Collects free-text feedback, writes it as a new child under "Feedback" in the Realtime Database,
 * and closes the screen after one successful submission.
 */
package noob.malik.com.broadcast;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class Feedback extends AppCompatActivity {

    private EditText etFeedback;
    private Button btnSubmitFeedback;
    private DatabaseReference refFirebase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        etFeedback=(EditText)findViewById(R.id.etFeedback);
        btnSubmitFeedback=(Button) findViewById(R.id.btnSubmitFeedback);
        // push() runs once per screen, so the child key exists before any text is typed, and the
        // single submission this screen allows is written under it.
        refFirebase= FirebaseDatabase.getInstance().getReference().child("Feedback").push();

        btnSubmitFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String feedback=etFeedback.getText().toString();

                // Empty text is refused, but text made only of spaces passes isEmpty and is saved.
                // setValue is not awaited: the toast and finish follow at once.
                if(!TextUtils.isEmpty(feedback)){
                    refFirebase.setValue(feedback);
                    Toast.makeText(getApplicationContext(), "Thanks!", Toast.LENGTH_LONG).show();
                    finish();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Write something!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
