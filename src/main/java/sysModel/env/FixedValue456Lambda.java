/*
 * Command stub that ignores its argument and always returns 456, the value the blocked-move test
 * expects.
 */
package sysModel.env;

import model.ILambda;

class FixedValue456Lambda implements ILambda {
  private final NoGridEnv.Test_NoGridEnv_LocalEnv owner;
  
  FixedValue456Lambda(final NoGridEnv.Test_NoGridEnv_LocalEnv owner) {
    this.owner = owner;
  }
  
  public Object apply(Object param) {
    return new Integer(456);
  }
}
