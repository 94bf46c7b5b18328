/*
 * Open command for a move test: JUnit asserts that the argument is non-null and of exactly class
 * DeactivatableLambda. It leaves the argument unapplied, so the fish stays put, and returns 222 as
 * its result.
 */
package sysModel.env;

import junit.framework.Assert;

import model.ILambda;

class AssertMoveLambdaB implements ILambda {
  private final NoGridEnv.Test_NoGridEnv_LocalEnv owner;
  
  AssertMoveLambdaB(final NoGridEnv.Test_NoGridEnv_LocalEnv owner) {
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

    return new Integer(222);
  }
}
