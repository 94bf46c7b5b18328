package controller;

import java.awt.Color;

/**
 * The editor's choice of the fish that an edit adds.
 */
public interface IEditAdapter {
  /** the fully qualified class name of the fish to add */
  public String getCurrentFish();

  /** the colour of the fish to add */
  public Color getCurrentColor();
}
