/*
 * Open command for the deactivation test: it does not run the move lambda it receives but appends
 * it to the caller's list and returns null, so the test can apply it later.
 */
package sysModel.env;

import java.util.LinkedList;

import model.ILambda;

class AddToListLambda implements ILambda {
  private final LinkedList lambdas;
  private final NoGridEnv.Test_NoGridEnv_LocalEnv owner;
  
  AddToListLambda(final NoGridEnv.Test_NoGridEnv_LocalEnv owner,
                  final LinkedList lambdas) {
    this.owner = owner;
    this.lambdas = lambdas;
  }
  
  public Object apply(Object deactivatableLambda) {
    lambdas.add(deactivatableLambda);
    return null;
  }
}
