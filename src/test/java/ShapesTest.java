/*
 * Builds shapes, labels, 3D text and textures through Simple3D and inspects their geometry,
 * appearances and images without opening a window. It also checks that colouring and texturing
 * reach shapes nested inside groups but leave Text3D alone, and that the parse and image helpers
 * print a message and give 0 or null on bad input. An 8x8 texture written once before all tests
 * serves every texture call.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Text3D;
import org.jogamp.java3d.Texture2D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.utils.geometry.Box;
import org.jogamp.java3d.utils.geometry.Primitive;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3d;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Shapes, 3D text, textures and appearances, and the image and number helpers.
 */
class ShapesTest {
  @TempDir static File dir;
  static String texFnm;

  @BeforeAll
  static void writeTexture() throws Exception
  { texFnm = new File(dir, "tex.png").getPath();
    // A new TYPE_INT_RGB image is all black. Only its size is checked later, as a width of 8.
    ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(texFnm));
  }

  static Color3f diffuse(Appearance app)
  { Color3f c = new Color3f();
    app.getMaterial().getDiffuseColor(c);
    return c;
  }

  @Test
  void tetraHasFourFacesAndTexturedShapesHoldTheTexture()
  { Shape3D tetra = Simple3D.tetra(1, 2, 3, "red");
    GeometryArray geom = (GeometryArray) tetra.getGeometry();
    assertEquals(12, geom.getVertexCount());
    Point3d top = new Point3d();
    boolean hasTop = false;
    for (int i = 0; i < 12; i++) {
      geom.getCoordinate(i, top);
      hasTop |= top.equals(new Point3d(0, 2, 0));
    }
    assertTrue(hasTop);
    assertEquals(new Color3f(1, 0, 0), diffuse(tetra.getAppearance()));
    Appearance texTetra = Simple3D.texTetra(1, 2, 3, texFnm).getAppearance();
    assertNotNull(texTetra.getTexture());
    assertNotNull(texTetra.getTexCoordGeneration());    // a tetra has no texture coordinates
    // The Primitives carry their own texture coordinates, so they need no TexCoordGeneration.
    Primitive[] prims = { Simple3D.texSphere(1, texFnm), Simple3D.texCylinder(1, 2, texFnm),
                          Simple3D.texCone(1, 2, texFnm), Simple3D.texBox(1, 2, 3, texFnm) };
    for (Primitive p : prims) {
      assertNotNull(p.getAppearance().getTexture(), p.toString());
      assertNull(p.getAppearance().getTexCoordGeneration());
    }
    // A missing texture file gives null and prints its name.
    String out = TestUtil.output(() -> assertNull(Simple3D.loadTexture(new File(dir, "none.png").getPath())));
    assertTrue(out.contains("none.png"), out);
  }

  @Test
  void labelsAndTextHoldTheirStringAndColour()
  { BranchGroup label = Simple3D.label(1, 2, 3, "Hi", "yellow", 2);
    TransformGroup tg = (TransformGroup) label.getChild(0);
    TransformTest.assertVec(1, 2, 3, Simple3D.getPosition(tg));
    // The label is placed at the given point and shrunk to 0.07 of full size on every axis.
    TransformTest.assertVec(0.07, 0.07, 0.07, Simple3D.getScale(tg));
    Shape3D shape = (Shape3D) tg.getChild(0);
    assertEquals("Hi", ((Text3D) shape.getGeometry()).getString());
    assertEquals(new Color3f(1, 1, 0), diffuse(shape.getAppearance()));
    Shape3D text = (Shape3D) Simple3D.text3D("Bye", "blue").getChild(0);
    assertEquals("Bye", ((Text3D) text.getGeometry()).getString());
    assertEquals(new Color3f(0, 0, 1), diffuse(text.getAppearance()));
  }

  @Test
  void strToTexDrawsBlackTextOnWhiteSquare()
  { Texture2D tex = Simple3D.strToTex("i");
    assertEquals(60, tex.getWidth());          // the smallest size, as "i" is narrow
    assertTrue(Simple3D.strToTex("A much longer label").getWidth() > 60);
    BufferedImage im = ((org.jogamp.java3d.ImageComponent2D) tex.getImage(0)).getImage();
    // 0xffffffff is opaque white at the corner. Some pixel along row 30 must be opaque black,
    // where the letter is drawn.
    assertEquals(0xffffffff, im.getRGB(0, 0));
    boolean black = false;
    for (int x = 0; x < 60; x++)
      black |= im.getRGB(x, 30) == 0xff000000;
    assertTrue(black);
  }

  @Test
  void colorAndTextureReachNestedShapesButNotText()
  { Box box = new Box();
    Simple3D.colorShape(box, "green");
    // A Box is made of six Shape3D faces, and colorShape must reach every one of them.
    for (int i = 0; i < 6; i++)
      assertEquals(new Color3f(0, 1, 0), diffuse(box.getShape(i).getAppearance()));
    BranchGroup bg = Simple3D.createBG(Simple3D.tetra(1, 1, 1, "red"));
    BranchGroup textBG = Simple3D.text3D("T");
    Shape3D text = (Shape3D) textBG.getChild(0);
    Appearance textApp = text.getAppearance();
    bg.addChild(textBG);
    // The tetra under bg gets the texture. The Text3D shape is reported as untexturable and keeps
    // its original appearance object.
    String out = TestUtil.output(() -> Simple3D.textureShape(bg, texFnm));
    assertNotNull(((Shape3D) bg.getChild(0)).getAppearance().getTexture());
    assertTrue(out.contains("Shape cannot be textured"), out);
    assertSame(textApp, text.getAppearance());
  }

  @Test
  void numbersAndImagesReportBadInput() throws Exception
  { String out = TestUtil.output(() -> {
      assertEquals(2.5, Simple3D.getDouble("2.5"));
      // Bad text gives 0 plus a message rather than an exception; "7.5" counts as bad for an int.
      assertEquals(0, Simple3D.getDouble("two"));
      assertEquals(7, Simple3D.getInt("7"));
      assertEquals(0, Simple3D.getInt("7.5"));
      assertNull(Simple3D.loadImage(new File(dir, "none.png").getPath()));
    });
    assertTrue(out.contains("Incorrect format for double two"), out);
    assertTrue(out.contains("Incorrect format for int 7.5"), out);
    assertTrue(out.contains("Could not load image from"), out);
    assertEquals(8, Simple3D.loadImage(texFnm).getWidth());
    long start = System.currentTimeMillis();
    // pause must wait at least as long as asked.
    Simple3D.pause(200);
    assertTrue(System.currentTimeMillis() - start >= 200);
  }
}
