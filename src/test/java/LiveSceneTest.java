/*
 * Opens one live Simple3D window for every test here. Each test attaches its own branch to rootBG
 * while the scene renders, waits, and then reads back what behaviours, picking or TGViewer
 * produced. Branches are never removed, except the timer's branch, so later tests share the scene
 * with earlier shapes.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Node;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.utils.geometry.Sphere;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Paths, ticks, picking, world readers and TGViewer in a live Simple3D scene.
 */
class LiveSceneTest {
  static Simple3D s3d;

  @BeforeAll
  static void start()
  { s3d = new Simple3D("Live");
    Simple3D.pause(1000);
  }

  @AfterAll
  static void stop()
  // no frame is being drawn when the JVM ends: X11 can crash under a running renderer
  { s3d.su.getViewer().getView().stopView();
    Simple3D.pause(500);
  }

  /**
   * A live scene graph accepts only BranchGroups as new children, so every node is wrapped by
   * createBG before it is attached.
   */
  static BranchGroup addLive(Node n)
  { BranchGroup bg = Simple3D.createBG(n);
    s3d.rootBG.addChild(bg);
    return bg;
  }

  /**
   * Sends only a press, with no release; the pause lets the pick behaviour handle it before picks
   * is read.
   */
  static void press(int x, int y)
  { s3d.canvas3D.dispatchEvent(new MouseEvent(s3d.canvas3D, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                                              MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    Simple3D.pause(500);
  }

  /**
   * Reads every component of the frame's content pane as a JLabel, in component order. Any other
   * component type would throw a ClassCastException.
   */
  static String[] cells(String title)
  { Container grid = ((javax.swing.JFrame) TestUtil.frame(title)).getContentPane();
    String[] texts = new String[grid.getComponentCount()];
    for (int i = 0; i < texts.length; i++)
      texts[i] = ((JLabel) grid.getComponent(i)).getText();
    return texts;
  }

  @Test
  void pathMovesShapeFromFirstKnotAndUnknownAxisIsReported()
  { RotPosPath path = new RotPosPath();
    path.add(1, 0, 0, 0);
    path.add(1, 6, 0, 90);
    TransformGroup tg = path.getTG(new Shape3D(), 60000);
    addLive(tg);
    Simple3D.pause(1500);
    Vector3d pos = Simple3D.getPosition(tg);
    assertEquals(1, pos.x, 1e-6);
    assertTrue(pos.y > 0 && pos.y < 0.5, "just past the first knot: " + pos);
    assertEquals(pos.y / 6 * 90, Simple3D.getRotations(tg).y, 0.5);
    // The unknown axis code must be reported by the time add returns.
    String out = TestUtil.output(() -> new RotPosPath(5).add(0, 0, 0, 0));
    assertTrue(out.contains("axisType unknown: 5"), out);
  }

  @Test
  void timeBehaviorTicksUntilDetached()
  { List<Integer> ticks = new ArrayList<Integer>();
    // Every callback should receive the 50 ms period. Over 1 s there would ideally be about 20
    // ticks, and the check allows for much slower scheduling.
    BranchGroup bg = addLive(new TimeBehavior(50, d -> ticks.add(d)));
    Simple3D.pause(1000);
    // Detaching removes the behaviour from the live scene. The 200 ms pause lets any tick already
    // in flight land before counting, and the later pause confirms no more arrive.
    bg.detach();
    Simple3D.pause(200);
    int count = ticks.size();
    assertTrue(count >= 5, "ticks " + count);
    assertTrue(ticks.stream().allMatch(d -> d == 50));
    Simple3D.pause(300);
    assertEquals(count, ticks.size());
  }

  @Test
  void clickReportsPrimitiveThenShapeNameAndWorldPoint()
  { BranchGroup bg = Simple3D.createBG();
    Sphere named = new Sphere(0.3f), unnamed = new Sphere(0.3f);
    named.setName("ball");
    named.getShape().setName("inner");                         // the Primitive's name wins
    Shape3D tetra = Simple3D.tetra(0.3, 0.6, 0.3, "red"), plain = Simple3D.tetra(0.3, 0.6, 0.3, "red");
    tetra.setName("tetra");
    // The four shapes sit at x = -1.5, -0.5, 0.5 and 1.5, with y = 1. An unnamed Primitive is
    // reported as "primitive" and an unnamed Shape3D as "shape3D".
    Node[] nodes = { named, unnamed, tetra, plain };
    String[] ids = { "ball", "primitive", "tetra", "shape3D" };
    for (int i = 0; i < nodes.length; i++) {
      TransformGroup tg = Simple3D.setTranslation(i - 1.5, 1, 0);
      tg.addChild(nodes[i]);
      bg.addChild(tg);
    }
    List<Object[]> picks = new ArrayList<Object[]>();
    bg.addChild(new PickBehavior((id, pt) -> picks.add(new Object[]{ id, pt }), s3d.canvas3D, bg));
    s3d.rootBG.addChild(bg);
    Simple3D.pause(1000);
    for (int i = 0; i < nodes.length; i++) {
      Point p = TestUtil.onScreen(s3d.canvas3D, i - 1.5, 1.1, 0);
      press(p.x, p.y);
      assertEquals(i + 1, picks.size());
      assertEquals(ids[i], picks.get(i)[0]);
      Point3d hit = (Point3d) picks.get(i)[1];
      // The hit's x must lie within the 0.3 radius of the shape's centre. A positive z means the
      // front face, toward the camera on the +Z side, was hit.
      assertEquals(i - 1.5, hit.x, 0.3);
      assertTrue(hit.z > 0, "front of the shape: " + hit);
    }
    // A point near the canvas corner misses everything, so no pick is added.
    press(10, 10);
    assertEquals(nodes.length, picks.size(), "empty space picks nothing");
  }

  @Test
  void worldReadersAndViewerOnLiveNestedGroup()
  { TransformGroup parent = Simple3D.setTransforms(1, 0, 0, 0, 90, 0, 2);
    TransformGroup child = Simple3D.setTranslation(0, 0, 1);
    parent.addChild(child);
    addLive(parent);
    Simple3D.pause(300);
    // Java 3D's local-to-world transform of a group is that of the frame it sits in, so the world
    // values are those of parent
    TransformTest.assertVec(1, 0, 0, Simple3D.getWorldPosition(child));
    TransformTest.assertVec(0, 90, 0, Simple3D.getWorldRotations(child));
    TransformTest.assertVec(2, 2, 2, Simple3D.getWorldScale(child));
    new TGViewer("child", child, true);
    Simple3D.pause(1200);
    String[] texts = cells("TGViewer for child");   // rows WPos, Pos, WRots, Rots, WScale, Scale
    // The indices assume four cells a row after a header row: 5 is world x, 11 local z, 14 world Y
    // rotation, 21 world x scale and 25 local x scale.
    assertEquals("1.00", texts[5]);
    assertEquals("1.00", texts[11]);
    assertEquals("90.00", texts[14]);
    assertEquals("2.00", texts[21]);
    assertEquals("1.00", texts[25]);
  }

  @Test
  void viewerDemoFillsOneCellRejectsAnotherAndStopsOnNullGroup()
  { String out = TestUtil.output(() -> {
      TGViewer.main(new String[0]);
      Simple3D.pause(1200);
    });
    // The demo's grid has 16 cells, a header plus three rows; cell 8 starts the third row and cell
    // 10 is its second value.
    String[] texts = cells("TGViewer for posST3d1");
    assertEquals(16, texts.length);
    assertEquals("Rots", texts[8]);
    assertEquals("45.20", texts[10]);
    assertTrue(out.contains("Position out of range: (2, 3)"), out);
    assertTrue(out.contains("TransformGroup posST3d1 is null"), out);
  }
}
