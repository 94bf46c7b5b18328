/*
 * Open command for testBreedOpen; it checks the type of the breed lambda but never applies it, so
 * no fish is added and the test only compares the 123 result.
 */
package sysModel.env;

import junit.framework.Assert;

import model.ILambda;

class BoundedEnv$41 implements ILambda {
	private final BoundedEnv.Test_BoundedEnv_LocalEnv owner;

	BoundedEnv$41(BoundedEnv.Test_BoundedEnv_LocalEnv owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Requires a non-null breed lambda of exactly class DeactivatableLambda; subclasses fail.
	 * Returns 123.
	 */
	public Object apply(Object x) {
		Assert.assertNotNull("Error, deactivatable breed lambda needs to be passed to openCmd --", x);
		Assert.assertEquals("Error, deactivatable breed lambda needs to be passed to openCmd --", DeactivatableLambda.class,x.getClass());
		return new Integer(123);
	}
}
