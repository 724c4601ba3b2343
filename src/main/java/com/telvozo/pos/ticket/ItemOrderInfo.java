/*
 * Immutable record of one choice on a line, keyed by carte, product, item id and carte copy;
 * OptionItemOrder extends it with a count and a price.
 */
package com.telvozo.pos.ticket;

/**
 * A choice on a ticket line, here an ingredient removed. Carte id, product id and index_carte are
 * -1 for the product itself, else they name the carte item that the choice belongs to.
 */
public class ItemOrderInfo {

    private final int idCarte;

    private final int idProduct;

    /**
     * Id of the supplement item or ingredient chosen, for example 5 for Tomate in the test rows.
     */
    private final int supplement;

    private final String nameSupplement;

    private final String nameProduct;

    private final String nameCarte;

    private final int index_carte;

    public ItemOrderInfo(int idCarte, int idProduct, int supplement, String nameSupplement, String nameProduct, String nameCarte, int index_carte) {
        this.idCarte = idCarte;
        this.idProduct = idProduct;
        this.supplement = supplement;
        this.nameSupplement = nameSupplement;
        this.nameProduct = nameProduct;
        this.nameCarte = nameCarte;
        this.index_carte = index_carte;
    }

    public int getIdCarte() {
        return idCarte;
    }

    public int getIdProduct() {
        return idProduct;
    }

    public int getSupplement() {
        return supplement;
    }

    public String getNameSupplement() {
        return nameSupplement;
    }

    public int getIndex_carte() {
        return index_carte;
    }

    @Override
    public String toString() {
        // A removed ingredient on the product itself, new ItemOrderInfo(-1, -1, 5, "Tomate", null,
        // null, -1), prints "carte -1 null #-1, produit -1 null, 5 Tomate".
        return "carte " + idCarte + " " + nameCarte + " #" + index_carte + ", produit " + idProduct + " " + nameProduct + ", " + supplement + " " + nameSupplement;
    }
}
