/*
 * Goes where the open command goes; it throws "Should be blocked", so the test errors if the open
 * path runs.
 */
package sysModel.env;

import model.ILambda;

class BlockedFailLambdaE implements ILambda {
  private final NoGridEnv.Test_NoGridEnv_LocalEnv owner;
  
  BlockedFailLambdaE(final NoGridEnv.Test_NoGridEnv_LocalEnv owner) {
    this.owner = owner;
  }
  
  public Object apply(Object param) {
    throw new RuntimeException("Should be blocked");
  }
}
