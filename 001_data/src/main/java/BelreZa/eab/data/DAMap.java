package BelreZa.eab.data;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This interface is used to set an object's column values from a result set.
 */
public interface DAMap {
    /**
     * Puts the values of the current row of the result set into the given
     * DA object.
     */
    public void putResultSetInto(DataAccessObject pObj, ResultSet rs, boolean pFitIdOnly) throws DAException,
            SQLException;
}
