/*
 * Command stub that ignores its argument and always returns 789 wherever it is passed as a
 * command.
 */
package sysModel.env;

import model.ILambda;

class FixedValue789Lambda implements ILambda {
  private final NoGridEnv.Test_NoGridEnv_LocalEnv owner;
  
  FixedValue789Lambda(final NoGridEnv.Test_NoGridEnv_LocalEnv owner) {
    this.owner = owner;
  }
  
  public Object apply(Object param) {
    return new Integer(789);
  }
}
