/*
 * Mutable value for one carte of a menu product, as read from the cartes table.
 */
package com.telvozo.pos.ticket;

/**
 * A carte (course) of a menu product: number_carte is how many items of it the menu holds, and
 * index_carte tells the copies of one carte apart.
 */
public class CarteOrderInfo {

    private final int id;

    private String name;

    /**
     * Position of the carte among its product's cartes; DataLogicSales sorts by it.
     */
    private final int orderCarte;

    private final int number_carte;

    /**
     * The constructor does not set it, so it stays 0 until a caller numbers the copy with
     * setIndex_carte.
     */
    private int index_carte;

    public CarteOrderInfo(int id, String name, int orderCarte, int number_carte) {
        this.id = id;
        this.name = name;
        this.orderCarte = orderCarte;
        this.number_carte = number_carte;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderCarte() {
        return orderCarte;
    }

    public int getNumber_carte() {
        return number_carte;
    }

    public int getIndex_carte() {
        return index_carte;
    }

    public void setIndex_carte(int index_carte) {
        this.index_carte = index_carte;
    }
}
