package BelreZa.eab.data;

/**
 * A listener for act on changes in a data access manager
 */

public interface ManagerCompleteListener extends ParameterListener {

/**
 * Performed on items modified of the data access manager
 *
 * @param   me   the ManagerCompleteEvent
 */
public void itemsModified(ManagerCompleteEvent me);
/**
 * Performed on select complete of the item manager
 *
 * @param   me   the ManagerCompleteEvent
 */
public void selectComplete(ManagerCompleteEvent me);
/**
 * Performed on completion of the open of this manager
 *
 * @param   me   the manager event of the open operation
 */
public void openComplete(ManagerCompleteEvent me);
/**
 * Performed on completion of the prepare open
 *
 * @param   me   the manager event of the prepare open
 */
public void prepareOpenComplete(ManagerCompleteEvent me);
/**
 * Performed on completion of the close
 *
 * @param   me   the manager event of the close operation
 */
public void closeComplete(ManagerCompleteEvent me);
/**
 * Performed on completion of the fetch
 *
 * @param   me   the manager event of the fetch
 */
public void fetchComplete(ManagerCompleteEvent me);
/**
 * Performed on completion of the fill
 *
 * @param   me   the manager event of the fill
 */
public void fillComplete(ManagerCompleteEvent me);
/**
 * Performed on completion of the delete fetched
 *
 * @param   me   the manager event of the fetched delete
 */
public void deleteFetchedComplete(ManagerCompleteEvent me);
/**
 * Performed on completion of the fetched update
 *
 * @param   me   the manager event of the fetched update
 */
public void updateFetchedComplete(ManagerCompleteEvent me);
/**
 * Performed on completion of the cancel
 *
 * @param   me   the manager event of the cancel operation
 */
public void cancelComplete(ManagerCompleteEvent me);
}
