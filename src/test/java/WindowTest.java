/*
 * Drives the running demo window through its menus and checks the rendered canvas by sampling
 * pixel colours. One-time setup launches the program, finds its frame and canvas, and waits before
 * any test runs. All tests share that static state, so a test that toggles a menu item sets it
 * back.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.jogamp.java3d.Canvas3D;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The demo window that Simple3D.main opens, and its File and Camera menus.
 */
class WindowTest {
  static JFrame frame;
  static Canvas3D canvas;

  @BeforeAll
  static void start()
  { Simple3D.main(new String[0]);
    frame = (JFrame) TestUtil.frame("Simple3D");
    canvas = TestUtil.canvas(frame);
    // The wait gives the scene time to render before any pixel is sampled.
    Simple3D.pause(2000);
  }

  @Test
  void showsCubeOnSkyInFrameWithMenus() throws Exception
  { assertEquals(600, canvas.getWidth());
    assertEquals(600, canvas.getHeight());
    JMenuBar bar = frame.getJMenuBar();
    assertEquals("File", bar.getMenu(0).getText());
    assertEquals("Camera", bar.getMenu(1).getText());
    assertTrue(TestUtil.near(TestUtil.pixel(canvas, 20, 20), 43, 166, 235));   // sky
    Color centre = TestUtil.pixel(canvas, 300, 300);                          // the cube
    assertFalse(TestUtil.near(centre, 43, 166, 235), centre.toString());
  }

  @Test
  void showHelpDrawsImageAtTopRight() throws Exception
  { JMenu camera = frame.getJMenuBar().getMenu(1);
    // The spot at (480, 80) shows sky before ticking and light grey after. The second tick clears
    // it, so later tests see sky again.
    assertTrue(TestUtil.near(TestUtil.pixel(canvas, 480, 80), 43, 166, 235));
    TestUtil.click(camera);          // open the menu, then tick Show Help
    TestUtil.click(camera.getItem(2));
    Simple3D.pause(1000);
    assertTrue(TestUtil.near(TestUtil.pixel(canvas, 480, 80), 211, 211, 211));
    TestUtil.click(camera);
    TestUtil.click(camera.getItem(2));
    Simple3D.pause(1000);
    assertTrue(TestUtil.near(TestUtil.pixel(canvas, 480, 80), 43, 166, 235));
  }

  @Test
  void takeScreenshotWritesNumberedFiles() throws Exception
  { File shot = new File("screenshot01.png");
    String out = TestUtil.output(() -> {
      frame.getJMenuBar().getMenu(0).getItem(0).doClick();
      Simple3D.pause(2500);
    });
    try {
      assertTrue(out.contains("Saved a screenshot to screenshot01.png"), out);
      assertEquals(600, ImageIO.read(shot).getWidth());
    }
    finally { shot.delete(); }
  }
}
