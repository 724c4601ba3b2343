/*
 * Immutable record of a product picked in one carte copy, with its count, price and printer, and a
 * readable toString.
 */
package com.telvozo.pos.ticket;

import com.telvozo.format.Formats;

/**
 * A product chosen in a copy (index_carte) of a menu carte.
 */
public class ProductTicket {

    private final int idCarte;

    private final String nameCarte;

    private final int idProduct;

    private final String nameProduct;

    private final int numberProduct;

    /**
     * A plain double that gets two decimals and a comma only when printed.
     */
    private final double price;

    private final int printerID;

    private final int index_carte;

    public ProductTicket(int idCarte, String nameCarte, int idProduct, String nameProduct, int numberProduct, double price, int printerID, int index_carte) {
        this.idCarte = idCarte;
        this.nameCarte = nameCarte;
        this.idProduct = idProduct;
        this.nameProduct = nameProduct;
        this.numberProduct = numberProduct;
        this.price = price;
        this.printerID = printerID;
        this.index_carte = index_carte;
    }

    public int getIdCarte() {
        return idCarte;
    }

    public int getIdProduct() {
        return idProduct;
    }

    public String getNameProduct() {
        return nameProduct;
    }

    public int getNumberProduct() {
        return numberProduct;
    }

    public int getIndex_carte() {
        return index_carte;
    }

    @Override
    public String toString() {
        // new ProductTicket(1, "Entrée", 11, "Soupe", 1, 1.5, 0, 1) prints "carte 1 Entrée #1,
        // produit 11 Soupe, x1, 1,50 €, imprimante 0".
        return "carte " + idCarte + " " + nameCarte + " #" + index_carte + ", produit " + idProduct + " " + nameProduct + ", x" + numberProduct + ", " + Formats.CURRENCY.formatValue(price) + ", imprimante " + printerID;
    }
}
