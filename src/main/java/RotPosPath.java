import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Alpha;
import org.jogamp.java3d.Node;
import org.jogamp.java3d.RotPosPathInterpolator;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Quat4f;

/**
 * Builds a looping path through knots in the order add() is called. Each knot has a position and
 * an angle about one fixed axis.
 */
public class RotPosPath    {
  private int axisType;
  private List<Point3f> locs;   // used to store 3D points and quats before creating interpolator
  private List<Quat4f> rots;

  public RotPosPath()  {
    this(Simple3D.Y_AXIS);  // y-axis is the default
  }


  public RotPosPath(int axisType)  {
    locs = new ArrayList<Point3f>();
    rots = new ArrayList<Quat4f>();
    this.axisType = axisType;
  }


  public void add( float x, float y, float z, float ang)   {
    locs.add( new Point3f(x,y,z) );   // used for knots
    Quat4f q = null;
    if (axisType == Simple3D.Z_AXIS)         // rotation around z-axis
      q = Simple3D.aa2Quat(0.0, 0.0, 1.0, ang);
    else if (axisType == -Simple3D.Z_AXIS)   // rotation around -z-axis
      q = Simple3D.aa2Quat(0.0, 0.0, -1.0, ang);
    else if (axisType == Simple3D.X_AXIS)    // rotation around x-axis
      q = Simple3D.aa2Quat(1.0, 0.0, 0.0, ang);
    else if (axisType == -Simple3D.X_AXIS)   // rotation around -x-axis 
      q = Simple3D.aa2Quat(-1.0, 0.0, 0.0, ang);
    else if (axisType == Simple3D.Y_AXIS)    // rotation around y-axis 
      q = Simple3D.aa2Quat(0.0, 1.0, 0.0, ang); 
    else if (axisType == -Simple3D.Y_AXIS)   // rotation around -y-axis
      q = Simple3D.aa2Quat(0.0, -1.0, 0.0, ang);
    else 
      System.out.println("axisType unknown: " + axisType);
    // One rotation is added per call, even for an unknown axis type, so rots and locs always have
    // the same length.
    rots.add(q);     // used for behaviours
  }  // end of add()



  /**
   * Returns a TG holding the shape and the interpolator that moves it. delay is the time in
   * milliseconds for one pass over all knots.
   */
  public TransformGroup getTG(Node shape, int delay)  {
    TransformGroup spinTG = Simple3D.createTG();   // to hold the movement TG
    spinTG.addChild(shape);

    // A loop count of -1 repeats forever. delay is how long alpha takes to rise from 0 to 1.
    Alpha alpha = new Alpha(-1, delay); // loop indefinitely
    // The cycle starts now, so the path begins at the first knot when it is created.
    alpha.setStartTime( System.currentTimeMillis() );

    RotPosPathInterpolator rp = new RotPosPathInterpolator(
               alpha, spinTG, new Transform3D(), getAlphas(), getRots(), getLocs());
    rp.setSchedulingBounds(Simple3D.INFINITE_BOUNDS);
    spinTG.addChild(rp);
    return spinTG;
  }  // end of getTG()


  // ------------------  private methods ------------------------

  private float[] getAlphas()   // create evenly spaced alphas from the locs list
  {
    int locsLen = locs.size();
    float[] as = new float[locsLen];
    // This needs at least two knots. For example, 5 knots gives alphas 0, 0.25, 0.5, 0.75 and 1.0,
    // so the first and last knots fall at the ends of the cycle.
    float steps = 1.0f/(locsLen-1);
    for (int i=0; i < as.length; i++)
    {
      as[i] = i * steps;
    }
    return as;
  } // end of getAlphas()



  private Quat4f[] getRots()
  { return rots.toArray(new Quat4f[rots.size()]); }


  private Point3f[] getLocs()
  { return locs.toArray(new Point3f[locs.size()]); }


} // end of RotPosPath class
