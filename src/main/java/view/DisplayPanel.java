/*
 * Draws a scrollable, zoomable grid of square cells and maps between pixels and model coordinates
 * using a cell size and a panned origin. Painting, sizing and tooltips come from the display
 * adapter. Mouse presses are turned into model points and passed to the env adapter for editing.
 * Zooming and panning change the shared cell size and origin, which every pixel-to-cell conversion
 * reads, and then reposition the enclosing viewport. setCorner casts the parent to
 * DisplayViewport, so the panel must sit inside one.
 */
package view;

import controller.IDisplayAdapter;
import controller.IEnvAdapter;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

/**
 * This panel captures the grid display, scrolling, etc.
 */
public class DisplayPanel extends JPanel implements Scrollable, 
                                                    DisplayViewport.Pannable {
  /**
   * Lower limit for zooming out, and the scale used to compute the minimum size.
   */
  private static final int MIN_CELL_SIZE = 8;
  private static final int DEFAULT_CELL_SIZE = 32;
  
  IDisplayAdapter _displayAdapter; // Strategy for display
  /**
   * Pixels per grid cell; every pixel-to-cell conversion divides by this value.
   */
  int    _cellSize = DEFAULT_CELL_SIZE;  // Size of each square in the grid.
  /**
   * Model coordinate of the panel's top-left cell, added after pixels are converted to cells; pan
   * keeps it a whole number.
   */
  double _originX;
  double _originY;
  MouseAdapter _mouseAdapter;
  private boolean _toolTipsEnabled;
  IEnvAdapter _envAdapter;

  public DisplayPanel(IDisplayAdapter da, final IEnvAdapter ea) {
    _displayAdapter = da;
    _envAdapter = ea;
    _mouseAdapter = new MouseAdapter() {
      public void mousePressed(MouseEvent evt) {
        // Converts pixels to model coordinates by dividing by the cell size and then adding the
        // origin; with cell size 32 and origin 0, pixel 80 becomes 2.5.
        double x = ((double)evt.getPoint().x / _cellSize) + _originX;
        double y = ((double)evt.getPoint().y / _cellSize) + _originY;
        ea.edit(new Point2D.Double(x,y), evt.getButton());
        // Re-lays out the panel in case the edit changed the display size.
        revalidate();
      }
    };
    setToolTipsEnabled(true);
    // necessary to make sure that the display panel gets resized correctly
    // when a new env is loaded in ... if one env is displayed and another is
    // loaded in with a different display size, without this statement, wouldn't
    // get the right display size.
    revalidate();
  }

  //-------------------------------------------------------------------------
  // Points the panel can respond to.
  //-------------------------------------------------------------------------
  /** includes or excludes the mouseAdapter */
  public void enableMouseAdapter(boolean b) {
    if (b == true) {
      addMouseListener(_mouseAdapter);
    }
    else {
      removeMouseListener(_mouseAdapter);
    }
  }

  /** turns tooltips on or off */
  public void setToolTipsEnabled(boolean b) {
    if (b == true) {
      ToolTipManager.sharedInstance().registerComponent(this);
    }
    else {
      ToolTipManager.sharedInstance().unregisterComponent(this);
    }
    _toolTipsEnabled = b;
  }

  /** gets the tooltip text */
  public String getToolTipText(MouseEvent evt) {
    // Uses the same pixel-to-model mapping as mouse presses, so the tip describes the point under
    // the pointer.
    double x = ((double)evt.getPoint().x / _cellSize) + _originX;
    double y = ((double)evt.getPoint().y / _cellSize) + _originY;
    return _envAdapter.getToolTipText(new Point2D.Double(x,y));
  }
  
  public void zoomIn() {
    double oldOriginX = _originX;
    double oldOriginY = _originY;
    JViewport vp = (JViewport) getParent();
    Point pt = vp.getViewPosition();
    // Converts the viewport's top-left pixel to a cell so that cell stays at the corner after the
    // scale changes. With cell size 32, origin 0 and position (64, 96), the corner cell is (2, 3).
    // setCorner then places it at (128, 192) once the size doubles to 64.
    pt.x = (int) ((double) pt.x / _cellSize + _originX);
    pt.y = (int) ((double) pt.y / _cellSize + _originY);
    _cellSize *= 2;
    setCorner(pt.x, pt.y);
    _originX = oldOriginX;
    _originY = oldOriginY;
    revalidate();
  }

  public void zoomOut() {
    double oldOriginX = _originX;
    double oldOriginY = _originY;
    JViewport vp = (JViewport) getParent();
    Point pt = vp.getViewPosition();
    pt.x = (int) ((double) pt.x / _cellSize + _originX);
    pt.y = (int) ((double) pt.y / _cellSize + _originY);
    // Halves the size but never goes below the minimum, so zooming out at 8 pixels stays at 8;
    // integer division drops any remainder.
    _cellSize = Math.max(MIN_CELL_SIZE, _cellSize / 2);
    setCorner(pt.x, pt.y);
    _originX = oldOriginX;
    _originY = oldOriginY;
    revalidate();
  }

  public void setCorner(int x, int y) {
    DisplayViewport vp = (DisplayViewport) getParent();
    // Subtracts the origin before scaling. It goes through oldSetViewPosition so the viewport's
    // panning override is not run.
    vp.oldSetViewPosition(new Point((int)(x - _originX) * _cellSize, 
                                    (int)(y - _originY) * _cellSize)); 
  }

  //-------------------------------------------------------------------------
  // Scrollable methods.
  //-------------------------------------------------------------------------
  public Dimension getPreferredSize() {
    Dimension s = _displayAdapter.getDisplaySize();
    // The preferred size is the display size in cells times the current cell size, so zooming
    // changes the scrollable area; revalidate lets the viewport pick up the new size.
    return new Dimension(s.width * _cellSize, s.height * _cellSize);
  }

  public Dimension getMinimumSize() {
    Dimension s = _displayAdapter.getDisplaySize();
    return new Dimension(s.width * MIN_CELL_SIZE, s.height * MIN_CELL_SIZE);
  }

  public int getScrollableUnitIncrement(Rectangle visibleRect, 
                                        int orientation, 
                                        int direction) {
    // One scroll click moves exactly one cell.
    return _cellSize;
  }

  public int getScrollableBlockIncrement(Rectangle visibleRect, 
                                         int orientation, 
                                         int direction) {
    if (orientation == SwingConstants.VERTICAL) {
      // A block scroll moves 90% of the visible extent and leaves some overlap; a 420-pixel view
      // moves 378 pixels.
      return (int) (0.9 * visibleRect.height);
    }
    else {
      return (int) (0.9 * visibleRect.width);
    }
  }

  public boolean getScrollableTracksViewportWidth() {
    // Returning false keeps the panel at its preferred size, so the scroll pane shows scrollbars
    // instead of squeezing the grid.
    return false; 
  }

  public boolean getScrollableTracksViewportHeight() {
    return false; 
  }

  public Dimension getPreferredScrollableViewportSize() {
    return new Dimension(420, 420);
  }

  //-------------------------------------------------------------------------
  // Drawing methods.
  //-------------------------------------------------------------------------
  public void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    super.paintComponent(g2);
    Rectangle curClip = g2.getClipBounds();
    Graphics2D envGraphics = (Graphics2D) g2.create();
    int left = this.getInsets().left;
    int top  = this.getInsets().top;
    // Converts the clip to whole cells. The start rounds down and the end rounds up by adding
    // cellSize - 1. With cell size 32, no insets and a clip from x 40 with width 50, x1 is 1 and
    // x2 is (90 + 31) / 32 = 3.
    int x1 = (curClip.x - left) / _cellSize;
    int y1 = (curClip.y - top) / _cellSize;
    int x2 = (curClip.x + curClip.width - left + _cellSize - 1) / _cellSize;
    int y2 = (curClip.y + curClip.height - top + _cellSize - 1) / _cellSize;
    // After moving to the first cell's corner and scaling, one user-space unit equals one cell, so
    // the adapter can draw in cell units.
    envGraphics.translate(left + x1 * _cellSize, top + y1 * _cellSize);
    envGraphics.scale(_cellSize, _cellSize);
    // The following statement only works because it is the last transform.
    envGraphics.setStroke(new BasicStroke( 1.0F / (float) _cellSize));
    // Shifts the cell range by the origin truncated to int, so the adapter receives model
    // coordinates.
    _displayAdapter.draw(
                         envGraphics,
                         this,
                         new Point2D.Double(x1 + (int) _originX, y1 + (int) _originY),
                         new Point2D.Double(x2 + (int) _originX, y2 + (int) _originY)
                         );
    // Disposes only the copy made by create and leaves the caller's graphics untouched.
    envGraphics.dispose();
  }

  //-------------------------------------------------------------------------
  // Pannable interface methods.
  //-------------------------------------------------------------------------
  // may want to pan even if not zoomed? To do so, must
  // change scheme of how to map pixels (in viewport) to units
  public void pan(double dx, double dy) {
    // Converts the pixel offset to cells and truncates it, so the origin stays whole and any
    // motion smaller than a cell is dropped.
    _originX = (int)(_originX + dx / _cellSize);
    _originY = (int)(_originY + dy / _cellSize);
  }

  public int getCellSize() {
    return _cellSize;
  }

  public void resetPan() {
    // Negates the model position that the adapter maps (0, 0) to, and uses the result as the
    // origin.
    Point2D.Double center = _displayAdapter.getViewPosition(new Point2D.Double(0.0, 0.0));
    _originX = -center.x;
    _originY = -center.y;
    repaint();
  }

  public String getPanTipText() {
    JViewport vp = (JViewport) getParent();
    Point pt = vp.getViewPosition();
    // Reports the model cell at the viewport's top-left corner, using the same mapping as zoomIn.
    int x = (int) ((double) pt.x / _cellSize + _originX);
    int y = (int) ((double) pt.y / _cellSize + _originY);
    return new StringBuffer().append("(").append(x).append(",").append(y).append(")").toString();
  }
}
