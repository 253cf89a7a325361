package BelreZa.eab.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

/**
 * A class which can be used to support properties
 */
public class DAPropertySupport implements Serializable
{
	/** Object that will be source of related changes. */
	private Object source;

	/** An array of listeners */
	private transient PropertyChangeListener _listeners[];

	/** Constructs a DAPropertySupport object. */
	public DAPropertySupport(Object pSource)
	{
		source = pSource;
		// Live listeners fill a contiguous prefix ending at the first null. The array starts at 10
		// slots and grows by 10.
		_listeners = new PropertyChangeListener[10];
	}

	/**
	 * Add a PropertyChangeListener to the listener list
	 */
	public void addPropertyChangeListener(PropertyChangeListener pListener)
	{
		int j = _listeners.length;
		for ( int i=0; i<_listeners.length; i++ ) {
			if( _listeners[i]==null ) {
				j = i;
				break;
			}
		}

		// Only a full array grows; adding an 11th listener to 10 gives 20 slots. The same listener
		// may be added more than once.
		if ( j == _listeners.length ) {
			PropertyChangeListener tempListener[] = new PropertyChangeListener[_listeners.length+10];
			System.arraycopy(_listeners,0,tempListener,0,_listeners.length);
			_listeners = tempListener;
		}

		_listeners[j] = pListener;
	}

	/**
	 * Remove a PropertyChangeListener from the listener list
	 */
	public void removePropertyChangeListener(PropertyChangeListener pListener)
	{
		// Only the first matching entry is removed. An unknown listener leaves the array
		// unchanged.
		int j = _listeners.length;
		for ( int i=0; i<_listeners.length; i++ ) {
			if( _listeners[i]==pListener ) {
				j = i;
				break;
			}
		}

		if ( j >= _listeners.length ) 
		{
			return;
		}
		else 
		{
			// Shifting left keeps the live prefix contiguous for firePropertyChange.
			for ( int i=j; i<_listeners.length-1; i++ )
				_listeners[i] = _listeners[i+1];
			_listeners[_listeners.length-1] = null;
		}
	}

	/**
	 * Report a bound property update to any registered listeners
	 */
	public void firePropertyChange(String pProperty, Object pOldVal, Object pNewVal)
	{
		PropertyChangeEvent event = new PropertyChangeEvent(source, pProperty, pOldVal, pNewVal);

		// Stops at the first null, which marks the end of the live listeners.
		for (int i = 0; i<_listeners.length; i++)
			if( _listeners[i]==null ) break;
			else _listeners[i].propertyChange(event);
	}

	private void writeObject(ObjectOutputStream s) throws IOException
	{
		// Listeners are not written, so the source must itself be serializable.
		s.writeObject(source);
	}

	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
	{
		try
		{
			source = s.readObject();
		}
		catch (OptionalDataException ex)
		{
			// no source object in the stream; the listeners are still reset
		}
		// Listeners always start empty after deserialization, with room for 10.
		_listeners = new PropertyChangeListener[10];
	}
}
