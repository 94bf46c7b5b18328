package model.fish;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

import model.ILambda;

import sysModel.fish.AFish;
import sysModel.fish.IFishDisplay;

/**
 * A plain fish: it swims straight ahead and turns right when its way is blocked.
 */
public class GenericFish extends AFish {
  /**
   * Draws a body and a tail inside the unit square, pointing north.
   */
  private static final IFishDisplay DISPLAY = new IFishDisplay() {
    public void draw(Graphics2D g, Component comp, Color fishColor) {
      GeneralPath tail = new GeneralPath();
      tail.moveTo(0.0f, 0.15f);
      tail.lineTo(-0.25f, 0.45f);
      tail.lineTo(0.25f, 0.45f);
      tail.closePath();
      g.setColor(fishColor);
      g.fill(new Ellipse2D.Double(-0.2, -0.45, 0.4, 0.7));
      g.fill(tail);
    }
  };

  public GenericFish(Color fishColor) {
    super(fishColor, DISPLAY);
  }

  /**
   * Moves one step forward when the way is open, else turns right.
   */
  protected void move() {
    tryMoveFwd(new ILambda() {
      public Object apply(Object param) {
        turnRight();
        return null;
      }
    }, new ILambda() {
      public Object apply(Object moveLambda) {
        return ((ILambda) moveLambda).apply(null);
      }
    });
  }
}
