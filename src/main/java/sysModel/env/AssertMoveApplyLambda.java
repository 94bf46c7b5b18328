/*
 * Open command for a move test: JUnit asserts that the argument is non-null and of exactly class
 * DeactivatableLambda. It then applies the argument with null so the fish actually moves, and
 * returns 111 for the test to compare.
 */
package sysModel.env;

import junit.framework.Assert;

import model.ILambda;

class AssertMoveApplyLambda implements ILambda {
  private final NoGridEnv.Test_NoGridEnv_LocalEnv owner;
  
  AssertMoveApplyLambda(final NoGridEnv.Test_NoGridEnv_LocalEnv owner) {
    this.owner = owner;
  }
  
  public Object apply(Object param) {

    Assert.assertNotNull
      ("Error, deactivatable move lambda needs to be passed to openCmd --", 
       param);

    Assert.assertEquals
      ("Error, deactivatable move lambda needs to be passed to openCmd --", 
       DeactivatableLambda.class, 
       param.getClass());

    ((ILambda)param).apply(null);
    return new Integer(111);
  }
}
