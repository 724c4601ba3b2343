/*
 * Immutable description of a supplement group, read from the supplements table.
 */
package com.telvozo.pos.ticket;

/**
 * A supplement group: its colour is "r,g,b" or null; number_click is how many units of one item a
 * short press can add; with has_options, min_options and max_options bound the units chosen.
 */
public class SupplementInfo {

    private final int id;

    private final String name;

    /**
     * For example "60,110,170"; the test expects the popup to turn it into the style colour
     * #3c6eaa.
     */
    private final String color;

    /**
     * Boxed, but DataLogicSales fills it from getBoolean, so from there it is never null.
     */
    private final Boolean isBold;

    private final int number_click;

    /**
     * The test group Sauces has options with min 1 and max 2, and the popup refuses to add the
     * line with 0 or 3 units.
     */
    private final boolean has_options;

    private final int min_options;

    private final int max_options;

    public SupplementInfo(int id, String name, String color, Boolean isBold, int number_click, boolean has_options, int min_options, int max_options) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.isBold = isBold;
        this.number_click = number_click;
        this.has_options = has_options;
        this.min_options = min_options;
        this.max_options = max_options;
    }

    public int getiD() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public Boolean getIsBold() {
        return isBold;
    }

    public int getNumber_click() {
        return number_click;
    }

    public boolean getHas_options() {
        return has_options;
    }

    public int getMin_options() {
        return min_options;
    }

    public int getMax_options() {
        return max_options;
    }
}
