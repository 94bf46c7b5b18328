package view;

import controller.IDisplayAdapter;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * We need this as a custom viewport so that we can get the ScrollPane 
 * associated with it
 * (needed to overlay a tooltip on the display so that the origin is shown
 * when panning) and the DisplayPanel child that actually displays stuff.
 */
public class DisplayViewport extends JViewport {
  private static final int ORIGIN_TIP_DELAY = 1000;  // ms

  private JScrollPane _scrollParent;
  private JPanel _glassPane;
  private JToolTip _originTip;
  private Timer _originTipTimer;
  private IDisplayAdapter _displayAdapter;

  /**
   * Awkward way to track relative movement of mouse, since mouse may be
   * outside of the viewport when panning is taking place.
   */
  private Point2D.Double _lastOrigin = new Point2D.Double(); 

  public DisplayViewport(JScrollPane parent, IDisplayAdapter da) {
    _scrollParent = parent;
    _displayAdapter = da;
    // N.B. make sure to have this set to the default color used
    // by both JScrollpane and JViewPort
    setBackground(Color.lightGray);
    // the rest must be done lazily
  }

  public void resetViewport() {
    Pannable p = getPannableView();
    if (p != null) {
      // Restarts pan tracking from where model 0,0 is shown. This only happens when a Pannable
      // view exists.
      _lastOrigin = _displayAdapter.getViewPosition(new Point2D.Double(0.0, 0.0));
    }
  }

  /**
   * Sets the view position directly, without any panning.
   */
  public void oldSetViewPosition(Point pt) {
    // Bypasses the override below, so no pan, snap, repaint or origin tip happens.
    super.setViewPosition(pt);
  }

  /**
   * Override this method to do all of the panning stuff.
   * 
   * (although we worry a lot about the correctness of the pan operation,
   * we don't worry about the correctness of the doubles, which have ALREADY
   * been scaled down by the cell size.)
   */
  public void setViewPosition(Point pt) {
    // no early return for an unchanged position, or the tooltip would not
    // be displayed properly. just interpolate the point into the model
    boolean isAdjusting = 
      _scrollParent.getVerticalScrollBar().getValueIsAdjusting() ||
      _scrollParent.getHorizontalScrollBar().getValueIsAdjusting();
    // If a scroll bar is being dragged, the move is a plain scroll. A null view yields null and
    // skips panning, and a view that is not Pannable throws ClassCastException.
    Pannable p = getPannableView();
    // Compared before the super call moves the view.
    boolean changed = !getViewPosition().equals(pt);
    // this must be done even when panning is taking place!!!
    // it must come here because the superclass does the adjusting of
    // the view position other code that tricky.  
    // if this didn't come here, then
    // the mouse would stop tracking when the view hit an edge of superview.
    super.setViewPosition(pt);
    // Case: user is panning.  Really, really, tricky business here.
    if (p != null && !isAdjusting) {
      // get the next view position, measured in tiles, and multiply by
      // the number of pixels per tile to get everything in exact units.
      int cellSize = p.getCellSize();
      // Movement since the last call, in cells. For example, pt.x 96 at cell 32 with a last origin
      // of 2 gives a delta of 1.
      Point2D.Double delta = new Point2D.Double((double) pt.x / cellSize - _lastOrigin.x,
                                                (double) pt.y / cellSize - _lastOrigin.y);
      // now transform delta to real model dimensions.
      delta = _displayAdapter.getPanDelta(delta);
      // pan is expected in pixels, not units
      p.pan(delta.x * cellSize, delta.y * cellSize);
      // now get the position in real model coordinates of the point
      // it corresponds to to (in pixels) since this is where the
      // viewport must be.
      Point2D.Double modelPos = new Point2D.Double((double) pt.x / cellSize, 
                                                   (double) pt.y / cellSize);
      // Snaps the viewport to where the env maps this cell, then records that place so the next
      // delta is measured from the snapped position rather than the raw scroll point.
      modelPos = _displayAdapter.getViewPosition(modelPos);
      Point pixelPos = new Point((int) (modelPos.x * cellSize), 
                                 (int) (modelPos.y * cellSize));
      // set it up so that it goes to the right thing.
      super.setViewPosition(pixelPos);
      // set up the next re-translation
      _lastOrigin = new Point2D.Double((double) pixelPos.x / cellSize, 
                                       (double) pixelPos.y / cellSize);        
      // Must send a stateChanged event so that the JScrollPane's listener
      // knows to change its coordinates.
      fireStateChanged();
      repaint();
    }
    // now display the origin window if this thing is adjusting
    if (isAdjusting || changed) {
      // The tip shows during drags and on any real move, but not on repeated calls at an unchanged
      // position.
      showOriginTip();
    }
  }

  /**
   * interface which allows controlled behavior when the viewport is being
   * adjusted. Only a Pannable component will display the origin when panned.
   */
  public interface Pannable {
    void pan(double dx, double dy);
    void resetPan();
    int getCellSize();
    String getPanTipText();
  }

  private Pannable getPannableView() {
    // Unchecked cast: a view that is not Pannable throws ClassCastException, and no view gives
    // null.
    return (Pannable) getView();
  }

  public void showOriginTip() {
    // come back later if the root pane is not yet initialized
    if (getRootPane() == null) {
      return;
    }
    // Built once, on first use: the glass pane, the tooltip and a one-shot hide timer.
    if (_glassPane == null) {
      getRootPane().setGlassPane(_glassPane = new JPanel());
      _glassPane.setOpaque(false);
      _glassPane.setLayout(null);
      _glassPane.add(_originTip = new JToolTip());
      _originTipTimer = new Timer(ORIGIN_TIP_DELAY, 
                              new ActionListener()
                              {
                                public void actionPerformed(ActionEvent evt)
                                {
                                  _glassPane.setVisible(false);
                                }
                              }
      );
      // With repeats off, the tip is hidden ORIGIN_TIP_DELAY (1000 ms) after the last restart,
      // only once.
      _originTipTimer.setRepeats(false);
    }
    String tipText = getPannableView().getPanTipText();
    // A null text leaves any tip already shown up until its running timer hides it.
    if (tipText == null) {
      return;
    }
    _originTip.setTipText(tipText);
    _originTip.setLocation(SwingUtilities.convertPoint(this, 0, 0, _glassPane));
    _originTip.setSize(_originTip.getPreferredSize());
    _glassPane.setVisible(true);
    // Uses restart rather than start, so continuous panning keeps pushing the hide back.
    _originTipTimer.restart();
  }
}
