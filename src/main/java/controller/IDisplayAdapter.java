package controller;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * What the display asks of the simulation to draw and scroll the environment.
 */
public interface IDisplayAdapter {
  /** the size of the environment, in cells */
  public Dimension getDisplaySize();

  /** draws the part of the environment between the corners p1 and p2 */
  public void draw(Graphics2D g, Component comp, Point2D.Double p1, Point2D.Double p2);

  /** where the view must be to show the given model position */
  public Point2D.Double getViewPosition(Point2D.Double pos);

  /** the pan, in model units, that a scroll by the given delta makes */
  public Point2D.Double getPanDelta(Point2D.Double delta);
}
