/*
 * Signs a user in with email and password and sends them to the home screen for their role. The
 * click handler only starts the sign-in. Routing happens only in the AuthStateListener, which is
 * attached in onStart and runs once FirebaseAuth reports a user. The listener is removed in
 * onStop, so a stopped login screen does not route.
 */
package noob.malik.com.broadcast;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Sign-in screen and the app's start. A signed-in user, whether just now or before, goes on to
 * AdminActivity when the email is the admin_email setting, else to EmployeeHome.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText etEmail, etPassword;
    private Button btnSignIn;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;

    @Override
    protected void onStart() {
        super.onStart();
        // FirebaseAuth calls the listener once when it is added, so a user already signed in goes
        // straight on.
        mAuth.addAuthStateListener(mAuthListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the add in onStart, so the listener is attached once for each time the
        // screen is visible.
        mAuth.removeAuthStateListener(mAuthListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Initialization();

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The email is trimmed, but the password is taken exactly as typed, spaces
                // included.
                String sEmail = etEmail.getText().toString().trim();
                String sPassword = etPassword.getText().toString();
                if (TextUtils.isEmpty(sEmail) || TextUtils.isEmpty(sPassword)) {
                    Toast.makeText(getApplicationContext(), "Enter email and password!", Toast.LENGTH_LONG).show();
                } else {
                    mAuth.signInWithEmailAndPassword(sEmail, sPassword);
                }
            }
        });
    }

    private void Initialization() {
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnSignIn = (Button) findViewById(R.id.btnSignIn);
        mAuth = FirebaseAuth.getInstance();
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    // The comparison is exact and case-sensitive; any other email, including the
                    // admin's in other letter case, goes to EmployeeHome.
                    Class<?> home = user.getEmail().equals(getString(R.string.admin_email)) ? AdminActivity.class : EmployeeHome.class;
                    startActivity(new Intent(LoginActivity.this, home));
                    // finish() takes the login screen off the stack, so Back from the home screen
                    // does not return to it.
                    finish();
                }
            }
        };
    }
}
