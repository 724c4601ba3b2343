/*
 * Opens one JDBC connection, runs the bundled schema script on it, then builds data-access beans
 * on demand that all share that connection.
 */
package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * The program's handle on its database. Opening a database gives it the tables of schema.sql
 * when it lacks them.
 */
public class AppView {

    private final Connection connection;

    private final Map<String, Object> beans = new HashMap<>();

    public AppView(String url) throws BasicException {
        try {
            connection = DriverManager.getConnection(url);
            try (Statement statement = connection.createStatement()) {
                // The script is read from the class path and runs on every construction, so each
                // fresh database gets its tables before any bean queries it.
                statement.execute("RUNSCRIPT FROM 'classpath:/com/telvozo/pos/forms/schema.sql'");
            }
        } catch (SQLException ex) {
            throw new BasicException(ex);
        }
    }

    /**
     * Creates the named bean on the first call, handing it the database connection, and returns
     * that same instance on later calls.
     */
    public Object getBean(String className) throws BasicException {
        Object bean = beans.get(className);
        if (bean == null) {
            try {
                // The class needs a public constructor taking a Connection; a missing class or
                // constructor, or one that throws, becomes BasicException and nothing is cached.
                bean = Class.forName(className).getConstructor(Connection.class).newInstance(connection);
            } catch (ReflectiveOperationException ex) {
                throw new BasicException(ex);
            }
            beans.put(className, bean);
        }
        return bean;
    }
}
