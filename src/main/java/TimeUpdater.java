/**
 * tick() receives the interval in milliseconds between calls.
 */
interface TimeUpdater {
// Interface for an object that contains a tick() method called
// by a time behaviour at a regular interval.

  public void tick(int delay);

} // end of TimeUpdater interface
