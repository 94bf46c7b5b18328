package controller;

/**
 * Lets an environment scroll the display back home.
 */
public interface IScrollAdapter {
  /** puts the view's top left corner at the given view position, in cells */
  public void setCorner(int x, int y);

  /** restarts panning from the current view position */
  public void resetScrolling();
}
