/*
 * Stateless strategy for a local environment with no fish; execute sends the host and param to the
 * visitor's empty case.
 */
package sysModel.env;

/**
 * Concrete strategy.
 */
public class EmptyLocalEnvState implements ILocalEnvState {
  public static final EmptyLocalEnvState Singleton = new EmptyLocalEnvState(); 

  private EmptyLocalEnvState() {
  }

  public Object execute(ILocalEnv host, AGlobalEnv.ILocalEnvVisitor visitor, Object param) {
    return visitor.emptyCase(host, param); 
  }
}
