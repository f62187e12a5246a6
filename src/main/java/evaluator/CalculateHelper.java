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
     * Turns the recognised LaTeX formulas of a scan into their results: an arithmetic expression
     * gives its value, an equation in x of degree two at most its real solutions ("x=2"; none when
     * it has none). Anything else throws CalculateException with the not_support text.
     */
    public ArrayList<String> getCalculateResult(Context context, ArrayList<String> latexList)
            throws CalculateException, TimeoutException, IOException {
        ArrayList<String> results = new ArrayList<>();
        try {
            for (String latex : latexList) {
                String[] sides = toFormula(latex).split("=", -1);
                if (sides.length == 1 && !sides[0].contains("x")) {
                    results.add(evaluate(sides[0]));
                } else if (sides.length == 2) {
                    results.addAll(solve(sides[0], sides[1]));
                } else {
                    throw new CalculateException(latex);
                }
            }
        } catch (CalculateException e) {
            throw new CalculateException(context.getString(R.string.not_support));
        }
        return results;
    }

    /**
     * Writes LaTeX in the keyboards' notation; a trailing "=" is dropped.
     */
    private static String toFormula(String latex) {
        String formula = latex.replace("\\left", "").replace("\\right", "").replace("\\times", "×")
                .replace("\\cdot", "×").replace("\\div", "÷").replace("\\pi", "π").replace(" ", "")
                .replaceAll("=$", "");
        String previous;
        do {
            previous = formula;
            formula = formula.replaceAll("\\\\frac\\{([^{}]*)\\}\\{([^{}]*)\\}", "(($1)÷($2))")
                    .replaceAll("\\\\sqrt\\{([^{}]*)\\}", "√($1)")
                    .replaceAll("\\^\\{([^{}]*)\\}", "^($1)");
        } while (!formula.equals(previous));
        return formula;
    }

    /**
     * Solves left = right for x through evaluate: f = left - right is taken at x = -2..2, fitted
     * as a x² + b x + c at -1, 0 and 1, and must match that fit at -2 and 2.
     */
    private static ArrayList<String> solve(String left, String right) throws CalculateException {
        double[] f = new double[5];
        double tolerance = 0;
        for (int i = 0; i < 5; i++) {
            String x = "(" + (i - 2) + ")";
            f[i] = Double.parseDouble(evaluate("(" + left.replace("x", x) + ")-(" + right.replace("x", x) + ")"));
            tolerance = Math.max(tolerance, Math.abs(f[i]) * 1e-9 + 1e-9);
        }
        double c = f[2], b = (f[3] - f[1]) / 2, a = (f[3] + f[1]) / 2 - c;
        if (Math.abs(f[0] - (4 * a - 2 * b + c)) > tolerance || Math.abs(f[4] - (4 * a + 2 * b + c)) > tolerance
                || Math.abs(a) <= tolerance && Math.abs(b) <= tolerance && Math.abs(c) <= tolerance) {
            throw new CalculateException(left + "=" + right);
        }
        ArrayList<String> roots = new ArrayList<>();
        double d = b * b - 4 * a * c;
        if (Math.abs(a) <= tolerance) {
            if (Math.abs(b) > tolerance) {
                roots.add("x=" + format(-c / b));
            }
        } else if (Math.abs(d) <= tolerance) {
            roots.add("x=" + format(-b / (2 * a)));
        } else if (d > 0) {
            double root = Math.sqrt(d) / Math.abs(2 * a);
            roots.add("x=" + format(-b / (2 * a) - root));
            roots.add("x=" + format(-b / (2 * a) + root));
        }
        return roots;
    }
}
