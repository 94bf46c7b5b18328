/*
 * Stateless strategy for a local environment that holds a fish; execute sends the host and param
 * to the visitor's non-empty case.
 */
package sysModel.env;

/**
 * Concrete strategy.
 */
public class NonEmptyLocalEnvState implements ILocalEnvState {
  public static final NonEmptyLocalEnvState Singleton = new NonEmptyLocalEnvState();

  private NonEmptyLocalEnvState() {
  }

  public Object execute(ILocalEnv host, AGlobalEnv.ILocalEnvVisitor visitor, Object param) {
    return visitor.nonEmptyCase(host, param); 
  }
}
