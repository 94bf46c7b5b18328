package sysModel.env;

/**
 * Strategy for local environment ... depending on whether the current
 * local env has any fish in it or not.
 */
public interface ILocalEnvState
{
  /**
   * The host is passed back in, so one shared strategy instance can serve any number of local
   * envs.
   */
  Object execute(ILocalEnv host, AGlobalEnv.ILocalEnvVisitor visitor, Object param);
}
