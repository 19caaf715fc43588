import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.utils.behaviors.vp.OrbitBehavior;

/**
 * Orbits and zooms the camera with the mouse, using Java 3D's OrbitBehavior.
 */
public class MyOrbitBehavior extends OrbitBehavior {

  public MyOrbitBehavior(Canvas3D canvas, int flags)
  // flags are OrbitBehavior's, e.g. REVERSE_ALL
  { super(canvas, flags); }

}  // end of MyOrbitBehavior class
