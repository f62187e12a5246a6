/*
 * Checks when the rating dialog appears, and how its panes and CustomRatingBar respond. The dialog
 * can be reached three ways: three saved calculations through MainActivity.click, scan results
 * through onActivityResult with request code 512, or RateHelper.showRateDialog called directly.
 * Each way is gated by preference counters, a cooldown timestamp and the static timedRecordCount.
 * Helpers read the latest dialog and its views, press stars by child index, and identify drawables
 * by the resource id each was created from.
 */
package com.sollavex.calculator.calculator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.sollavex.base.prefs.PreferenceStore;
import com.sollavex.calculator.R;
import com.sollavex.calculator.calculator.data.CalcDataProvider;
import com.sollavex.calculator.calculator.dialog.RateHelper;
import com.sollavex.calculator.calculator.entity.CalcButtonEntity;
import com.sollavex.calculator.calculator.feedback.CustomRatingBar;
import com.sollavex.calculator.calculator.feedback.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    private static MainActivity main() {
        // The static count of saved calculations feeds the rating trigger, so every test starts it
        // at zero.
        MainActivity.timedRecordCount = 0;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static View v(int id) {
        return dialog().findViewById(id);
    }

    private static String star(int n) {
        ((ViewGroup) v(R.id.ratingbar)).getChildAt(n - 1).performClick();
        return ((TextView) v(R.id.tv_star_state_name)).getText().toString();
    }

    /** Submits once laid out, then runs the scroll to the second pane (nothing draws here). */
    private static void submit(int pane) {
        ShadowLooper.idleMainLooper();
        v(R.id.tv_submit).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        v(R.id.scrollview).computeScroll();
        // After the scroll, the view sits exactly one rating-pane width to the right, which is
        // where the second pane starts.
        assertEquals(v(R.id.ll_rating).getLayoutParams().width, v(R.id.scrollview).getScrollX());
        assertTrue(v(pane).isShown());
    }

    private static int res(View view) {
        // ImageViews are identified by their image, and star check boxes by their background.
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void threeSavedCalculationsAskAndFewStarsLeadToFeedback() throws Exception {
        MainActivity a = main();
        for (int i = 0; i < 3; i++) {
            assertNull(dialog());
            // Each character is entered by clicking the basic key with the same label, so three
            // rounds of "1+1=" save three records.
            for (char c : "1+1=".toCharArray()) {
                for (CalcButtonEntity key : CalcDataProvider.getInstance().getBasicButtonList()) {
                    if (key.getKey().equals("" + c)) a.click(key);
                }
            }
        }
        assertTrue(dialog().isShowing());
        LottieAnimationView lav = (LottieAnimationView) v(R.id.lav_star);
        // The Lottie composition loads asynchronously, so the main looper is idled for up to 3 s
        // until it is set.
        for (int i = 0; i < 300 && lav.getComposition() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(lav.getComposition());

        // Three stars show the unlike label and icon, five stars show great and the like icon, and
        // four stars show common.
        assertEquals(a.getString(R.string.unlike), star(3));
        assertEquals(R.drawable.icon_star_unlike_small, res(v(R.id.iv_star_state)));
        assertEquals(a.getString(R.string.great), star(5));
        assertEquals(R.drawable.icon_star_like_small, res(v(R.id.iv_star_state)));
        assertEquals(a.getString(R.string.common), star(4));
        // Fewer than five stars lead to the feedback pane.
        submit(R.id.ll_feedback);
        // The feedback button stays disabled until text is entered.
        assertFalse(v(R.id.tv_feedback).isClickable());
        ((EditText) v(R.id.et_feedback)).setText("more keys");
        v(R.id.tv_feedback).performClick();
        // The feedback text is logged with the event, and sending it closes the dialog.
        assertTrue(ShadowLog.getLogsForTag("Analytics").toString().contains("guide_feedback_feedback rate_message=more keys"));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void scansAskAgainAfterNextTimeAndFiveStarsOpenTheStore() {
        MainActivity a = main();
        // The first scan result shows nothing; the second opens the dialog.
        a.onActivityResult(512, Activity.RESULT_OK, null);
        assertNull(dialog());
        a.onActivityResult(512, Activity.RESULT_OK, null);
        // "Next" closes the dialog; resetting the cooldown and lowering the scan counter to 1 lets
        // the next scan reach the threshold again.
        v(R.id.tv_next).performClick();
        assertFalse(dialog().isShowing());
        PreferenceStore p = PreferenceStore.get(a);
        p.put("show_rate_dialog_time", 0L);
        p.put("scan_result_success", 1);
        a.onActivityResult(512, Activity.RESULT_OK, null);
        assertTrue(dialog().isShowing());

        assertEquals(a.getString(R.string.great), star(5));
        // Five stars lead to the five-star pane, and its rate button opens the store page.
        submit(R.id.ll_fivestar);
        v(R.id.tv_rateus).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.sollavex.calculator", store.getDataString());
        assertFalse(dialog().isShowing());
    }

    private static RatingDialog ask(Activity a, String type) {
        return RateHelper.showRateDialog(a, type, null);
    }

    @Test
    public void rateHelperShowsUnderItsRules() {
        MainActivity a = main();
        PreferenceStore p = PreferenceStore.get(a);
        // Sets both the calculation count and the scan count at their thresholds.
        MainActivity.timedRecordCount = 3;
        p.put("scan_result_success", 2);
        assertNotNull(ask(a, "6"));
        // cooldown: nothing shows, the counter behind it steps back
        assertNull(ask(a, "4"));
        assertNull(ask(a, "6"));
        // While the cooldown runs, each refused request lowers its own counter by one.
        assertEquals(1, (int) p.get("scan_result_success", 0));
        assertEquals(2, MainActivity.timedRecordCount);

        // Moves the last showing just past two hours back (7 200 001 ms), so the cooldown is over.
        p.put("show_rate_dialog_time", System.currentTimeMillis() - 7200001);
        assertNull(ask(a, "6")); // once per type
        assertEquals(2, MainActivity.timedRecordCount);
        assertNotNull(ask(a, "4"));
        p.put("show_rate_dialog_time", 0L);
        assertNotNull(ask(a, "1"));
        p.put("show_rate_dialog_time", 0L);
        assertNull(ask(a, "2")); // at most three
        // Even with the show count reset, a submitted rating blocks every later request.
        p.put("rating_us_count", 0);
        p.put("click_rating_submit", true);
        assertNull(ask(a, "2")); // never after submit
    }

    @Test
    public void ratingBarLevels() {
        // Five stars, two preselected, each 30 px with a 4 px margin, plus three backgrounds for
        // the low, mid and high levels.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.enabled, "true").addAttribute(R.attr.countSelected, "2")
                .addAttribute(R.attr.starMargin, "4px").addAttribute(R.attr.countNum, "5")
                .addAttribute(R.attr.highBackground, "@drawable/icon_star_like_small")
                .addAttribute(R.attr.lowBackground, "@drawable/icon_star_unlike_small")
                .addAttribute(R.attr.midBackground, "@drawable/icon_star_normal_small")
                .addAttribute(R.attr.starSize, "30px").build();
        CustomRatingBar bar = new CustomRatingBar(RuntimeEnvironment.getApplication(), attrs);
        final StringBuilder changes = new StringBuilder();
        bar.setOnRatingChangeListener((changed, count) -> changes.append(changed ? "+" : "-").append(count));
        int u = R.drawable.icon_star_unlike_small, n = R.drawable.icon_star_normal_small, l = R.drawable.icon_star_like_small;
        assertEquals(5, bar.getChildCount());
        CheckBox second = (CheckBox) bar.getChildAt(1), third = (CheckBox) bar.getChildAt(2);
        assertTrue(second.isChecked() && second.isEnabled() && !third.isChecked());
        assertEquals(30, second.getLayoutParams().width);
        assertEquals(4, ((ViewGroup.MarginLayoutParams) second.getLayoutParams()).leftMargin);
        // With two stars selected, the stars use the low background.
        assertEquals(u, res(second));

        int[] clicks = {1, 3, 4, 5, 5, 2};
        int[] backgrounds = {u, u, n, l, l, u};
        // Star 2's background follows the selected level: low for one to three stars, mid for four
        // and high for five; each click also appends the listener's flag and count to changes.
        for (int i = 0; i < clicks.length; i++) {
            bar.getChildAt(clicks[i] - 1).performClick();
            assertEquals(backgrounds[i], res(second));
        }
        assertEquals("+1-3+4+5-5+2", changes.toString());
        // The final click on star 2 leaves stars 1 and 2 checked and star 3 clear.
        assertTrue(second.isChecked() && !third.isChecked());
    }
}
