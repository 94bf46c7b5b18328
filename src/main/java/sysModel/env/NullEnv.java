/*
 * Acts as a global environment that holds nothing and does nothing. A single shared instance is
 * created lazily. Each operation either has an empty body or returns an inert result, such as the
 * no-op lambda, a zero size, a point at the origin or null.
 */
package sysModel.env;

import controller.IScrollAdapter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.io.PrintWriter;

import model.ILambda;

import sysModel.NoOpLambda;
import sysModel.fish.AFish;
import sysModel.fish.IFishFactory;
import sysModel.parser.Lexer;

public class NullEnv extends AGlobalEnv {
  private static NullEnv _instance;
  private NullEnv() { super(null);}
  /**
   * Synchronized so that concurrent first calls cannot build two instances; later calls return the
   * cached one.
   */
  public static synchronized NullEnv instance() {
    if (_instance == null)
      _instance = new NullEnv();
    return _instance; 
  }
  public void addFishToInternalData(ILocalEnv fish, AFish f) {}
  protected void removeFishFromInternalData(ILocalEnv loc) {}
  public ILambda editFish(ILocalEnv env, 
                          IFishFactory fishFactory, 
                          int modifiersCode) {
    return NoOpLambda.instance();
  }
  /**
   * Callers get null instead of a local env, so they must check the result before using it.
   */
  public ILocalEnv makeLocalEnv(Point2D.Double location) {return null;}
  /**
   * Parsing reads nothing from the lexer and yields the shared instance.
   */
  public AGlobalEnv parseEnvironment(Lexer l)   {return NullEnv.instance();}
  protected void parseFish(Lexer l)   {}
  public AEnvFactory makeEnvFactory() {
    // The factory never builds a new environment; each create call returns the same singleton.
    return new AEnvFactory () {
      public AGlobalEnv create() { 
        return NullEnv.instance(); 
      }
      public String toString() {
        return NullEnv.class.getName();
      }
    };
  }
  protected void printHeader(PrintWriter p) {}
  /**
   * Stepping, drawing and saving do nothing, since there is no command factory to ask.
   */
  public ILambda makeStepCmd() {return NoOpLambda.instance();}
  public ILambda makeDrawCmd(Graphics2D g2, Component comp, Point2D.Double p1, Point2D.Double p2) {
    return NoOpLambda.instance();
  }
  public ILambda save(PrintWriter pw) {return NoOpLambda.instance();}
  public Dimension getDisplaySize() {return new Dimension();}
  public void returnHome(IScrollAdapter sa) {}
  public Point2D.Double getViewPosition(Point2D.Double pt) {
    return new Point2D.Double(); 
  }
  public Point2D.Double getPanDelta(Point2D.Double pt) {
    return new Point2D.Double(); 
  }
  public ILambda getToolTipText(Point2D.Double p) {
    // The returned lambda ignores its argument and returns an empty string.
    return new ILambda() {
      public Object apply(Object param) {
        return "";
      }
    };
  }
}
