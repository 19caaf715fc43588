import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.jogamp.vecmath.Color3f;

/**
 * Gives the Color3f for a colour name, ignoring case. An unknown name prints a message and gives
 * white.
 */
public class ColorFactory {

  private static final Map<String, Color> COLORS = new HashMap<String, Color>();

  static {
    COLORS.put("white", Color.WHITE);
    COLORS.put("black", Color.BLACK);
    COLORS.put("blackish", new Color(5, 5, 5));   // near black, for emissive colours
    COLORS.put("gray", Color.GRAY);
    COLORS.put("lightgray", Color.LIGHT_GRAY);
    COLORS.put("darkgray", Color.DARK_GRAY);
    COLORS.put("dimgray", new Color(105, 105, 105));
    COLORS.put("red", Color.RED);
    COLORS.put("green", Color.GREEN);
    COLORS.put("darkgreen", new Color(0, 100, 0));
    COLORS.put("blue", Color.BLUE);
    COLORS.put("darkblue", new Color(0, 0, 139));
    COLORS.put("yellow", Color.YELLOW);
    COLORS.put("orange", Color.ORANGE);
    COLORS.put("pink", Color.PINK);
    COLORS.put("cyan", Color.CYAN);
    COLORS.put("magenta", Color.MAGENTA);
  }


  public static Color3f getColor(String name)
  // look up the colour called name
  {
    Color color = COLORS.get(name.toLowerCase());
    if (color == null) {
      System.out.println("Unknown color name: " + name + "; using white");
      color = Color.WHITE;
    }
    return Simple3D.toColor3f(color);
  }  // end of getColor()

}  // end of ColorFactory class
