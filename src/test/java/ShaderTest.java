/*
 * Writes GLSL vertex and fragment files into a temporary folder and builds ShaderPrograms and
 * ShaderAppearances from them through Simple3D. It checks the shader order and source, the
 * optional named attributes, and that applyShader gives one appearance to every Shape3D under a
 * group. Unreadable files are dropped from the program, and it becomes null when none can be read.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Shader;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.ShaderAttributeValue;
import org.jogamp.java3d.ShaderProgram;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.SourceCodeShader;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Color3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * GLSL shader appearances from vertex and fragment shader files.
 */
class ShaderTest {
  @TempDir File dir;

  @Test
  void shaderAppearanceWithAndWithoutAttributesReachesNestedShapes() throws Exception
  { String vert = TestUtil.write(dir, "s.vert", "void main() { gl_Position = ftransform(); }\n");
    String frag = TestUtil.write(dir, "s.frag", "uniform vec3 tint;\nvoid main() { gl_FragColor = vec4(tint, 1.0); }\n");
    // With no attribute map, the appearance still has a Material but no attribute set. The vertex
    // shader comes first and the fragment shader second.
    ShaderAppearance plain = Simple3D.makeShaderApp(vert, frag);
    Shader[] shaders = plain.getShaderProgram().getShaders();
    assertEquals(Shader.SHADER_TYPE_VERTEX, shaders[0].getShaderType());
    assertEquals(Shader.SHADER_TYPE_FRAGMENT, shaders[1].getShaderType());
    assertTrue(((SourceCodeShader) shaders[1]).getShaderSource().contains("tint"));
    assertNotNull(plain.getMaterial());
    assertNull(plain.getShaderAttributeSet());
    // A LinkedHashMap keeps the attribute names in insertion order.
    Map<String, Object> attrs = new LinkedHashMap<String, Object>();
    attrs.put("tint", new Color3f(1, 0, 0));
    ShaderAppearance app = Simple3D.makeShaderApp(vert, frag, attrs);
    assertArrayEquals(new String[]{ "tint" }, app.getShaderProgram().getShaderAttrNames());
    assertEquals(new Color3f(1, 0, 0), ((ShaderAttributeValue) app.getShaderAttributeSet().get("tint")).getValue());
    // One shape sits directly under the group and one under a TransformGroup. Both must receive
    // the very same appearance object, so it is shared rather than copied.
    Shape3D top = new Shape3D(), nested = new Shape3D();
    TransformGroup tg = new TransformGroup();
    tg.addChild(nested);
    BranchGroup bg = new BranchGroup();
    bg.addChild(top);
    bg.addChild(tg);
    Simple3D.applyShader(bg, app);
    assertSame(app, top.getAppearance());
    assertSame(app, nested.getAppearance());
  }

  @Test
  void unreadableShaderFilesAreLeftOut() throws Exception
  { String frag = TestUtil.write(dir, "s.frag", "void main() { gl_FragColor = vec4(1.0); }\n");
    String none = new File(dir, "none.vert").getPath();
    ShaderProgram[] programs = new ShaderProgram[2];
    String out = TestUtil.output(() -> {
      // A missing vertex file leaves a program holding only the fragment shader. When both are
      // missing, there is no program at all.
      programs[0] = Simple3D.loadShaders(none, frag);
      programs[1] = Simple3D.loadShaders(none, none);
    });
    assertEquals(1, programs[0].getShaders().length);
    assertEquals(Shader.SHADER_TYPE_FRAGMENT, programs[0].getShaders()[0].getShaderType());
    assertNull(programs[1]);
    // With no readable shader, makeShaderApp gives no appearance.
    assertNull(Simple3D.makeShaderApp(none, null));
    assertTrue(out.contains("Could not read the vertex shader: " + none), out);
  }
}
