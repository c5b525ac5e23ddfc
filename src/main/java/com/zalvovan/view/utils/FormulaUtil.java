/*
 * Evaluates arithmetic formulas from strings with a small recursive-descent parser and uses it to
 * compute experience per level. An anonymous object holds the read position and the current
 * character. parseExpression handles + and -, parseTerm handles * and /, and parseFactor handles
 * signs, parentheses, numbers, lowercase functions and ^, so each level binds tighter than the one
 * that calls it. An unrecognised character or an unknown function name ends evaluation with a
 * RuntimeException.
 */
package com.zalvovan.view.utils;

public class FormulaUtil {

    public static double eval(final String str) {
        return new Object() {
            // pos starts at -1 so the first nextChar lands on index 0. ch becomes -1 once past the
            // end, and no character test matches that value.
            int pos = -1, ch;

            void nextChar() {
                ch = (++pos < str.length()) ? str.charAt(pos) : -1;
            }

            // Skipping spaces here is what allows whitespace between tokens and at the end of the
            // string. Spaces are never skipped inside a number.
            boolean eat(int charToEat) {
                while (ch == ' ') {
                    nextChar();
                }
                if (ch == charToEat) {
                    nextChar();
                    return true;
                }
                return false;
            }

            double parse() {
                nextChar();
                double x = parseExpression();
                // Anything left after a full expression is rejected: "1 2" parses 1, stops at the
                // 2 and throws Unexpected: 2.
                if (pos < str.length()) {
                    throw new RuntimeException("Unexpected: " + (char) ch);
                }
                return x;
            }

            // Grammar:
            // expression = term | expression `+` term | expression `-` term
            // term = factor | term `*` factor | term `/` factor
            // factor = `+` factor | `-` factor | `(` expression `)`
            // | number | functionName factor | factor `^` factor

            double parseExpression() {
                double x = parseTerm();
                // Looping rather than recursing makes + and - left-associative: 8-3-2 is (8-3)-2 =
                // 3.
                for (;;) {
                    if (eat('+')) {
                        x += parseTerm(); // addition
                    } else if (eat('-')) {
                        x -= parseTerm(); // subtraction
                    } else {
                        return x;
                    }
                }
            }

            double parseTerm() {
                double x = parseFactor();
                // Also left-associative: 8/4/2 is (8/4)/2 = 1. Division works on doubles, so
                // dividing by zero yields Infinity or NaN instead of throwing.
                for (;;) {
                    if (eat('*')) {
                        x *= parseFactor(); // multiplication
                    } else if (eat('/')) {
                        x /= parseFactor(); // division
                    } else {
                        return x;
                    }
                }
            }

            // Unary signs recurse, so they apply to a whole factor, including its power: -2^2 is
            // -(2^2) = -4, and --3 is 3.
            double parseFactor() {
                if (eat('+')) {
                    return parseFactor(); // unary plus
                }
                if (eat('-')) {
                    return -parseFactor(); // unary minus
                }
                double x;
                int startPos = this.pos;
                if (eat('(')) { // parentheses
                    x = parseExpression();
                    eat(')');
                } else if ((ch >= '0' && ch <= '9') || ch == '.') { // numbers
                    // Digits and dots are collected together and passed to Double.parseDouble, so
                    // .5 is 0.5 while 1.2.3 throws NumberFormatException.
                    while ((ch >= '0' && ch <= '9') || ch == '.') {
                        nextChar();
                    }
                    x = Double.parseDouble(str.substring(startPos, this.pos));
                } else if (ch >= 'a' && ch <= 'z') { // functions
                    while (ch >= 'a' && ch <= 'z') {
                        nextChar();
                    }
                    String func = str.substring(startPos, this.pos);
                    // The argument is the next factor, so sqrt 16 and sqrt(16) both give 4, and
                    // sin 30 + 1 is sin(30) + 1. The trig functions take degrees: sin(90) = 1.
                    x = parseFactor();
                    if (func.equals("sqrt")) {
                        x = Math.sqrt(x);
                    } else if (func.equals("sin")) {
                        x = Math.sin(Math.toRadians(x));
                    } else if (func.equals("cos")) {
                        x = Math.cos(Math.toRadians(x));
                    } else if (func.equals("tan")) {
                        x = Math.tan(Math.toRadians(x));
                    } else {
                        throw new RuntimeException("Unknown function: " + func);
                    }
                } else {
                    throw new RuntimeException("Unexpected: " + (char) ch);
                }

                // The exponent is itself a factor that may carry its own ^, so powers group to the
                // right: 2^3^2 is 2^9 = 512.
                if (eat('^')) {
                    x = Math.pow(x, parseFactor()); // exponentiation
                }
                return x;
            }
        }.parse();
    }
    
    public static int getExpByLevel(int level) {
    	// Builds 3*(level*level + level*2)-6 and evaluates it: level 2 gives 3*(4+4)-6 = 18 and
    	// level 1 gives 3. The cast truncates toward zero and clamps results beyond int range to
    	// Integer.MAX_VALUE.
    	return (int)eval(3 + "*(" + level + "*" + level + " + " + level + "*2)-6");
    }
}
