package noob.malik.com.broadcast;

import android.app.Activity;
import android.widget.ImageButton;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback and rating. */
public class FeedbackAndRatingTest extends AppTestCase {

    @Test
    public void feedbackWritesOneTextAndRefusesEmpty() {
        Activity feedback = start(Feedback.class);
        click(feedback, R.id.btnSubmitFeedback);
        assertEquals("Write something!", toast());
        assertNull(read("Feedback"));
        assertFalse(feedback.isFinishing());

        type(feedback, R.id.etFeedback, "Works well");
        click(feedback, R.id.btnSubmitFeedback);
        assertEquals(Collections.singletonList("Works well"), ((Map<?, ?>) read("Feedback")).values().stream().toList());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void ratingNeedsAStarAndStoresItsNumberAsText() {
        Activity rateUs = start(RateUs.class);
        click(rateUs, R.id.btnSubmitRating);
        assertEquals("Rate us first!", toast());
        assertNull(read("Rating"));

        click(rateUs, R.id.ibStar4);
        assertEquals("Good", text(rateUs.getWindow().getDecorView(), R.id.tvComment));
        click(rateUs, R.id.ibStar2);
        assertEquals("Bad", text(rateUs.getWindow().getDecorView(), R.id.tvComment));
        assertEquals(android.R.drawable.btn_star_big_on, star(rateUs, R.id.ibStar2));
        assertEquals(android.R.drawable.btn_star_big_off, star(rateUs, R.id.ibStar3));
        click(rateUs, R.id.btnSubmitRating);
        assertEquals(Collections.singletonList("2"), ((Map<?, ?>) read("Rating")).values().stream().toList());
        assertTrue(rateUs.isFinishing());
    }

    private static int star(Activity rateUs, int id) {
        return shadowOf(((ImageButton) rateUs.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
