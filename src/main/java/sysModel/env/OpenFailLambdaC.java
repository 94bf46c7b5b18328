/*
 * Passed as the blocked command; throwing "Should be open" errors the test if the move or breed is
 * blocked.
 */
package sysModel.env;

import model.ILambda;

class OpenFailLambdaC implements ILambda {
  private final NoGridEnv.Test_NoGridEnv_LocalEnv owner;
  
  OpenFailLambdaC(final NoGridEnv.Test_NoGridEnv_LocalEnv owner) {
    this.owner = owner;
  }
  
  public Object apply(Object param) {
    throw new RuntimeException("Should be open");
  }
}
