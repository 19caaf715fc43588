/*
 * Builds TransformGroups with Simple3D's helpers, without adding them to a scene, and reads them
 * back with its getters. Position, Euler rotations in degrees, and scale must round-trip. The "By"
 * helpers add to the current transform and keep the translation, while the "To" helpers replace
 * the whole transform. It also checks the axis-angle and quaternion helpers, matrix printing, and
 * the spin direction that orbit() gives for each signed axis code.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.jogamp.java3d.RotationInterpolator;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Quat4f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;
import org.junit.jupiter.api.Test;

/**
 * Simple3D's transform helpers on groups that are not live, and orbit().
 */
class TransformTest {

  /**
   * Tolerance of 1e-6 per component. A failure prints the tuple.
   */
  static void assertVec(double x, double y, double z, Tuple3d v)
  { assertTrue(v.epsilonEquals(new Vector3d(x, y, z), 1e-6), Simple3D.tupleStr(v)); }

  /**
   * Copies the group's transform into a new Transform3D, so later changes to the group do not
   * alter the copy.
   */
  static Transform3D t3d(TransformGroup tg)
  { Transform3D t = new Transform3D();
    tg.getTransform(t);
    return t;
  }

  /**
   * After rotY(90), the group's local X axis points along world -Z, so moveBy(1, 0, 0) takes z
   * from 3 to 2.
   */
  @Test
  void translationsSetMoveToAndMoveByInLocalFrame()
  { assertVec(4, 5, 6, Simple3D.getPosition(Simple3D.setTranslation(4, 5, 6)));
    TransformGroup tg = Simple3D.rotY(90);
    Simple3D.moveTo(tg, 1, 2, 3);
    assertVec(1, 2, 3, Simple3D.getPosition(tg));
    assertVec(0, 90, 0, Simple3D.getRotations(tg));    // rotation kept
    Simple3D.moveBy(tg, 1, 0, 0);                      // local X is world -Z
    assertVec(1, 2, 2, Simple3D.getPosition(tg));
  }

  @Test
  void singleRotationsToReplaceAndByAdd()
  { assertVec(30, 0, 0, Simple3D.getRotations(Simple3D.rotX(30)));
    assertVec(0, 30, 0, Simple3D.getRotations(Simple3D.rotY(30)));
    assertVec(0, 0, 30, Simple3D.getRotations(Simple3D.rotZ(30)));
    TransformGroup[] tgs = { Simple3D.setTranslation(1, 2, 3), Simple3D.setTranslation(1, 2, 3),
                             Simple3D.setTranslation(1, 2, 3) };
    // Two 20 degree turns must add to 40 while the translation (1, 2, 3) is kept.
    Simple3D.rotXBy(tgs[0], 20);  Simple3D.rotXBy(tgs[0], 20);
    Simple3D.rotYBy(tgs[1], 20);  Simple3D.rotYBy(tgs[1], 20);
    Simple3D.rotZBy(tgs[2], 20);  Simple3D.rotZBy(tgs[2], 20);
    for (int i = 0; i < 3; i++) {
      assertVec(i == 0 ? 40 : 0, i == 1 ? 40 : 0, i == 2 ? 40 : 0, Simple3D.getRotations(tgs[i]));
      assertVec(1, 2, 3, Simple3D.getPosition(tgs[i]));
    }
    // The To variants set a single rotation of 10 degrees and also drop the translation back to
    // the origin.
    Simple3D.rotXTo(tgs[0], 10);
    Simple3D.rotYTo(tgs[1], 10);
    Simple3D.rotZTo(tgs[2], 10);
    for (int i = 0; i < 3; i++) {
      assertVec(i == 0 ? 10 : 0, i == 1 ? 10 : 0, i == 2 ? 10 : 0, Simple3D.getRotations(tgs[i]));
      assertVec(0, 0, 0, Simple3D.getPosition(tgs[i]));
    }
  }

  @Test
  void eulerRotationsRoundTripAndNearNinetyPitch()
  { assertVec(10, 20, 30, Simple3D.getRotations(Simple3D.setRotations(10, 20, 30)));
    TransformGroup tg = Simple3D.setTranslation(1, 2, 3);
    // rotsBy keeps the position, while rotsTo resets it to zero.
    Simple3D.rotsBy(tg, 10, 20, 30);
    assertVec(10, 20, 30, Simple3D.getRotations(tg));
    assertVec(1, 2, 3, Simple3D.getPosition(tg));
    Simple3D.rotsTo(tg, 5, 6, 7);
    assertVec(5, 6, 7, Simple3D.getRotations(tg));
    assertVec(0, 0, 0, Simple3D.getPosition(tg));
    // at a 90 degree pitch roll and yaw turn about one axis: roll is 0 and yaw takes the difference
    TransformGroup steep = Simple3D.setRotations(10, 90, 30);
    assertVec(0, 90, 20, Simple3D.getRotations(steep));
    // The two matrices are equal, so (10, 90, 30) and (0, 90, 20) describe the same rotation.
    assertTrue(t3d(Simple3D.setRotations(0, 90, 20)).epsilonEquals(t3d(steep), 1e-6));
  }

  @Test
  void axisAngleQuaternionAndCombinedTransforms()
  { assertTrue(t3d(Simple3D.setRotationAxis(0, 2, 0, 90)).epsilonEquals(t3d(Simple3D.rotY(90)), 1e-6));
    float h = (float) Math.sqrt(0.5);
    // A 90 degree turn about Y is (0, sin 45, 0, cos 45), with both values equal to sqrt(0.5),
    // about 0.7071.
    assertTrue(Simple3D.aa2Quat(0, 2, 0, 90).epsilonEquals(new Quat4f(0, h, 0, h), 1e-6f));
    TransformGroup tg = Simple3D.setTransforms(1, 2, 3, 10, 20, 30, 2);
    assertVec(1, 2, 3, Simple3D.getPosition(tg));
    assertVec(10, 20, 30, Simple3D.getRotations(tg));
    assertVec(2, 2, 2, Simple3D.getScale(tg));
    assertVec(3, 3, 3, Simple3D.getScale(Simple3D.scale(3)));
    // eulerToMatrix must match Transform3D.setEuler for the same angles in radians.
    Transform3D euler = new Transform3D();
    euler.setEuler(new Vector3d(0.1, 0.2, 0.3));
    Matrix3d m = new Matrix3d();
    euler.get(m);
    assertTrue(Simple3D.eulerToMatrix(new Vector3d(0.1, 0.2, 0.3)).epsilonEquals(m, 1e-9));
  }

  @Test
  void printsTuplesAndMatrices()
  { assertEquals("null", Simple3D.tupleStr(null));
    String out = TestUtil.output(() -> {
      Simple3D.printTuple("p", new Vector3d(1, 2, 3));
      Simple3D.printMatrix(Simple3D.setTranslation(1, 2, 3));
    });
    assertTrue(out.contains("p: ( 1.000, 2.000, 3.000 )"), out);
    // The translation shows up in the fourth column of the first row.
    assertTrue(out.contains("|  1.00  0.00  0.00  1.00  |"), out);
  }

  @Test
  void orbitSpinsAboutEachAxisCode()
  { int[] codes = { Simple3D.X_AXIS, Simple3D.Y_AXIS, Simple3D.Z_AXIS, -Simple3D.X_AXIS, -Simple3D.Y_AXIS, -Simple3D.Z_AXIS };
    Vector3d[] axes = { new Vector3d(1, 0, 0), new Vector3d(0, 1, 0), new Vector3d(0, 0, 1),
                        new Vector3d(-1, 0, 0), new Vector3d(0, -1, 0), new Vector3d(0, 0, -1) };
    for (int i = 0; i < codes.length; i++) {
      Shape3D node = new Shape3D();
      TransformGroup tg = Simple3D.orbit(node, 4000, codes[i]);
      assertSame(node, tg.getChild(0));
      // Evaluating the interpolator at alpha 0.25 should give a quarter turn, pi/2. AxisAngle4d
      // keeps the angle positive, so the axis sign alone shows the spin direction.
      Transform3D quarter = new Transform3D();    // a quarter of the way round
      ((RotationInterpolator) tg.getChild(1)).computeTransform(0.25f, quarter);
      Matrix3d m = new Matrix3d();
      quarter.get(m);
      AxisAngle4d aa = new AxisAngle4d();
      aa.set(m);
      assertEquals(Math.PI/2, aa.angle, 1e-4);
      assertVec(axes[i].x, axes[i].y, axes[i].z, new Vector3d(aa.x, aa.y, aa.z));
    }
  }
}
