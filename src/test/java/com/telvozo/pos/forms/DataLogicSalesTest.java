/*
 * Checks, on an in-memory H2 database, that AppView caches one sales bean, keeps rows across a
 * second AppView on the same URL, and reports a dropped table, an unknown bean name or a bad URL
 * setting as BasicException.
 */
package com.telvozo.pos.forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.telvozo.basic.BasicException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

class DataLogicSalesTest {

    static final String BEAN = "com.telvozo.pos.forms.DataLogicSales";

    @Test
    void oneBeanOnADatabaseThatKeepsItsRowsAndReportsFailures() throws Exception {
        String url = "jdbc:h2:mem:data";
        AppView app = new AppView(url);
        DataLogicSales dlSales = (DataLogicSales) app.getBean(BEAN);
        // The second lookup must return the very same object, not a fresh one.
        assertSame(dlSales, app.getBean(BEAN));
        try (Connection connection = DriverManager.getConnection(url); Statement statement = connection.createStatement()) {
            statement.execute("INSERT INTO supplements (id, name) VALUES (4, 'Sauces'); INSERT INTO supplement_items (id, id_supplement, name, price) VALUES (9, 4, 'Ketchup', 0.5)");
            // Reopening the URL must leave the inserted rows in place, or item 9 below would not
            // be found.
            new AppView(url);
            assertEquals(4, dlSales.getSuppelementById(9).getId_supplement());
            statement.execute("DROP TABLE carte_products");
        }
        assertThrows(BasicException.class, () -> dlSales.getProductsByPlat(1));
        assertThrows(BasicException.class, () -> app.getBean("com.telvozo.pos.forms.Missing"));
        assertThrows(BasicException.class, () -> new AppView("jdbc:h2:mem:bad;NO_SUCH_SETTING=1"));
    }
}
