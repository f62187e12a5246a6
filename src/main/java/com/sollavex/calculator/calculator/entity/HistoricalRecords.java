package com.sollavex.calculator.calculator.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One finished calculation: the day (yyyy-MM-dd), the formula and its result.
 */
public class HistoricalRecords implements Parcelable {
    private String date;
    private String formula;
    private String result;

    public HistoricalRecords() {
    }

    public HistoricalRecords(String date, String formula, String result) {
        this.date = date;
        this.formula = formula;
        this.result = result;
    }

    protected HistoricalRecords(Parcel in) {
        date = in.readString();
        formula = in.readString();
        result = in.readString();
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(formula);
        dest.writeString(result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HistoricalRecords> CREATOR = new Creator<HistoricalRecords>() {
        @Override
        public HistoricalRecords createFromParcel(Parcel in) {
            return new HistoricalRecords(in);
        }

        @Override
        public HistoricalRecords[] newArray(int size) {
            return new HistoricalRecords[size];
        }
    };
}
