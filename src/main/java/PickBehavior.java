/*
 * Turns a mouse pick on a Java 3D canvas into a call on a PickUpdater. PickMouseBehavior calls
 * updateScene with the mouse position, which picks the closest shape under it and passes that
 * shape's Simple3D.pickID value and its world-space hit point to the updater.
 */
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.utils.picking.PickIntersection;
import org.jogamp.java3d.utils.picking.PickResult;
import org.jogamp.java3d.utils.picking.behaviors.PickMouseBehavior;
import org.jogamp.vecmath.Point3d;

public class PickBehavior extends PickMouseBehavior {
// Sends a message to a PickUpdater whenever an object is picked

  private PickUpdater pickUpdater;

  public PickBehavior(PickUpdater pc, Canvas3D canvas, BranchGroup root)    {
    super(canvas, root, Simple3D.INFINITE_BOUNDS);
    pickUpdater = pc;
    setSchedulingBounds(Simple3D.INFINITE_BOUNDS);
  }


  public void updateScene(int xpos, int ypos) {
    pickCanvas.setShapeLocation(xpos, ypos); // coords of the mouse
    Point3d eyePos = pickCanvas.getStartPosition();

    PickResult pickResult = pickCanvas.pickClosest();
    if (pickResult != null) {
      String pickId = Simple3D.pickID(pickResult);
      Point3d interPt = null;
      try {
        PickIntersection pi = pickResult.getClosestIntersection(eyePos);
        interPt = pi.getPointCoordinatesVW();
      }
      catch(Exception e) {}
      pickUpdater.picked(pickId, interPt);
    }
  }  // end of updateScene()


}  // end of PickBehavior class
