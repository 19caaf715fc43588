/*
 * Receives each pick's id and its hit point, which may be null.
 */
import org.jogamp.vecmath.Point3d;

interface PickUpdater {

  public void picked(String id, Point3d intPt);
}
