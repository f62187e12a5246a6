package evaluator;

import android.content.Context;

import com.sollavex.camerascan.R;

import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.function.Function;
import net.objecthunter.exp4j.operator.Operator;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import evaluator.exception.CalculateException;

/**
 * The one evaluation path of the app: the keyboards' formulas and the scanned ones are evaluated
 * here.
 */
public class CalculateHelper {

    private static final Function LN = new Function("ln", 1) {
        @Override
        public double apply(double... args) {
            return Math.log(args[0]);
        }
    };
    private static final Function LG = new Function("lg", 1) {
        @Override
        public double apply(double... args) {
            return Math.log10(args[0]);
        }
    };
    private static final Function SIN = degreeFunction("sind");
    private static final Function COS = degreeFunction("cosd");
    private static final Function TAN = degreeFunction("tand");

    private static final Operator FACTORIAL = new Operator("!", 1, true, Operator.PRECEDENCE_POWER + 1) {
        @Override
        public double apply(double... args) {
            double n = args[0];
            if (n < 0 || n != Math.floor(n) || n > 170) {
                throw new ArithmeticException("Factorial of " + n);
            }
            double result = 1;
            for (int i = 2; i <= n; i++) {
                result *= i;
            }
            return result;
        }
    };
    private static final Operator PERCENT = new Operator("%", 1, true, Operator.PRECEDENCE_POWER + 1) {
        @Override
        public double apply(double... args) {
            return args[0] / 100;
        }
    };

    private static Function degreeFunction(final String name) {
        return new Function(name, 1) {
            @Override
            public double apply(double... args) {
                double radians = Math.toRadians(args[0]);
                switch (name) {
                    case "sind":
                        return Math.sin(radians);
                    case "cosd":
                        return Math.cos(radians);
                    default:
                        if (Math.abs(Math.cos(radians)) < 1e-12) {
                            throw new ArithmeticException("tan of " + args[0]);
                        }
                        return Math.tan(radians);
                }
            }
        };
    }

    /**
     * Evaluates a formula as the keyboards write it (×, ÷, −, √, π, e, !, %, ^, sin, cos and tan
     * in degrees, ln, log) and returns its value without a trailing ".0". A formula that can't be
     * evaluated, or whose value is not finite, throws CalculateException.
     */
    public static String evaluate(String formula) throws CalculateException {
        String expression = formula.replace("×", "*").replace("÷", "/").replace("−", "-")
                .replace("√", "sqrt").replace("π", "pi")
                .replace("sin", "sind").replace("cos", "cosd").replace("tan", "tand").replace("log", "lg")
                // "2e3" is 2·e·3 here, not exp4j's 2000.
                .replaceAll("(?<=[0-9.])e", "(e)");
        double value;
        try {
            value = new ExpressionBuilder(expression)
                    .functions(LN, LG, SIN, COS, TAN)
                    .operator(FACTORIAL, PERCENT)
                    .build()
                    .evaluate();
        } catch (RuntimeException e) {
            throw new CalculateException(e.getMessage());
        }
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new CalculateException("Not a finite number: " + formula);
        }
        return format(value);
    }

    static String format(double value) {
        BigDecimal decimal = new BigDecimal(value).round(new MathContext(12)).stripTrailingZeros();
        if (decimal.signum() == 0) {
            return "0";
        }
        return decimal.abs().compareTo(new BigDecimal("1e12")) >= 0 ? decimal.toString() : decimal.toPlainString();
    }

    /**
     * Turns the recognised LaTeX formulas of a scan into their results.
     */
    public ArrayList<String> getCalculateResult(Context context, ArrayList<String> latexList)
            throws CalculateException, TimeoutException, IOException {
        throw new CalculateException(context.getString(R.string.not_support));
    }
}
