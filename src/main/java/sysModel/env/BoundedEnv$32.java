/*
 * Open command that, like the one in testMoveOpen, only inspects the lambda it receives; it never
 * applies it, so calling it leaves the grid unchanged and the caller sees 222.
 */
package sysModel.env;

import junit.framework.Assert;

import model.ILambda;

class BoundedEnv$32 implements ILambda {
	private final BoundedEnv.Test_BoundedEnv_LocalEnv owner;

	BoundedEnv$32(BoundedEnv.Test_BoundedEnv_LocalEnv owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Requires a non-null argument of exactly class DeactivatableLambda; subclasses fail.
	 * Returns 222.
	 */
	public Object apply(Object x) {
		Assert.assertNotNull("Error, deactivatable move lambda needs to be passed to openCmd --", x);
		Assert.assertEquals("Error, deactivatable move lambda needs to be passed to openCmd --", DeactivatableLambda.class,x.getClass());
		return new Integer(222);
	}
}
