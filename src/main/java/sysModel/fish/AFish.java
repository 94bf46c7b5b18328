package sysModel.fish;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.util.Observable;
import java.util.Observer;

import model.ILambda;
import model.RandNumGenerator;

import sysModel.env.FishApplyParams;
import sysModel.env.ILocalEnv;

/**
 * If a fish wants to move or turn, it will request this via its local env.
 * Each fish contains a reference to a FishDisplay object which knows how
 * to display the tuna at an indicated location.
 * This object is an observer of any local env that thinks it needs to
 * know about animal positions.
 */
public abstract class AFish implements Cloneable, Observer {
  private ILocalEnv _localEnv;
  protected double _probOfBreeding = 0.0; 
  protected double _probOfDying = 0.0;
  protected Color _fishColor;
  protected IFishDisplay _fishDisplay;

  public AFish(Color fishColor, IFishDisplay fd) {
    _fishColor = fishColor;
    _fishDisplay = fd;
  }

  /**
   * Must be set before tryMoveFwd, tryBreedFwd, draw, turning, act or die, since they all go
   * through _localEnv.
   */
  public final void setLocalEnvironment(ILocalEnv e) {_localEnv = e;}

  public final Object tryMoveFwd(ILambda onBlockedCmd, ILambda afterMoveCmd) {
    return _localEnv.tryMoveFwd(this, onBlockedCmd, afterMoveCmd);
  }

  public final Object tryBreedFwd(ILambda onBlockedCmd, ILambda afterMoveCmd) {
    return _localEnv.tryBreedFwd(this, onBlockedCmd, afterMoveCmd);
  }

  public final void draw(Graphics2D g, Component comp) {
    _localEnv.drawFish(this, g, comp);
  }

  public final void turnRight(double radians) {
    _localEnv.turnRight(this, radians);
  }

  public final void turnLeft(double radians) {
    _localEnv.turnRight(this, -radians);
  }
 
  public void turnRight() {
    turnRight(Math.PI/2.0);
  }

  public void turnLeft() {
    turnLeft(Math.PI/2.0);
  }

  /**
   * The order is fixed as breed, move, die, so a fish that dies this turn still breeds and moves
   * first.
   */
  public final void act() {
    breed();
    move();
    die();
  }

  // we arrange to make it as easy as possible to write subclasses that
  // can move in new directions or breed. Namely, act() is
  // final and relies on the sub-class to implement move()
  protected void breed() {
    // The blocked and success paths both continue the chain. Breeding is attempted ahead and then
    // after each of three right turns, and blocked1 adds a fourth turnRight(), so the fish makes
    // four right turns in all.
    if (RandNumGenerator.instance().nextDouble() < _probOfBreeding) {
      // N.B. the try's must go in this order (i.e. the last one first)
      // because each makes a call to the next.
      ILambda blocked1 = new ILambda() {
          // Last link: it only makes the fourth right turn and tries nothing further.
          public Object apply(Object param) {
            turnRight();
            return null;
          }
      };
      ILambda blocked2 = new ILambda() {
          public Object apply(Object param) {
            turnRight();
            // Whether this attempt is blocked or succeeds, blocked1 runs next. On success, the
            // command handed back by the env is applied first.
            return tryBreedFwd(blocked1, new ILambda() {
                public Object apply(Object param) {
                  ((ILambda) param).apply(null);
                  return blocked1.apply(null);
                }
            });
          }
      };
      ILambda blocked3 = new ILambda() {
          public Object apply(Object param) {
            turnRight();
            return tryBreedFwd(blocked2, new ILambda() {
                public Object apply(Object param) {
                  ((ILambda) param).apply(null);
                  return blocked2.apply(null);
                }
            });
          }
      };
      ILambda blocked4 = new ILambda() {
          public Object apply(Object param) {
            turnRight();
            return tryBreedFwd(blocked3, new ILambda() {
                public Object apply(Object param) {
                  ((ILambda) param).apply(null);
                  return blocked3.apply(null);
                }
            });
          }
      };
      // The first attempt is straight ahead, and blocked4 follows either way.
      tryBreedFwd(blocked4, new ILambda() {
                      public Object apply(Object param) {
                        ((ILambda) param).apply(null);
                        return blocked4.apply(null);
                      }
                  });
    }
  }

  protected void die() {
    if (RandNumGenerator.instance().nextDouble() < _probOfDying) {
      _localEnv.removeFish(this);
    }
  }

  /**
   * Shallow copy: the clone shares _localEnv, _fishColor and _fishDisplay with the original until
   * setLocalEnvironment is called on it.
   */
  public Object clone() {
    try {
      return super.clone();
    }
    catch (CloneNotSupportedException e) {
      // Cannot normally happen because AFish implements Cloneable. The exception is wrapped so
      // that clone declares no checked exception.
      throw new RuntimeException("AFish.clone failed");
    }
  }

  public String toString() {
    String className = getClass().getName(); 
    // Keeps the text after the last dot, so "sysModel.fish.AFish" gives "AFish". With no dot,
    // lastIndexOf gives -1 and the whole name is kept.
    return className.substring(className.lastIndexOf('.') + 1);
  }

  // make a move
  abstract protected void move();

  /**
   * Draws straight through the display object, unlike draw(), which goes through the local env.
   */
  public void paint(Graphics2D g, Component comp) {
    _fishDisplay.draw(g, comp, getColor());
  }

  public Color getColor() {
    return _fishColor;
  }

  /**
   * The notification argument must be an ILambda, or a ClassCastException follows. The lambda
   * receives this fish and its current local env.
   */
  public final void update(Observable o, Object arg) {
    ((ILambda) arg).apply(new FishApplyParams(this, _localEnv));
  }

  //--------------------------------------------------------------
  // Updating
  //--------------------------------------------------------------
  public void setProbOfDying(double probOfDying) {
    _probOfDying = probOfDying;
  }

  public void setProbOfBreeding(double probOfBreeding) {
    _probOfBreeding = probOfBreeding;
  }

}
