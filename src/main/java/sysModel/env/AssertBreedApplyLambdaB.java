/*
 * Open command for a breed test: JUnit asserts that the argument is non-null and of exactly class
 * DeactivatableLambda. It then applies the argument with null so the breed really happens, and
 * returns 789 as its result.
 */
package sysModel.env;

import junit.framework.Assert;

import model.ILambda;

class AssertBreedApplyLambdaB implements ILambda {
  private final NoGridEnv.Test_NoGridEnv_LocalEnv owner;
  
  AssertBreedApplyLambdaB(final NoGridEnv.Test_NoGridEnv_LocalEnv owner) {
    this.owner = owner;
  }
  
  public Object apply(Object param) {

    Assert.assertNotNull
      ("Error, deactivatable breed lambda needs to be passed to openCmd --", 
       param);

    Assert.assertEquals
      ("Error, deactivatable breed lambda needs to be passed to openCmd --", 
       DeactivatableLambda.class, 
       param.getClass());

    ((ILambda)param).apply(null);
    return new Integer(789);
  }
}
