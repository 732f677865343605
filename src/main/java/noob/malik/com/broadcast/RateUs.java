/*
 * Lets the user pick a rating of one to five stars and submit it to the Realtime Database. The
 * five stars and the submit button share this activity's onClick, which tells them apart by view
 * id. A star updates the star images, the label and rating. Submit writes the rating under a new
 * push key in "Rating" and closes the screen. A rating of 0 means no star has been picked yet, and
 * submission is refused.
 */
package noob.malik.com.broadcast;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class RateUs extends AppCompatActivity implements View.OnClickListener{
    private ImageButton ibOne,ibTwo,ibThree,ibFour,ibFive;
    private Button btnSubmitRating;
    private TextView tvComment;
    /**
     * 0 until a star is tapped; after that, 1 to 5, the number of lit stars.
     */
    int rating;
    /**
     * Root reference; the submit branch builds the "Rating" child from it.
     */
    DatabaseReference refFirebaseDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_us);
        Initialization();
    }

    /**
     * Registers this activity as the click listener of all six views, so onClick receives every
     * tap.
     */
    private void Initialization() {
        ibOne=(ImageButton)findViewById(R.id.ibStar1);
        ibOne.setOnClickListener(this);

        ibTwo=(ImageButton) findViewById(R.id.ibStar2);
        ibTwo.setOnClickListener(this);

        ibThree=(ImageButton) findViewById(R.id.ibStar3);
        ibThree.setOnClickListener(this);

        ibFour=(ImageButton) findViewById(R.id.ibStar4);
        ibFour.setOnClickListener(this);

        ibFive=(ImageButton) findViewById(R.id.ibStar5);
        ibFive.setOnClickListener(this);

        btnSubmitRating=(Button)findViewById(R.id.btnSubmitRating);
        btnSubmitRating.setOnClickListener(this);

        tvComment=(TextView)findViewById(R.id.tvComment);
        refFirebaseDatabase = FirebaseDatabase.getInstance().getReference();
        // Starts unrated, so submit is refused until a star is tapped.
        rating=0;
    }

    @Override
    public void onClick(View view) {
        // Tapping star n lights stars 1 to n, dims the stars above n and sets rating to n.
        switch (view.getId()){
            case R.id.ibStar1:
                ibOne.setImageResource(android.R.drawable.btn_star_big_on);
                ibTwo.setImageResource(android.R.drawable.btn_star_big_off);
                ibThree.setImageResource(android.R.drawable.btn_star_big_off);
                ibFour.setImageResource(android.R.drawable.btn_star_big_off);
                ibFive.setImageResource(android.R.drawable.btn_star_big_off);
                rating=1;
                tvComment.setText("Worst");
                break;
            case R.id.ibStar2:
                ibOne.setImageResource(android.R.drawable.btn_star_big_on);
                ibTwo.setImageResource(android.R.drawable.btn_star_big_on);
                ibThree.setImageResource(android.R.drawable.btn_star_big_off);
                ibFour.setImageResource(android.R.drawable.btn_star_big_off);
                ibFive.setImageResource(android.R.drawable.btn_star_big_off);
                rating=2;
                tvComment.setText("Bad");
                break;
            case R.id.ibStar3:
                ibOne.setImageResource(android.R.drawable.btn_star_big_on);
                ibTwo.setImageResource(android.R.drawable.btn_star_big_on);
                ibThree.setImageResource(android.R.drawable.btn_star_big_on);
                ibFour.setImageResource(android.R.drawable.btn_star_big_off);
                ibFive.setImageResource(android.R.drawable.btn_star_big_off);
                rating=3;
                tvComment.setText("Normal");
                break;
            case R.id.ibStar4:
                ibOne.setImageResource(android.R.drawable.btn_star_big_on);
                ibTwo.setImageResource(android.R.drawable.btn_star_big_on);
                ibThree.setImageResource(android.R.drawable.btn_star_big_on);
                ibFour.setImageResource(android.R.drawable.btn_star_big_on);
                ibFive.setImageResource(android.R.drawable.btn_star_big_off);
                rating=4;
                tvComment.setText("Good");
                break;
            case R.id.ibStar5:
                ibOne.setImageResource(android.R.drawable.btn_star_big_on);
                ibTwo.setImageResource(android.R.drawable.btn_star_big_on);
                ibThree.setImageResource(android.R.drawable.btn_star_big_on);
                ibFour.setImageResource(android.R.drawable.btn_star_big_on);
                ibFive.setImageResource(android.R.drawable.btn_star_big_on);
                rating=5;
                tvComment.setText("Best");
                break;

            // The switch has no default, so a click from any other view does nothing.
            case R.id.btnSubmitRating:
                // Tapping stars again before submitting just replaces rating, so only the last
                // choice is sent.
                if(rating!=0){
                    // push() runs on each submit and creates a fresh child key, so one rating
                    // never overwrites another. The value is stored as a string: three stars
                    // writes "3", not the number 3.
                    DatabaseReference refRating=refFirebaseDatabase.child("Rating").push();
                    refRating.setValue(String.valueOf(rating));
                    Toast.makeText(getApplicationContext(), "Thanks!", Toast.LENGTH_LONG).show();
                    // finish follows at once, so the screen closes without waiting for the write
                    // to complete.
                    finish();
                }
                else{
                    Toast.makeText(getApplicationContext(), "Rate us first!", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }
}
