package sysModel;

import model.ILambda;

/**
 * The command that does nothing.
 */
public class NoOpLambda implements ILambda {
  private static final NoOpLambda _instance = new NoOpLambda();

  private NoOpLambda() {
  }

  /**
   * @return the shared instance
   */
  public static NoOpLambda instance() {
    return _instance;
  }

  /**
   * Does nothing.
   * @param param Object
   * @return null
   */
  public Object apply(Object param) {
    return null;
  }
}
