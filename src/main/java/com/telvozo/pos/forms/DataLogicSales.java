/*
 * Runs single-parameter queries over products, supplement groups, ingredients and cartes, and maps
 * each row to a ticket value object. Every public method builds its SQL and hands one integer key
 * and a row reader to list. list prepares the statement, binds the key, iterates the rows and
 * closes everything, so each call opens and closes its own statement on the shared connection.
 */
package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementInfo;
import com.telvozo.pos.ticket.SupplementItemInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the options, ingredients and cartes of products from the tables of schema.sql.
 */
public class DataLogicSales {

    /**
     * Shared select for supplement items; its column order id, id_supplement, name, price must
     * stay in step with readItem.
     */
    private static final String ITEM = "SELECT i.id, i.id_supplement, i.name, i.price FROM supplement_items i ";

    private final Connection connection;

    public DataLogicSales(Connection connection) {
        this.connection = connection;
    }

    public List<SupplementItemInfo> getIngredientsByProducts(int product) throws BasicException {
        // Ingredients are rows of supplement_items too, linked to products through
        // product_ingredients and ordered by item id.
        return list(ITEM + "JOIN product_ingredients p ON p.ingredient = i.id WHERE p.product = ? ORDER BY i.id", product, DataLogicSales::readItem);
    }

    public List<SupplementInfo> getSupplementsByProduct(int product) throws BasicException {
        // Column order matches the SupplementInfo constructor; JDBC gives 0 and false for NULL
        // integer and boolean columns, so NULL bounds read as 0 and a NULL flag as no options.
        return list("SELECT s.id, s.name, s.color, s.isbold, s.number_click, s.has_options, s.min_options, s.max_options FROM supplements s "
                + "JOIN product_supplements p ON p.supplement = s.id WHERE p.product = ? ORDER BY s.id", product,
                rs -> new SupplementInfo(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getBoolean(4), rs.getInt(5), rs.getBoolean(6), rs.getInt(7), rs.getInt(8)));
    }

    public List<SupplementItemInfo> getSuppelementsItem(int group) throws BasicException {
        return list(ITEM + "WHERE i.id_supplement = ? ORDER BY i.id", group, DataLogicSales::readItem);
    }

    public SupplementItemInfo getSuppelementById(int item) throws BasicException {
        // An id with no row leaves the list empty, and get(0) then throws
        // IndexOutOfBoundsException instead of returning null.
        return list(ITEM + "WHERE i.id = ?", item, DataLogicSales::readItem).get(0);
    }

    public List<CarteOrderInfo> getCartesByItem(int product) throws BasicException {
        // Cartes come back in order_carte order, with id breaking ties.
        return list("SELECT id, name, order_carte, number_carte FROM cartes WHERE product = ? ORDER BY order_carte, id", product,
                rs -> new CarteOrderInfo(rs.getInt(1), rs.getString(2), rs.getInt(3), rs.getInt(4)));
    }

    public List<ProductInfoExt> getProductsByPlat(int carte) throws BasicException {
        return list("SELECT p.id, p.name, p.pricesell, p.printer, p.image FROM products p JOIN carte_products c ON c.product = p.id WHERE c.carte = ? ORDER BY p.id", carte,
                rs -> new ProductInfoExt(rs.getInt(1), rs.getString(2), rs.getDouble(3), rs.getInt(4), rs.getString(5)));
    }

    private static SupplementItemInfo readItem(ResultSet rs) throws SQLException {
        return new SupplementItemInfo(rs.getInt(1), rs.getInt(2), rs.getString(3), rs.getDouble(4));
    }

    private interface Row<T> {
        T read(ResultSet rs) throws SQLException;
    }

    /**
     * Binds id to the single placeholder; an empty result gives an empty list, and any
     * SQLException, from the query or a row reader, becomes BasicException.
     */
    private <T> List<T> list(String sql, int id, Row<T> row) throws BasicException {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setInt(1, id);
            List<T> rows = new ArrayList<>();
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    rows.add(row.read(rs));
                }
            }
            return rows;
        } catch (SQLException ex) {
            throw new BasicException(ex);
        }
    }
}
