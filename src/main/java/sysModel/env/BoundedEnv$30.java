/*
 * Open command for testMoveLambdaMoves: after checking that it got a DeactivatableLambda, it
 * applies that lambda, carrying out the move, then returns 111 so the test can inspect the cells.
 */
package sysModel.env;

import junit.framework.Assert;

import model.ILambda;

class BoundedEnv$30 implements ILambda {
	private final BoundedEnv.Test_BoundedEnv_LocalEnv owner;

	BoundedEnv$30(BoundedEnv.Test_BoundedEnv_LocalEnv owner) {
		super();
		this.owner = owner;
	}

	public Object apply(Object x) {
		Assert.assertNotNull("Error, deactivatable move lambda needs to be passed to openCmd --", x);
		Assert.assertEquals("Error, deactivatable move lambda needs to be passed to openCmd --", DeactivatableLambda.class,x.getClass());
		((ILambda)x).apply(null);
		return new Integer(111);
	}
}
