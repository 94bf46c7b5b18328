package model;

/**
 * A command object: a function of one argument.
 */
public interface ILambda {
  /**
   * Performs this command on the given argument.
   * @param param Object
   * @return Object
   */
  public Object apply(Object param);
}
