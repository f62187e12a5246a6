/*
 * Drives MainActivity under Robolectric by clicking its key views, then reads the formula and
 * result text views, the static history list and the stored "history_records" preference. Each
 * test builds a fresh activity after zeroing the static record counter, then selects a pager page.
 * A key string is turned into an index in the matching CalcDataProvider list, and that index is
 * used as the adapter position whose view holder holds the key. The page field must be set through
 * page() before key() or tap() run.
 */
package com.sollavex.calculator.calculator;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sollavex.base.prefs.PreferenceStore;
import com.sollavex.calculator.R;
import com.sollavex.calculator.calculator.data.CalcDataProvider;
import com.sollavex.calculator.calculator.entity.CalcButtonEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Keys tapped on MainActivity's basic and scientific pages (a phone-sized screen, so every key is laid out). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CalculatorTest {
    private MainActivity main;
    private View page;

    @Before
    public void start() {
        // The counter is static and outlives earlier tests in the same JVM, so it is zeroed before
        // the activity exists; the first test then expects exactly 1 after a single "=".
        MainActivity.timedRecordCount = 0;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted work so the pager's fragments and their grids exist before page(0) reads
        // them.
        ShadowLooper.idleMainLooper();
        page(0);
    }

    /** The pager's page: 0 basic, 1 scientific (both laid out, the pager keeps one page aside). */
    private void page(int index) {
        // Relies on the fragment manager listing the fragments in pager order.
        page = main.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** The CalcImageButton of key k on the current page, found by its position in CalcDataProvider's list. */
    private View key(String k) {
        CalcDataProvider data = CalcDataProvider.getInstance();
        // Only the scientific page has the function grid, so its absence marks the basic page.
        if (page.findViewById(R.id.rv_keyboard_fuction) == null) {
            return key(R.id.rv_keyboard, data.getBasicButtonList(), k);
        }
        // The function row is searched first and the main scientific grid only if the key is
        // absent there; for example "sin(" is found in the function list, while "3" falls through.
        View v = key(R.id.rv_keyboard_fuction, data.getScientificFunctionList(), k);
        return v != null ? v : key(R.id.rv_keyboard, data.getScientificButtonList(), k);
    }

    private View key(int grid, List<CalcButtonEntity> keys, String k) {
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).getKey().equals(k)) {
                RecyclerView rv = page.findViewById(grid);
                // findViewHolderForAdapterPosition returns null for a position that is not laid
                // out, and this line would then throw.
                return rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.button);
            }
        }
        // Null lets key() fall back to the next list; tap() would throw on a key found in no list.
        return null;
    }

    private void tap(String keys) {
        // Keys are split on spaces because some labels are several characters long, such as "DEL",
        // "^2" or "sin(".
        for (String k : keys.split(" ")) {
            key(k).performClick();
        }
    }

    private String formula() {
        return ((TextView) main.findViewById(R.id.tv_formula)).getText().toString();
    }

    private String result() {
        return ((TextView) main.findViewById(R.id.tv_result)).getText().toString();
    }

    private String stored() {
        return PreferenceStore.get(main).get("history_records", "");
    }

    @Test
    public void basicPageComputesAndSavesRecordThatSurvivesRestart() {
        tap("1 2 + 7 =");
        assertEquals("12+7", formula());
        assertEquals("19", result());
        assertEquals(1, MainActivity.historyRecords.size());
        assertEquals("19", MainActivity.historyRecords.get(0).getResult());
        assertEquals(1, MainActivity.timedRecordCount);
        assertTrue(stored().contains("\"formula\":\"12+7\",\"result\":\"19\""));
        // The static list is emptied and a second activity is built, so the record can only come
        // back from the saved preference.
        MainActivity.historyRecords.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("12+7", MainActivity.historyRecords.get(0).getFormula());
    }

    @Test
    public void scientificPage() {
        page(1);
        View sin = key("sin(");
        long t = SystemClock.uptimeMillis();
        sin.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // A held key is dimmed to 0.6 alpha, and releasing it restores full opacity.
        assertEquals(0.6f, sin.getAlpha(), 0);
        sin.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1f, sin.getAlpha(), 0);
        ShadowLooper.idleMainLooper();
        tap("3 0 ) + 3 ^2 + 2 ^ 3 + 2 e 1 − e 2 =");
        assertEquals("sin(30)+3^2+2^3+2e1−e2", formula());
        // sin(30) is 0.5 in degrees, 3^2 is 9 and 2^3 is 8; since 0.5+9+8 is already 17.5, 2e1 and
        // e2 must evaluate to the same value and cancel.
        assertEquals("17.5", result());
    }

    @Test
    public void precedenceDeleteSignAndErrors() {
        tap("2 + 3 × 4 − 6 ÷ 3 − 5 0 % =");
        // 2+12−2−0.5 gives 11.5, so × and ÷ bind before + and −, and 50% reads as 0.5.
        assertEquals("11.5", result());
        // Digits typed after a result start a new formula, and DEL drops its last character.
        tap("1 2 3 DEL");
        assertEquals("12", formula());
        // A holder bound to DEL (key 1), then recycled for 7 (key 4): its long press clears nothing.
        RecyclerView rv = page.findViewById(R.id.rv_keyboard);
        RecyclerView.ViewHolder recycled = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(recycled, 1);
        rv.getAdapter().bindViewHolder(recycled, 4);
        recycled.itemView.findViewById(R.id.button).performLongClick();
        assertEquals("12", formula());
        // The real DEL key consumes its long press and empties the formula.
        assertTrue(key("DEL").performLongClick());
        assertEquals("", formula());
        // Two ± presses cancel out; a ± pressed after × puts a minus on the operand that follows.
        tap("3 ± ± × ± 2");
        assertEquals("3×−2", formula());
        tap("− − =");
        // A second − after an operator is ignored, and = on a formula that ends in an operator
        // changes nothing.
        assertEquals("3×−2−", formula());
        tap("DEL =");
        assertEquals("−6", result());
        // ± negates the −6 result to 6, and the formula carries on from that value.
        tap("± + 1 =");
        assertEquals("6+1", formula());
        tap("C − 7 − −");
        assertEquals("−7−", formula());
        // Three successful results (11.5, −6 and 7) have been saved by this point; the two errors
        // below must not change the saved history.
        String saved = stored();
        tap("C 5 ÷ 0 =");
        assertEquals(main.getString(R.string.calculate_error), result());
        page(1);
        tap("C ( 2 + =");
        assertEquals(main.getString(R.string.calculate_error), result());
        assertEquals(3, MainActivity.historyRecords.size());
        assertEquals(saved, stored());
    }
}
