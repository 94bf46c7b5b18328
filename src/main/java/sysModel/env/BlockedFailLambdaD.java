/*
 * Goes where the open command goes; it throws "Should be blocked", so the test errors if the open
 * path runs.
 */
package sysModel.env;

import model.ILambda;

class BlockedFailLambdaD implements ILambda {
  private final NoGridEnv.Test_NoGridEnv_LocalEnv owner;
  
  BlockedFailLambdaD(final NoGridEnv.Test_NoGridEnv_LocalEnv owner) {
    this.owner = owner;
  }
  
  public Object apply(Object param) {
    throw new RuntimeException("Should be blocked");
  }
}
