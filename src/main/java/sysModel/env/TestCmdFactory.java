/*
 * Command factory for the edit tests. Each make method ignores its argument and returns one of the
 * shared string lambdas held statically by Test_NoGridEnv, so applied commands can be checked by
 * string.
 */
package sysModel.env;

import model.ILambda;

import sysModel.ICmdFactory;
import sysModel.fish.AFish;

class TestCmdFactory implements ICmdFactory {
  private final NoGridEnv.Test_NoGridEnv owner;
  
  TestCmdFactory(final NoGridEnv.Test_NoGridEnv owner) {
    this.owner = owner;
  }
  
  public ILambda makeNotifyCmd(ILambda notifyLambda) {
    return NoGridEnv.Test_NoGridEnv.notifyCmd();
  }

  public ILambda makeDeleteCmd(ILocalEnv env) {
    return NoGridEnv.Test_NoGridEnv.deleteCmd();
  }

  public ILambda makeAddCmd(AFish fish) {
    return NoGridEnv.Test_NoGridEnv.addCmd();
  }
}
