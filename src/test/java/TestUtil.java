import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.vecmath.Point2d;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

/**
 * Helpers shared by the tests: finding windows, reading screen pixels and printed output.
 */
class TestUtil {

  static Frame frame(String title)
  // the showing frame with this title, waiting up to 10 s for it
  {
    for (int i = 0; i < 100; i++) {
      for (Frame f : Frame.getFrames())
        if (f.isShowing() && f.getTitle().equals(title))
          return f;
      Simple3D.pause(100);
    }
    throw new AssertionError("no frame " + title);
  }

  static Canvas3D canvas(Container c)
  { for (Component comp : c.getComponents()) {
      if (comp instanceof Canvas3D)
        return (Canvas3D) comp;
      if (comp instanceof Container) {
        Canvas3D found = canvas((Container) comp);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  static Color pixel(Component c, int x, int y) throws Exception
  // the colour on screen at (x, y) in c
  { Point p = c.getLocationOnScreen();
    return new Robot().getPixelColor(p.x + x, p.y + y);
  }

  static Point onScreen(Canvas3D c, double x, double y, double z)
  // where the world point (x, y, z) shows in the canvas
  { Point3d p = new Point3d(x, y, z);
    Transform3D t = new Transform3D();
    c.getVworldToImagePlate(t);
    t.transform(p);
    Point2d px = new Point2d();
    c.getPixelLocationFromImagePlate(p, px);
    return new Point((int) Math.round(px.x), (int) Math.round(px.y));
  }

  static void click(Component c) throws Exception
  // a left click with the mouse in the middle of c
  { Point p = c.getLocationOnScreen();
    Robot robot = new Robot();
    robot.mouseMove(p.x + c.getWidth()/2, p.y + c.getHeight()/2);
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    Simple3D.pause(500);
  }

  static boolean near(Color c, int r, int g, int b)
  { return Math.abs(c.getRed() - r) < 12 && Math.abs(c.getGreen() - g) < 12 && Math.abs(c.getBlue() - b) < 12; }

  static String output(Runnable r)
  // what r prints to System.out (other threads included) while it runs
  { PrintStream old = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try { r.run(); }
    finally { System.setOut(old); }
    return buf.toString();
  }

  static String write(File dir, String name, String text) throws Exception
  // a text file in dir; gives its path
  { File f = new File(dir, name);
    Files.write(f.toPath(), text.getBytes());
    return f.getPath();
  }

  static Vector3d column(Transform3D t, int col)
  // a column of t's rotation: 0 the right, 1 the up and 2 the back direction
  { double[] m = new double[16];
    t.get(m);
    return new Vector3d(m[col], m[4 + col], m[8 + col]);
  }
}
