/*
 * Command factory for the local-env tests. Each make method ignores its argument and returns one
 * of the three shared string lambdas held statically by Test_NoGridEnv_LocalEnv. As a result a
 * notify command never visits any fish, and applying a delete command only yields "deleteCmd".
 */
package sysModel.env;

import model.ILambda;

import sysModel.ICmdFactory;
import sysModel.fish.AFish;

class LocalEnvTestCmdFactory implements ICmdFactory {
  private final NoGridEnv.Test_NoGridEnv_LocalEnv owner;
  
  LocalEnvTestCmdFactory(final NoGridEnv.Test_NoGridEnv_LocalEnv owner) {
    this.owner = owner;
  }
  
  public ILambda makeNotifyCmd(ILambda notifyLambda) {
    return NoGridEnv.Test_NoGridEnv_LocalEnv.notifyCmd();
  }

  public ILambda makeDeleteCmd(ILocalEnv env) {
    return NoGridEnv.Test_NoGridEnv_LocalEnv.deleteCmd();
  }

  public ILambda makeAddCmd(AFish fish) {
    return NoGridEnv.Test_NoGridEnv_LocalEnv.addCmd();
  }
}
