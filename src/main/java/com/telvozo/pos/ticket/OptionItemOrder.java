/*
 * Adds a mutable unit count, a bold flag and a unit price to a choice, and formats that price as
 * euros.
 */
package com.telvozo.pos.ticket;

import com.telvozo.format.Formats;

/**
 * A supplement chosen on a ticket line: numberOption units at the stored price each (0.0 for a
 * free unit).
 */
public class OptionItemOrder extends ItemOrderInfo {

    private int numberOption;

    private final boolean isBold;

    /**
     * Price of one unit; printPrice and toString show this unit price, not the count times it.
     */
    private final double price;

    public OptionItemOrder(int idCarte, int idProduct, int supplement, String nameSupplement, String nameProduct, String nameCarte, int numberOption, boolean isBold, double price, int index_carte) {
        super(idCarte, idProduct, supplement, nameSupplement, nameProduct, nameCarte, index_carte);
        this.numberOption = numberOption;
        this.isBold = isBold;
        this.price = price;
    }

    public int getNumberOption() {
        return numberOption;
    }

    public void setNumberOption(int numberOption) {
        this.numberOption = numberOption;
    }

    public double getPrice() {
        return price;
    }

    public String printPrice() {
        return Formats.CURRENCY.formatValue(price);
    }

    @Override
    public String toString() {
        // Two Ketchup units at 0.5 on the product end with ", x2, 0,50 €".
        return super.toString() + ", x" + numberOption + ", " + printPrice();
    }
}
