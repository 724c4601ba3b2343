/*
 * Wraps any SQL or reflection failure of the data layer in one checked exception.
 */
package com.telvozo.basic;

/**
 * The data layer's checked exception: the database could not answer.
 */
public class BasicException extends Exception {

    public BasicException(Throwable cause) {
        super(cause);
    }
}
