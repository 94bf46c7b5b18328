package sysModel.env;

import javax.swing.JPanel;

/**
 * Abstract class for an environment factory.
 *
 * This abstract class extends JPanel because subclasses of it need to provide
 * panels that represent the parameters of the simulation for the particular
 * implementaiton.
 */
public abstract class AEnvFactory
  extends JPanel
{

  /**
   * Create an environment.
   * @return AGlobalEnv
   */
  public abstract AGlobalEnv create();

  /**
   * Forces each factory to supply its own text in place of JPanel's component description.
   */
  public abstract String toString();
}
