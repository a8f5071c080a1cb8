// Stands in for the help-wizard UI toolkit (oracle.ewt): an event a listener can cancel.
package oracle.ewt.event;

public interface Cancelable
{
  void cancel();
}
