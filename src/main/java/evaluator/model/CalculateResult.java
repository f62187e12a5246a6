package evaluator.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Outcome of a scan: the recognised formula, its results, a tip for the user and a state (1 is
 * shown as a result, 0 as an error).
 */
public class CalculateResult implements Serializable {
    private String formula;
    private ArrayList<String> results;
    private String tipMessage;
    private int state;

    public CalculateResult(String tipMessage, int state) {
        this(null, new ArrayList<String>(), tipMessage, state);
    }

    public CalculateResult(String formula, ArrayList<String> results, String tipMessage, int state) {
        this.formula = formula;
        this.results = results;
        this.tipMessage = tipMessage;
        this.state = state;
    }

    public String getFormula() {
        return formula;
    }

    public ArrayList<String> getResults() {
        return results;
    }

    public String getTipMessage() {
        return tipMessage;
    }

    public int getState() {
        return state;
    }
}
