package evaluator.exception;

/**
 * A formula that can't be evaluated; the message says why, for the user.
 */
public class CalculateException extends Exception {
    public CalculateException(String message) {
        super(message);
    }
}
