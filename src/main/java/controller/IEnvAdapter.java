package controller;

import java.awt.geom.Point2D;

/**
 * What the display asks of the environment when the user clicks or hovers.
 */
public interface IEnvAdapter {
  /** edits the environment at the given model position with the given mouse button */
  public void edit(Point2D.Double p, int button);

  /** the tooltip text for the given model position */
  public String getToolTipText(Point2D.Double p);
}
