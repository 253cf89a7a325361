/*
 * Empty ParameterListener callbacks, so subclasses override only those they need.
 */
package BelreZa.eab.data;

public class ParameterListenerAdapter implements ParameterListener {
	public void actionCompleted(ParameterEvent action) {  }
	public void exceptionOccurred(ParameterEvent event) { }
}
