import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Point;

import org.jogamp.vecmath.Vector3d;
import org.junit.jupiter.api.Test;

/**
 * The constructors that place the camera and add the floor and axes.
 */
class CameraStartTest {

  static Vector3d cameraPos(Simple3D s3d)
  { return Simple3D.getPosition(s3d.su.getViewingPlatform().getViewPlatformTransform()); }

  @Test
  void illegalCameraPositionFallsBackToDefault()
  { Simple3D[] s3d = new Simple3D[1];
    String out = TestUtil.output(() -> s3d[0] = new Simple3D("Above", 0, 5, 0));
    assertTrue(out.contains("Camera position is illegal; using default"), out);
    assertTrue(cameraPos(s3d[0]).epsilonEquals(new Vector3d(0, 1, 5), 1e-6));
    Simple3D.pause(1500);   // let the window come up before the JVM may end
  }

  @Test
  void floorAndAxesUnderCameraAtGivenPosition() throws Exception
  { Simple3D s3d = new Simple3D("Floor", 0, 6, 6, true, true);
    assertTrue(cameraPos(s3d).epsilonEquals(new Vector3d(0, 6, 6), 1e-6));
    Simple3D.pause(2500);
    for (int i = -2; i < 2; i++) {   // tiles along +Z: (i + 1) % 2 == 0 is darkgreen, else darkblue
      Point p = TestUtil.onScreen(s3d.canvas3D, i + 0.5, 0, 1.5);
      Color c = TestUtil.pixel(s3d.canvas3D, p.x, p.y);
      assertEquals((i + 1) % 2 == 0, c.getGreen() > c.getBlue(), i + ": " + c);
    }
    Point p = TestUtil.onScreen(s3d.canvas3D, 2.5, 0.02, 0);   // on the X axis
    boolean white = false;
    for (int dy = -2; dy <= 2; dy++) {
      Color c = TestUtil.pixel(s3d.canvas3D, p.x, p.y + dy);
      white |= c.getRed() > 200 && c.getGreen() > 200 && c.getBlue() > 200;
    }
    assertTrue(white);
  }
}
