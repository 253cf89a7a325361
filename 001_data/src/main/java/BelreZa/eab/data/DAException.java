/*
 * Signals a data access failure by an id string, normally a DAResource constant, plus optionally
 * the property or method name involved and the SQLException behind it.
 */
package BelreZa.eab.data;

import java.sql.SQLException;

public class DAException extends java.lang.Exception {
    private String _id = null;

    private String _property = null;

    private SQLException _iSQLException = null;

    public DAException(String pId) {
        _id = pId;
    }

    public DAException(String pId, String pProperty) {
        this(pId, pProperty, null);
    }

    public DAException(String pId, String pProperty, SQLException pSQLEx) {
        _id = pId;
        _property = pProperty;
        _iSQLException = pSQLEx;
    }

    /**
     * Leaves the property null, unlike the two-string form, which passes a null SQLException
     * instead.
     */
    public DAException(String pId, SQLException pSQLEx) {
        _id = pId;
        _iSQLException = pSQLEx;
    }

    public String getId() {
        return _id;
    }

    public String getProperty() {
        return _property;
    }

    public SQLException getSQLException() {
        return _iSQLException;
    }
}
