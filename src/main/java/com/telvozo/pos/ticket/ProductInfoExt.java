/*
 * Immutable product row as DataLogicSales reads it for a carte: id, name, sell price, printer and
 * image.
 */
package com.telvozo.pos.ticket;

/**
 * A product as the popup shows it in a carte; path is its image file name.
 */
public class ProductInfoExt {

    private final int id;

    private final String name;

    private final double priceSell;

    /**
     * Read with getInt, so a NULL printer column arrives as 0.
     */
    private final int printerID;

    /**
     * Read with getString, so it is null when the row has no image.
     */
    private final String path;

    public ProductInfoExt(int id, String name, double priceSell, int printerID, String path) {
        this.id = id;
        this.name = name;
        this.priceSell = priceSell;
        this.printerID = printerID;
        this.path = path;
    }

    public int getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPriceSell() {
        return priceSell;
    }

    public int getPrinterID() {
        return printerID;
    }

    public String getPath() {
        return path;
    }
}
