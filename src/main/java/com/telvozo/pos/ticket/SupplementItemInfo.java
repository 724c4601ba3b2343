/*
 * Immutable row of supplement_items: id, owning group, name and price.
 */
package com.telvozo.pos.ticket;

/**
 * An item of a supplement group, or an ingredient of a product (no group, no price).
 */
public class SupplementItemInfo {

    private final int id;

    /**
     * Group the item belongs to; in the test rows the ingredients sit in a group of their own.
     */
    private final int id_supplement;

    private final String name;

    /**
     * Read with getDouble, so a NULL price arrives as 0.0.
     */
    private final double price;

    public SupplementItemInfo(int id, int id_supplement, String name, double price) {
        this.id = id;
        this.id_supplement = id_supplement;
        this.name = name;
        this.price = price;
    }

    public int getiD() {
        return id;
    }

    public int getId_supplement() {
        return id_supplement;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }
}
