package sysModel.env;

import model.ILambda;

/**
 * Wraps a command and passes every apply on to it until it is deactivated; from then on it does
 * nothing.
 */
public class DeactivatableLambda implements ILambda {
  /** the wrapped command */
  private ILambda _lambda;
  /** true until deactivate is called */
  private boolean _active = true;

  /**
   * @param lambda the command to wrap
   */
  public DeactivatableLambda(ILambda lambda) {
    _lambda = lambda;
  }

  /**
   * Applies the wrapped command while active.
   * @param param Object
   * @return the wrapped command's result, or null once deactivated
   */
  public Object apply(Object param) {
    return _active ? _lambda.apply(param) : null;
  }

  /**
   * Turns this command off for good.
   */
  public void deactivate() {
    _active = false;
  }
}
