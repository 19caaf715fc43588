/*
 * Writes a small OBJ tetrahedron into a temporary folder and loads it with Simple3D. It checks two
 * layouts: a bare BranchGroup holding the shape, and a BranchGroup over a TransformGroup over the
 * model when a matching Zero file gives a position, rotations and scale. Bad Zero lines, missing
 * files and unparsable files must print a message rather than throw.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TransformGroup;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loading OBJ models, placed by a "<name>Zero.txt" file when there is one.
 */
class ModelTest {
  /**
   * Four vertices and four triangular faces, each face indexing vertices from 1.
   */
  static final String OBJ = "v 0 0 0\nv 2 0 0\nv 0 2 0\nv 0 0 2\nf 1 3 2\nf 1 2 4\nf 1 4 3\nf 2 3 4\n";
  @TempDir File dir;

  @Test
  void zeroFilePlacesModelThatLoadsBareWithoutIt() throws Exception
  { String fnm = TestUtil.write(dir, "tetra.obj", OBJ);
    BranchGroup bare = Simple3D.loadModel(fnm);
    // With no Zero file, the first child is the Shape3D itself, named by the file path.
    assertEquals(fnm, ((Shape3D) bare.getChild(0)).getName());
    // The comment and blank lines in the Zero file must be skipped without error.
    TestUtil.write(dir, "tetraZero.txt", "// placed for the test\n\npos: 1 2 3\nrots: 0 90 0\nscale: 2\n");
    BranchGroup placed = Simple3D.loadModel(fnm);
    TransformGroup tg = (TransformGroup) placed.getChild(0);
    TransformTest.assertVec(1, 2, 3, Simple3D.getPosition(tg));
    TransformTest.assertVec(0, 90, 0, Simple3D.getRotations(tg));
    TransformTest.assertVec(2, 2, 2, Simple3D.getScale(tg));
    BranchGroup model = (BranchGroup) tg.getChild(0);
    assertEquals(fnm, ((Shape3D) model.getChild(0)).getName());
    assertEquals(bare.numChildren(), model.numChildren());
  }

  @Test
  void badZeroLineGivesZerosWithMessage() throws Exception
  { String fnm = TestUtil.write(dir, "tetra.obj", OBJ);
    // Each line is read on its own. The two-value pos line falls back to zeros, while the scale
    // line after it still applies.
    TestUtil.write(dir, "tetraZero.txt", "pos: 1 2\nscale: 3\n");
    BranchGroup[] placed = new BranchGroup[1];
    String out = TestUtil.output(() -> placed[0] = Simple3D.loadModel(fnm));
    assertTrue(out.contains("Wrong number of values (2) in 1 2"), out);
    TransformGroup tg = (TransformGroup) placed[0].getChild(0);
    TransformTest.assertVec(0, 0, 0, Simple3D.getPosition(tg));
    TransformTest.assertVec(3, 3, 3, Simple3D.getScale(tg));
  }

  @Test
  void missingAndMalformedFilesGiveNullWithMessage() throws Exception
  { String missing = new File(dir, "none.obj").getPath();
    String bad = TestUtil.write(dir, "bad.obj", "v 1 x 2\nf 1 2 3\n");
    String out = TestUtil.output(() -> {
      assertNull(Simple3D.loadModel(missing));
      // A number that will not parse makes loadBasicModel give null instead of a partial model.
      assertNull(Simple3D.loadBasicModel(bad));
    });
    assertTrue(out.contains("Could not find " + missing), out);
    assertTrue(out.contains("Could not parse the contents of " + bad), out);
  }
}
