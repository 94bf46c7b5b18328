package sysModel.env;

import java.awt.Component;
import java.awt.Graphics2D;

import model.ILambda;

import sysModel.fish.AFish;

/**
 * Each tuna may notify any Observers when it changes ... in which case
 * its local env will be notified and can then update its state.
 */
public interface ILocalEnv {
  Object tryMoveFwd(AFish f, ILambda onBlockedCmd, ILambda afterMoveCmd);
  Object tryBreedFwd(AFish f, ILambda onBlockedCmd, ILambda afterMoveCmd);
  void drawFish(AFish f, Graphics2D g, Component component);
  /**
   * A negative angle turns the other way, and AFish.turnLeft relies on that. The no-argument turns
   * pass Math.PI/2.
   */
  void turnRight(AFish f, double angle);
  void removeFish(AFish f);
  Object execute(AGlobalEnv.ILocalEnvVisitor visitor, Object param);
  String toString();
  void setState(ILocalEnvState state);
}
