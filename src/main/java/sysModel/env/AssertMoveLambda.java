/*
 * Open command for a move test: JUnit asserts that the argument is non-null and of exactly class
 * DeactivatableLambda. It leaves the argument unapplied, so the fish stays put, and returns 123
 * for the test to compare.
 */
package sysModel.env;

import junit.framework.Assert;

import model.ILambda;

class AssertMoveLambda implements ILambda {
  private final NoGridEnv.Test_NoGridEnv_LocalEnv owner;
  
  AssertMoveLambda(final NoGridEnv.Test_NoGridEnv_LocalEnv owner) {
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

    return new Integer(123);
  }
}
