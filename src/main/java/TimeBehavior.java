import java.util.Iterator;

import org.jogamp.java3d.Behavior;
import org.jogamp.java3d.WakeupCondition;
import org.jogamp.java3d.WakeupCriterion;
import org.jogamp.java3d.WakeupOnElapsedTime;
import org.jogamp.java3d.WakeupOr;

/**
 * Calls tick() on the TimeUpdater every delay milliseconds.
 */
public class TimeBehavior extends Behavior {
// an ElapsedTime behaviour which sends a tick message to a TimeUpdater object
// at a regular interval

  //variables for the time behaviour
  private  WakeupCondition wakes;  // the condition used to wake the behaviour

  //variable for time behaviour to initiate update
  private int delay;
  private TimeUpdater timeUpdater;


  public TimeBehavior(int d, TimeUpdater tu)
  {
    delay = d;
    timeUpdater = tu;
    // Infinite bounds keep the behaviour active wherever the view is.
    setSchedulingBounds(Simple3D.INFINITE_BOUNDS);
  }



  public void initialize()
  {
    // Waking condition: a WakeupOnElapsedTime criterion 
    wakes = new WakeupOr( new WakeupCriterion[]{ new WakeupOnElapsedTime(delay) } );
    // A wakeup condition fires only once, so it is set here and again after every stimulus.
    wakeupOn(wakes);    // the original wakeup condition(s)
  }



  public void processStimulus(Iterator<WakeupCriterion> i)
  /* Send a tick message to the timeUpdater object for each 
     WakeupOnElapsedTime criterion. 
     Reset the next wakeup time.
     */
  {
    WakeupCriterion criterion;
    while(i.hasNext()) {
      criterion = i.next();
      if (criterion instanceof WakeupOnElapsedTime)
        timeUpdater.tick(delay);
    }  
    wakeupOn(wakes);  // reschedule behaviour
  }


} // end of TimeBehavior class
