/*
 * Writes environment descriptions to temporary files and parses them with the command factory of a
 * new SimDriver, then checks the resulting environment's type, display size and tooltip text. The
 * tooltips serve as the view of each environment's contents. One test applies an edit command and
 * checks that the direction shown changes. Another expects ParserException for a malformed token
 * and for a path that does not exist.
 */
package sysModel.parser;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import junit.framework.TestCase;

import sysModel.ICmdFactory;
import sysModel.SimDriver;
import sysModel.env.AGlobalEnv;
import sysModel.env.BoundedEnv;
import sysModel.env.NoGridEnv;

/**
 * Parses environment files through a driver's real command factory.
 */
public class ParserTest extends TestCase {
  private ICmdFactory _cmdFactory = new SimDriver().getCmdFactory();

  /** @return the path of a new temporary file holding the text */
  public static String write(String text) throws IOException {
    File file = File.createTempFile("env", ".txt");
    // The file is removed when the JVM exits normally, so repeated runs leave no temporary files
    // behind.
    file.deleteOnExit();
    Files.write(file.toPath(), text.getBytes());
    return file.getPath();
  }

  private static String toolTip(AGlobalEnv env, double x, double y) {
    // getToolTipText returns a command rather than text, so it is applied, here with null, and its
    // result is cast to String.
    return (String) env.getToolTipText(new Point2D.Double(x, y)).apply(null);
  }

  public void testBoundedFile() throws IOException {
    AGlobalEnv env = Parser.parse(write("sysModel.env.BoundedEnv\n4 3\n"
        + "model.fish.GenericFish (1, 2) (1.0, 0.0)\n"), _cmdFactory);
    assertTrue(env instanceof BoundedEnv);
    assertEquals(new java.awt.Dimension(4, 3), env.getDisplaySize());
    // The fish was placed at (1, 2), and the expected texts show that (1.5, 2.5) reaches it while
    // (0.5, 2.5) reaches the empty cell (0, 2).
    assertEquals("GenericFish at (1, 2) (1.0, 0.0)", toolTip(env, 1.5, 2.5));
    assertEquals("(0,2) is empty", toolTip(env, 0.5, 2.5));
  }

  public void testNoGridFileGivesFishThatTurnsByRotationSteps() throws IOException {
    AGlobalEnv env = Parser.parse(write("sysModel.env.NoGridEnv\n"
        + "model.fish.GenericFish (0.5, -2.0) (6.123233995736766E-17, -1.0)\n"), _cmdFactory);
    assertTrue(env instanceof NoGridEnv);
    assertEquals("GenericFish at (0.5, -2.0) (6.123233995736766E-17, -1.0)",
                 toolTip(env, 0.5, -2.0));
    // Only the leading digits of the new direction are checked, since it is a floating-point
    // result.
    env.makeEditCmd(new Point2D.Double(0.5, -2.0), null, 1).apply(null);
    assertTrue(toolTip(env, 0.5, -2.0).startsWith("GenericFish at (0.5, -2.0) (0.258819"));
  }

  public void testBadTokenAndMissingFileFail() throws IOException {
    // The first file uses ';' inside a coordinate pair and the second path does not exist, so
    // parse must throw ParserException for each; if it returns, fail is reached.
    String[] files = {write("sysModel.env.BoundedEnv\n4 3\nmodel.fish.GenericFish (1; 2) (0, 1)"),
                      new File("no such file").getPath()};
    for (int i = 0; i < files.length; i++) {
      try {
        Parser.parse(files[i], _cmdFactory);
        fail("parsed " + files[i]);
      }
      catch (ParserException e) {
      }
    }
  }
}
