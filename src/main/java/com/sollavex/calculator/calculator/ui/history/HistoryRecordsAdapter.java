/*
 * ListView adapter for history rows. Each row shows a record's formula and result, and the date
 * appears only where it differs from the row before. It holds the caller's list by reference, so
 * outside changes appear after notifyDataSetChanged, and its own add and clear methods notify by
 * themselves. The no-argument constructor leaves records null: add creates a LinkedList when
 * needed, but getCount and getView need a list to be set first.
 */
package com.sollavex.calculator.calculator.ui.history;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollavex.calculator.R;
import com.sollavex.calculator.calculator.entity.HistoricalRecords;

import java.util.LinkedList;
import java.util.List;

public class HistoryRecordsAdapter extends BaseAdapter {

    private List<HistoricalRecords> records = null;
    private Context context = null;

    public HistoryRecordsAdapter() {
        super();
    }

    public HistoryRecordsAdapter(List<HistoricalRecords> records, Context context) {
        this.records = records;
        this.context = context;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Nullable
    @Override
    public HistoricalRecords getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the row's position, so ids shift when rows are inserted before it.
        return position;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        getItem(position);
        ViewHolder holder;
        // Rows are inflated once and then reused. The holder kept in the tag caches the three
        // TextViews, so findViewById runs only on inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.historical_records, parent, false);

            holder = new ViewHolder();
            holder.dateText = convertView.findViewById(R.id.date_text);
            holder.formulaText = convertView.findViewById(R.id.formula_text);
            holder.resultText = convertView.findViewById(R.id.result_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Dates group the rows: with dates A, A, B the rows show A, nothing, then B. Visibility is
        // set in every branch because a reused row may still carry its previous state.
        if (position < 1 || records.size() == 0) {
            holder.dateText.setText(records.get(position).getDate());
            holder.dateText.setVisibility(View.VISIBLE);
        } else {
            if (records.get(position).getDate().equals(records.get(position - 1).getDate())) {
                holder.dateText.setVisibility(View.GONE);
            } else {
                holder.dateText.setText(records.get(position).getDate());
                holder.dateText.setVisibility(View.VISIBLE);
            }
        }

        holder.formulaText.setText(records.get(position).getFormula());
        holder.resultText.setText(records.get(position).getResult());

        return convertView;
    }

    public void add(int index, HistoricalRecords record) {
        if (records == null) {
            records = new LinkedList<>();
        }
        // An index at or past the end appends; for example, with 3 records, index 5 adds the
        // record at position 3.
        if (records.size() < index + 1) {
            records.add(record);
        } else {
            records.add(index, record);
        }

        notifyDataSetChanged();
    }

    public void add(HistoricalRecords record) {
        if (records == null) {
            records = new LinkedList<>();
        }
        records.add(record);

        notifyDataSetChanged();
    }

    public void clear() {
        if (records != null) {
            records.clear();
        }
        // Notifies even when records is null, so the list still redraws.
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView dateText;
        TextView formulaText;
        TextView resultText;
    }
}
