/*
 * Drives SimController without showing a window: buttons are found by their text anywhere in its
 * component tree and clicked, mouse presses go to the display panel at pixel positions scaled from
 * model cells, and the panel is painted into an image. After each change of environment, layOut
 * sizes and lays out the content as a shown window would, which the pan and paint checks rely on.
 */
package controller;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

import junit.framework.TestCase;

import sysModel.env.NoGridEnv;

/**
 * Uses the main window's content headless: its buttons, its display and the mouse on it.
 */
public class SimControllerTest extends TestCase {
  private SimController _sim = new SimController();

  private void click(String text) {
    findButton(_sim, text).doClick();
  }

  /**
   * Searches depth first and returns the first button whose text matches, or null when none does.
   */
  private static AbstractButton findButton(Container container, String text) {
    for (Component c : container.getComponents()) {
      if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
        return (AbstractButton) c;
      }
      AbstractButton found = c instanceof Container ? findButton((Container) c, text) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /**
   * Scales model coordinates by the current cell size: (3.5, 2.5) at 32 pixels a cell gives pixel
   * (112, 80), inside square (3, 2).
   */
  private MouseEvent mouseAt(double x, double y) {
    int cell = _sim._displayPanel.getCellSize();
    return new MouseEvent(_sim._displayPanel, MouseEvent.MOUSE_PRESSED, 0, 0, (int) (x * cell),
                          (int) (y * cell), 1, false, MouseEvent.BUTTON1);
  }

  private void press(double x, double y) {
    _sim._displayPanel.dispatchEvent(mouseAt(x, y));
  }

  private String toolTip(double x, double y) {
    return _sim._displayPanel.getToolTipText(mouseAt(x, y));
  }

  /** New with BoundedEnv, as the dialog's OK does. */
  private void newBoundedEnv(String rows, String cols) {
    ((JTextField) _sim._envFactories[0].getComponent(1)).setText(rows);
    ((JTextField) _sim._envFactories[0].getComponent(3)).setText(cols);
    _sim._driver.createEnvironment(_sim._envFactories[0]);
    layOut();
  }

  /** Lays the content out as a shown window would after a change of environment. */
  private void layOut() {
    // Lays out from the outside in, so the scroll pane and then the viewport see the sizes their
    // parents have just set.
    _sim.setSize(600, 500);
    _sim.doLayout();
    _sim._scrollPane.doLayout();
    _sim._viewport.doLayout();
  }

  private BufferedImage paint() {
    Dimension size = _sim._displayPanel.getPreferredSize();
    // At least 1 by 1 because BufferedImage refuses zero sizes, which an empty display reports.
    BufferedImage image = new BufferedImage(Math.max(1, size.width), Math.max(1, size.height),
                                            BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setClip(0, 0, size.width, size.height);
    _sim._displayPanel.paint(g);
    return image;
  }

  public void testStartsEmptyAndStepStartStopDoNothing() {
    click("Step");
    click("Start");
    click("Stop");
    paint();
    assertEquals(new Dimension(0, 0), _sim._displayPanel.getPreferredSize());
  }

  public void testNewBoundedEnvShowsBlueGridAtItsSize() {
    newBoundedEnv("5", "8");
    // Eight columns by five rows at 32 pixels a cell give 256 by 160.
    assertEquals(new Dimension(8 * 32, 5 * 32), _sim._displayPanel.getPreferredSize());
    BufferedImage image = paint();
    assertEquals(new Color(75, 75, 255).getRGB(), image.getRGB(16, 16));
    // (16, 16) is the middle of the first square, and (32, 16) is where the first two squares
    // meet.
    assertEquals(Color.BLACK.getRGB(), image.getRGB(32, 16));
  }

  public void testEditClicksAddTurnAndRemoveFish() {
    newBoundedEnv("5", "8");
    click("Edit");
    click("Edit");
    click("Edit");
    // Each press edits the same square: the first adds a north-facing fish, the second turns it
    // east, and after five presses the square is empty.
    press(3.5, 2.5);
    assertEquals("GenericFish at (3, 2) (0.0, -1.0)", toolTip(3.5, 2.5));
    press(3.5, 2.5);
    assertEquals("GenericFish at (3, 2) (1.0, 0.0)", toolTip(3.5, 2.5));
    press(3.5, 2.5);
    press(3.5, 2.5);
    press(3.5, 2.5);
    assertEquals("(3,2) is empty", toolTip(3.5, 2.5));
  }

  public void testStartStepsOnTimerUntilStop() throws InterruptedException {
    newBoundedEnv("5", "8");
    click("Edit");
    // The fish starts in the bottom row facing north, so the first step moves it off (3,4).
    press(3.5, 4.5);
    _sim._driver.setSpeed(20);
    click("Start");
    Thread.sleep(500);
    click("Stop");
    Thread.sleep(100);
    String[] column = new String[5];
    for (int y = 0; y < 5; y++) {
      column[y] = toolTip(3.5, y + 0.5);
    }
    assertEquals("(3,4) is empty", column[4]);
    // Waiting longer after Stop must leave every square of the column as it was, so no step runs
    // once stopped.
    Thread.sleep(200);
    for (int y = 0; y < 5; y++) {
      assertEquals(column[y], toolTip(3.5, y + 0.5));
    }
  }

  public void testZoomDoublesAndHalvesCellsDownToEight() {
    newBoundedEnv("5", "8");
    click("Zoom in");
    // Cells start at 32; one zoom in doubles them to 64, and three zoom outs halve them to 32, 16
    // and 8.
    assertEquals(64, _sim._displayPanel.getCellSize());
    click("Zoom out");
    click("Zoom out");
    click("Zoom out");
    assertEquals(8, _sim._displayPanel.getCellSize());
  }

  public void testNoGridScrollPansAndHomeReturnsToOrigin() {
    newBoundedEnv("5", "8");
    _sim._driver.createEnvironment(
        new NoGridEnv(_sim._driver.getCmdFactory(), 24, Color.CYAN).makeEnvFactory());
    layOut();
    assertEquals("(0,0)", _sim._displayPanel.getPanTipText());
    JScrollBar horizontal = _sim._scrollPane.getHorizontalScrollBar();
    JScrollBar vertical = _sim._scrollPane.getVerticalScrollBar();
    for (int i = 1; i <= 3; i++) {
      // Each pass scrolls 5 cells right and 2 down in pixels, so the pan tip counts in cells:
      // after the second pass it reads (10,4).
      horizontal.setValue(horizontal.getValue() + 5 * 32);
      vertical.setValue(vertical.getValue() + 2 * 32);
      assertEquals("(" + 5 * i + "," + 2 * i + ")", _sim._displayPanel.getPanTipText());
    }
    click("Home");
    assertEquals("(0,0)", _sim._displayPanel.getPanTipText());
  }
}
