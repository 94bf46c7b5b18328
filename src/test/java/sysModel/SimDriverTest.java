/*
 * Drives SimDriver directly, as the main window does but without it. setUp installs an edit
 * adapter that returns _fishClass and red, so a test picks the fish an edit adds by setting
 * _fishClass first. Environments come from the bounded settings panel with its fields filled in,
 * tooltips show what a square holds, and save reads back the lines Save writes. The two nested
 * fish fix the chance of breeding or dying at 1.0, so one step has a known outcome.
 */
package sysModel;

import controller.IEditAdapter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTextField;

import junit.framework.TestCase;

import model.fish.GenericFish;

import sysModel.env.AEnvFactory;
import sysModel.env.BoundedEnv;
import sysModel.env.NoGridEnv;
import sysModel.parser.ParserTest;

/**
 * Drives the simulation as the main window does: through SimDriver, its command factory and
 * SimEngine.
 */
public class SimDriverTest extends TestCase {
  /** A fish that stays put and always breeds. */
  public static class BreedingFish extends GenericFish {
    /**
     * Public and static with a public (Color) constructor, as DynamicFishFactory needs in order to
     * make it by name.
     */
    public BreedingFish(Color color) {
      super(color);
      setProbOfBreeding(1.0);
    }

    /**
     * Empty so the fish never moves; only breeding changes the environment.
     */
    protected void move() {
    }
  }

  /** A fish that always dies. */
  public static class DyingFish extends GenericFish {
    public DyingFish(Color color) {
      super(color);
      setProbOfDying(1.0);
    }
  }

  private SimDriver _driver = new SimDriver();
  private String _fishClass = GenericFish.class.getName();

  protected void setUp() {
    _driver.setAdapters(new IEditAdapter() {
      public String getCurrentFish() {
        return _fishClass;
      }

      public Color getCurrentColor() {
        return Color.RED;
      }
    });
  }

  /** Makes a bounded environment from its settings panel, as New does. */
  private void newBoundedEnv(String rows, String cols) {
    // Components 1 and 3 of the settings panel are the rows and columns fields; 5 rows and 8
    // columns give a display size of 8 by 5.
    AEnvFactory factory = new BoundedEnv(_driver.getCmdFactory()).makeEnvFactory();
    ((JTextField) factory.getComponent(1)).setText(rows);
    ((JTextField) factory.getComponent(3)).setText(cols);
    _driver.createEnvironment(factory);
  }

  private String toolTip(double x, double y) {
    return _driver.getToolTipText(new Point2D.Double(x, y));
  }

  /** @return the lines that Save writes */
  private List<String> save() throws IOException {
    File file = File.createTempFile("env", ".txt");
    file.deleteOnExit();
    assertTrue(_driver.saveEnvironment(file.getPath()));
    return Files.readAllLines(file.toPath());
  }

  public void testStepDrawAndSaveDoNothingBeforeAnyEnvironment() throws IOException {
    _driver.step();
    Graphics2D g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();
    _driver.draw(g, null, new Point2D.Double(0, 0), new Point2D.Double(10, 10));
    // With no environment, saving still succeeds but writes no lines.
    assertEquals(0, save().size());
  }

  public void testAddedFishFacesNorthAndMovesOnStep() {
    newBoundedEnv("5", "8");
    assertEquals(new java.awt.Dimension(8, 5), _driver.getDisplaySize());
    _driver.edit(new Point2D.Double(3.5, 2.5), 1);
    assertEquals("GenericFish at (3, 2) (0.0, -1.0)", toolTip(3.5, 2.5));
    _driver.step();
    // The north-facing fish moves from (3,2) to (3,1); a point inside that square, here (3.2,
    // 1.9), finds it.
    assertEquals("(3,2) is empty", toolTip(3.5, 2.5));
    assertEquals("GenericFish at (3, 1) (0.0, -1.0)", toolTip(3.2, 1.9));
  }

  public void testNonNumberLeavesOldEnvironment() {
    newBoundedEnv("5", "8");
    try {
      newBoundedEnv("five", "8");
      fail("made an environment of five rows");
    }
    catch (NumberFormatException e) {
      // The exception reaches the caller, and the 8 by 5 environment stays.
      assertEquals(new java.awt.Dimension(8, 5), _driver.getDisplaySize());
    }
  }

  public void testBredFishJoinTheEngine() throws IOException {
    newBoundedEnv("3", "3");
    _fishClass = BreedingFish.class.getName();
    _driver.edit(new Point2D.Double(1.5, 1.5), 1);
    _driver.step();
    // An environment with no fish saves two lines, as the dying test shows, so the step left five
    // more, and a bred fish sits north of the parent at (1,0).
    assertEquals(2 + 5, save().size());
    assertTrue(toolTip(1.5, 0.5).endsWith("BreedingFish at (1, 0) (0.0, -1.0)"));
  }

  public void testDeadFishLeavesSquareAndEngine() throws IOException {
    newBoundedEnv("3", "3");
    _fishClass = DyingFish.class.getName();
    _driver.edit(new Point2D.Double(1.5, 1.5), 1);
    _driver.step();
    // Only the two lines of an environment without fish remain, and the fish has not moved to
    // (1,0) either.
    assertEquals(2, save().size());
    assertEquals("(1,0) is empty", toolTip(1.5, 0.5));
  }

  public void testSavedBoundedEnvironmentOpensAgain() throws IOException {
    newBoundedEnv("5", "8");
    _driver.edit(new Point2D.Double(3.5, 2.5), 1);
    // The second click on the same square turns the new fish from north to east, which the reload
    // must keep.
    _driver.edit(new Point2D.Double(3.5, 2.5), 1);
    String file = ParserTest.write(String.join("\n", save()));
    // A fresh driver with no adapters set loads the file, so loading does not depend on them.
    _driver = new SimDriver();
    assertTrue(_driver.loadEnvironment(file));
    assertEquals(new java.awt.Dimension(8, 5), _driver.getDisplaySize());
    assertEquals("GenericFish at (3, 2) (1.0, 0.0)", toolTip(3.5, 2.5));
  }

  public void testMalformedFileIsRefused() throws IOException {
    // A bounded environment with one number instead of two is refused with false rather than an
    // exception.
    assertFalse(_driver.loadEnvironment(ParserTest.write("sysModel.env.BoundedEnv\n8\n")));
  }

  public void testRefusedFileKeepsOldEnvironmentsFish() throws IOException {
    newBoundedEnv("5", "8");
    _driver.edit(new Point2D.Double(3.5, 2.5), 1);
    List<String> before = save();
    assertFalse(_driver.loadEnvironment(ParserTest.write(
        "sysModel.env.BoundedEnv\n8 5\nmodel.fish.GenericFish (1, 1) (1.0, 0.0)\nx (2,\n")));
    // The broken last line makes the whole load fail: the saved lines are unchanged, and a step
    // still moves the old fish north to (3,1).
    assertEquals(before, save());
    _driver.step();
    assertEquals("GenericFish at (3, 1) (0.0, -1.0)", toolTip(3.5, 1.5));
  }

  public void testNoGridToolTipNamesFish() {
    _driver.createEnvironment(new NoGridEnv(_driver.getCmdFactory()).makeEnvFactory());
    _driver.edit(new Point2D.Double(0.25, 0.5), 1);
    // The fish sits at the exact clicked point, and a tooltip a quarter cell away in each
    // direction still names it.
    assertEquals("GenericFish at (0.25, 0.5) (0.0, -1.0)", toolTip(0.5, 0.75));
  }
}
