/*
 * Builds one default Simple3D window that every test here shares through static fields, and
 * records the camera's starting transform before anything moves it. The tests then move the camera
 * with synthetic key, mouse and wheel events sent straight to the canvas, and with the Camera
 * menu. They compare the camera's transform before and after each action. Because the camera is
 * shared, each test measures against the transform just before its own event, or first puts the
 * camera at a known place.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JFrame;

import org.jogamp.java3d.AmbientLight;
import org.jogamp.java3d.Background;
import org.jogamp.java3d.DirectionalLight;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Vector3d;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The default camera and lights, and moving the camera with keys, the mouse and the Camera menu.
 */
class CameraTest {
  /**
   * Shared by every test and set once in start(), so a camera moved by one test stays moved for
   * the next.
   */
  static Simple3D s3d;
  static TransformGroup camTG;
  static Transform3D start;    // the camera before any test moves it

  @BeforeAll
  static void start()
  { s3d = new Simple3D();
    camTG = s3d.su.getViewingPlatform().getViewPlatformTransform();
    start = camera();
    Simple3D.pause(1500);
  }

  /**
   * Gives a fresh copy each call, so a saved transform keeps its value while the camera goes on
   * moving.
   */
  static Transform3D camera()
  { return TransformTest.t3d(camTG); }

  /**
   * The event is dispatched on the canvas. The camera behaviours react to it after the call
   * returns, so the pause gives them time to finish before the transform is read.
   */
  static void send(java.awt.AWTEvent e)
  { s3d.canvas3D.dispatchEvent(e);
    Simple3D.pause(300);
  }

  /**
   * Press, drag and release with button 1, all on row 300. For example, drag(40) goes from (300,
   * 300) to (340, 300). The release carries no button-down mask because the button is up by then.
   */
  static void drag(int dx)
  { long now = System.currentTimeMillis();
    int b1 = MouseEvent.BUTTON1_DOWN_MASK;
    send(new MouseEvent(s3d.canvas3D, MouseEvent.MOUSE_PRESSED, now, b1, 300, 300, 1, false, MouseEvent.BUTTON1));
    send(new MouseEvent(s3d.canvas3D, MouseEvent.MOUSE_DRAGGED, now, b1, 300 + dx, 300, 1, false, MouseEvent.BUTTON1));
    send(new MouseEvent(s3d.canvas3D, MouseEvent.MOUSE_RELEASED, now, 0, 300 + dx, 300, 1, false, MouseEvent.BUTTON1));
  }

  @Test
  void defaultCameraLooksAtOriginUnderLights()
  { Vector3d pos = new Vector3d();
    start.get(pos);
    assertTrue(pos.epsilonEquals(new Vector3d(0, 1, 5), 1e-6), pos.toString());
    // Column 2 is the camera's back direction. It should equal the unit position vector, e.g. (0,
    // 1, 5) / sqrt(26), about (0, 0.196, 0.981).
    Vector3d back = TestUtil.column(start, 2);
    pos.normalize();
    assertTrue(back.epsilonEquals(pos, 1e-6));    // looking along -pos, at the origin
    // Counts only the direct children of rootBG, so a light placed deeper in the tree would not be
    // counted.
    int ambient = 0, directional = 0, backgrounds = 0;
    for (int i = 0; i < s3d.rootBG.numChildren(); i++) {
      Object n = s3d.rootBG.getChild(i);
      ambient += (n instanceof AmbientLight) ? 1 : 0;
      directional += (n instanceof DirectionalLight) ? 1 : 0;
      backgrounds += (n instanceof Background) ? 1 : 0;
    }
    assertEquals(1, ambient);
    assertEquals(2, directional);
    assertEquals(1, backgrounds);
  }

  @Test
  void keysMoveCameraInItsOwnFrame()
  { int[] keys = { KeyEvent.VK_W, KeyEvent.VK_UP, KeyEvent.VK_S, KeyEvent.VK_DOWN,
                   KeyEvent.VK_A, KeyEvent.VK_LEFT, KeyEvent.VK_D, KeyEvent.VK_RIGHT, KeyEvent.VK_Q };
    // For each key, the expected position is the position before the key plus steps[i] times one
    // column of the rotation. From the start pose, W gives (0, 1, 5) - 0.2 * (0, 0.196, 0.981),
    // about (0, 0.961, 4.804). Q has step 0, so an unmapped key must leave the camera where it
    // was.
    int[] axes = { 2, 2, 2, 2, 0, 0, 0, 0, 0 };            // back or right column
    double[] steps = { -0.2, -0.2, 0.2, 0.2, -0.2, -0.2, 0.2, 0.2, 0 };
    for (int i = 0; i < keys.length; i++) {
      Transform3D before = camera();
      Vector3d expected = new Vector3d(), pos = new Vector3d();
      before.get(expected);
      expected.scaleAdd(steps[i], TestUtil.column(before, axes[i]), expected);
      send(new KeyEvent(s3d.canvas3D, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keys[i], KeyEvent.CHAR_UNDEFINED));
      camera().get(pos);
      assertTrue(pos.epsilonEquals(expected, 1e-6), KeyEvent.getKeyText(keys[i]) + " " + pos);
    }
  }

  @Test
  void setCameraPosKeepsOrientationAndResetRestoresStart()
  { drag(40);
    Transform3D turned = camera();
    s3d.setCameraPos(1, 2, 3);
    TransformTest.assertVec(1, 2, 3, Simple3D.getPosition(camTG));
    assertTrue(TestUtil.column(camera(), 2).epsilonEquals(TestUtil.column(turned, 2), 1e-6));
    ((JFrame) TestUtil.frame("Simple3D")).getJMenuBar().getMenu(1).getItem(0).doClick();   // Reset camera
    // The tolerance is tight because reset is expected to put back the stored start transform
    // exactly.
    assertTrue(camera().epsilonEquals(start, 1e-9));
  }

  @Test
  void mouseOrbitsAndZoomsUntilDisabled()
  { s3d.setCameraPos(0, 1, 5);
    Transform3D before = camera();
    drag(60);
    assertFalse(camera().epsilonEquals(before, 1e-6), "drag orbits");
    Vector3d p0 = Simple3D.getPosition(camTG);
    send(new MouseWheelEvent(s3d.canvas3D, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, 300, 300,
                             0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 3));
    Vector3d p1 = Simple3D.getPosition(camTG);
    // Zooming in must bring the camera more than 0.1 closer to the world origin.
    assertTrue(p1.length() < p0.length() - 0.1, "wheel zooms in: " + p1);
    s3d.cameraMouseEnable(false);
    before = camera();
    drag(60);
    // With mouse control off, a drag must leave the transform unchanged.
    assertTrue(camera().epsilonEquals(before, 1e-9), "disabled");
    s3d.cameraMouseEnable(true);
    drag(60);
    assertFalse(camera().epsilonEquals(before, 1e-6), "enabled again");
  }
}
