import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;

import org.jogamp.java3d.Behavior;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.WakeupCriterion;
import org.jogamp.java3d.WakeupOnAWTEvent;

/**
 * Moves the camera's TG with the keys: W or Up forward, S or Down back, A or Left to the camera's
 * left, D or Right to its right.
 */
public class KeysBehavior extends Behavior {
  private static final double STEP = 0.2;   // distance moved by one key press

  private WakeupOnAWTEvent keyPress;
  private TransformGroup targetTG;
  private Transform3D startT3d;   // the camera when this behaviour was made


  public KeysBehavior(TransformGroup tg)
  {
    targetTG = tg;
    startT3d = new Transform3D();
    tg.getTransform(startT3d);
    keyPress = new WakeupOnAWTEvent(KeyEvent.KEY_PRESSED);
  }


  public void initialize()
  { wakeupOn(keyPress); }


  public void processStimulus(Iterator<WakeupCriterion> criteria)
  // move for each key press, then wait for the next one
  {
    while (criteria.hasNext()) {
      WakeupCriterion wakeup = criteria.next();
      if (wakeup instanceof WakeupOnAWTEvent) {
        for (AWTEvent event : ((WakeupOnAWTEvent) wakeup).getAWTEvent())
          processKey( ((KeyEvent) event).getKeyCode() );
      }
    }
    wakeupOn(keyPress);   // a wakeup condition fires only once
  }  // end of processStimulus()


  private void processKey(int keyCode)
  // steps are in the camera's own frame, which looks along its -Z axis
  {
    if ((keyCode == KeyEvent.VK_W) || (keyCode == KeyEvent.VK_UP))
      Simple3D.moveBy(targetTG, 0, 0, -STEP);
    else if ((keyCode == KeyEvent.VK_S) || (keyCode == KeyEvent.VK_DOWN))
      Simple3D.moveBy(targetTG, 0, 0, STEP);
    else if ((keyCode == KeyEvent.VK_A) || (keyCode == KeyEvent.VK_LEFT))
      Simple3D.moveBy(targetTG, -STEP, 0, 0);
    else if ((keyCode == KeyEvent.VK_D) || (keyCode == KeyEvent.VK_RIGHT))
      Simple3D.moveBy(targetTG, STEP, 0, 0);
  }  // end of processKey()


  public void moveTo(double x, double y, double z)
  // put the camera at (x, y, z), keeping its orientation
  { Simple3D.moveTo(targetTG, x, y, z); }


  public void reset()
  // put the camera back where it started
  { targetTG.setTransform(startT3d); }

}  // end of KeysBehavior class
