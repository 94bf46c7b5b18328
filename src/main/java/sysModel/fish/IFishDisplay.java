package sysModel.fish;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;

/**
 * Draws a fish in its own unit frame: centre at 0,0, heading north (negative y).
 */
public interface IFishDisplay {
  public void draw(Graphics2D g, Component comp, Color fishColor);
}
