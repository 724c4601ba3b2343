/*
 * Holds three shared number formats that turn values into French-style text, with a decimal comma,
 * for labels and prices.
 */
package com.telvozo.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formats for values shown to the user: INT a whole number, DOUBLE a number with up to three
 * decimals (a weighed quantity), CURRENCY an amount of money with two decimals.
 */
public class Formats {

    private static final DecimalFormatSymbols SYMBOLS = DecimalFormatSymbols.getInstance(Locale.FRANCE);

    public static final Formats INT = new Formats(new DecimalFormat("0", SYMBOLS));

    public static final Formats DOUBLE = new Formats(new DecimalFormat("0.###", SYMBOLS));

    /**
     * The euro sign is a literal suffix of the pattern and there is no grouping, so 9.5 prints as
     * "9,50 €" and 1234.5 as "1234,50 €".
     */
    public static final Formats CURRENCY = new Formats(new DecimalFormat("0.00 €", SYMBOLS));

    private final NumberFormat format;

    private Formats(NumberFormat format) {
        this.format = format;
    }

    public String formatValue(Object value) {
        // Null prints as an empty string instead of failing.
        return value == null ? "" : format.format(value);
    }
}
