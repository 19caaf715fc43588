import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/**
 * File > Quit and exit() end the program with status 0; each runs in a child JVM started from
 * main() below.
 */
class ExitTest {

  public static void main(String[] args) throws Exception
  { Simple3D s3d = new Simple3D("Exit");
    Simple3D.pause(1000);
    if (args[0].equals("quit"))
      ((JFrame) TestUtil.frame("Exit")).getJMenuBar().getMenu(0).getItem(2).doClick();
    else
      s3d.exit();
    Simple3D.pause(20000);    // only reached if the program did not end
  }

  static String run(String how) throws Exception
  { File log = File.createTempFile("exit", ".txt");
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                                   System.getProperty("java.class.path"), "ExitTest", how)
                  .redirectErrorStream(true).redirectOutput(log).start();
    assertTrue(p.waitFor(15, TimeUnit.SECONDS), how + " did not end the program");
    assertEquals(0, p.exitValue());
    return new String(java.nio.file.Files.readAllBytes(log.toPath()));
  }

  @Test
  void quitMenuAndExitEndWithStatusZero() throws Exception
  { run("quit");
    assertTrue(run("exit").contains("Simple3D closing down..."));
  }
}
