/*
 * Shows the calculation history as a list, with a header showing the last record. The user can
 * copy a record back to the caller as an activity result, or clear the history after confirming.
 * On start it copies MainActivity.historyRecords into its own list, which the adapter reads;
 * refreshLatest must run after each change so the header stays in step. Clearing empties both the
 * local list and MainActivity's list and writes an empty string to the "history_records"
 * preference. A reminder dialog comes before copying until a stored flag turns it off.
 */
package com.sollavex.calculator.calculator.ui.history;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sollavex.base.prefs.PreferenceStore;
import com.sollavex.calculator.R;
import com.sollavex.calculator.calculator.MainActivity;
import com.sollavex.calculator.calculator.SwipeBackActivity;
import com.sollavex.calculator.calculator.analytics.AnalyticsTracker;
import com.sollavex.calculator.calculator.base.BasePresenter;
import com.sollavex.calculator.calculator.dialog.ReminderDialog;
import com.sollavex.calculator.calculator.entity.HistoricalRecords;

import java.util.ArrayList;
import java.util.List;

public class CalculatorHistoryActivity extends SwipeBackActivity {

    /**
     * Shared by reference with historyAdapter, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<HistoricalRecords> records = new ArrayList<>();
    private HistoryRecordsAdapter historyAdapter;

    @BindView(R.id.rl_latest_history)
    View mLatestHistoryRl;
    @BindView(R.id.current_formula_text)
    TextView text_formula;
    @BindView(R.id.current_result_text)
    TextView text_result;

    @BindView(R.id.frame_ad)
    FrameLayout mAdFrameLayout;

    public static void startCalculatorHistory(final Activity context, final int requestCode) {
        // Allows at most one history screen: if an instance is already in activityStack, the call
        // returns without launching.
        for (Activity a : activityStack) {
            if (a instanceof CalculatorHistoryActivity) {
                return;
            }
        }

        Intent intent = new Intent(context, CalculatorHistoryActivity.class);
        context.startActivityForResult(intent, requestCode);
        // The exit animation is 0, so only the history screen animates, sliding in from the top.
        context.overridePendingTransition(R.anim.activity_top_in, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_calculator_history;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    @Override
    public void initView() {
        setTitle(R.string.history);
        setTitleTextColor(getResources().getColor(R.color.white));
        setBackIcon(R.drawable.icon_back);


        // This is a snapshot: records added to MainActivity.historyRecords later do not appear in
        // this list.
        records.addAll(MainActivity.historyRecords);
        refreshLatest();

        // Initialize list view adapter
        historyAdapter = new HistoryRecordsAdapter(records, this);
        MyListView recordsListView = findViewById(R.id.historical_records_list_view);
        recordsListView.setFocusable(false);
        recordsListView.setAdapter(historyAdapter);

        recordsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The reminder shows only while the stored flag is false, which is the default.
                // Once a confirm stores true, later taps copy the record at once.
                if (!PreferenceStore.get(CalculatorHistoryActivity.this).get(
                        "remider_override_calculations", false)) {
                    final ReminderDialog dialog = new ReminderDialog(CalculatorHistoryActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setDialogClickListener(new ReminderDialog.ConfirmListener() {
                        @Override
                        public void confirm(boolean ignore) {
                            // The stored ignore value decides whether the reminder shows next
                            // time; the copy happens on confirm either way.
                            PreferenceStore.get(CalculatorHistoryActivity.this).put(
                                    "remider_override_calculations", ignore);

                            copyRecord(position);
                        }
                    });
                    dialog.show();
                } else {
                    copyRecord(position);
                }
            }
        });
    }

    private void copyRecord(int position) {
        // The launching intent is reused as the result intent, so the extras it already carried go
        // back to the caller as well.
        Intent intent = getIntent();

        Bundle b = new Bundle();
        // A position out of range puts a null record under "copy_history" instead of throwing.
        HistoricalRecords record = position >= records.size() ?
                null : records.get(position);
        b.putParcelable("copy_history", record);
        intent.putExtra("bundle", b);
        setResult(Activity.RESULT_OK, intent);

        // Track analytics
        AnalyticsTracker.get().sendAnalytics("History_Copy");

        // Finishing delivers RESULT_OK with the bundle to the caller's onActivityResult.
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.historical_records_clear_button) {
            // This analytics event is sent on every tap of clear, even when the list is empty and
            // no dialog appears.
            AnalyticsTracker.get().sendAnalytics("History_Clean");

            // With an empty history no dialog is shown, but the menu event is still consumed.
            if (records.size() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.confirm_delete_history));
                builder.setCancelable(true);

                builder.setPositiveButton(getResources().getString(R.string.delete),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The local list, the adapter, the header and the shared list are
                                // all cleared together, and the stored history string is blanked.
                                records.clear();
                                historyAdapter.notifyDataSetChanged();
                                refreshLatest();

                                MainActivity.historyRecords.clear();
                                PreferenceStore.get(CalculatorHistoryActivity.this).put(
                                        "history_records", "");
                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Just dismiss the dialog
                            }
                        });

                builder.show();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The header shows the last element; for example, with three records it shows index 2. With no
     * records it is set to GONE, so it takes up no space.
     */
    private void refreshLatest() {
        int size = records.size();
        if (size > 0) {
            mLatestHistoryRl.setVisibility(View.VISIBLE);
            HistoricalRecords latestRecord = records.get(size - 1);
            text_formula.setText(latestRecord.getFormula());
            text_result.setText(latestRecord.getResult());
        } else {
            mLatestHistoryRl.setVisibility(View.GONE);
        }
    }
}
