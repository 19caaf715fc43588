/*
 * Checks that a mixed-case name finds its colour, that Simple3D.color's material uses Color.ORANGE
 * (255, 200, 0) scaled to 0–1, and that an unknown name gives white and is printed.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.jogamp.vecmath.Color3f;
import org.junit.jupiter.api.Test;

class ColorFactoryTest {

  @Test
  void namesGiveColoursIgnoringCaseAndUnknownGivesWhite()
  { assertEquals(new Color3f(0, 100/255f, 0), ColorFactory.getColor("DarkGreen"));
    Color3f diffuse = new Color3f();
    Simple3D.color("orange").getMaterial().getDiffuseColor(diffuse);
    assertEquals(new Color3f(1, 200/255f, 0), diffuse);
    String out = TestUtil.output(() -> assertEquals(new Color3f(1, 1, 1), ColorFactory.getColor("mauve")));
    assertTrue(out.contains("mauve"), out);
  }
}
