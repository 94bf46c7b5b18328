/*
 * Open command that checks the type of the breed lambda and then applies it with a null argument,
 * so the breed actually happens before 789 is returned.
 */
package sysModel.env;

import junit.framework.Assert;

import model.ILambda;

class BoundedEnv$53 implements ILambda {
	private final BoundedEnv.Test_BoundedEnv_LocalEnv owner;

	BoundedEnv$53(BoundedEnv.Test_BoundedEnv_LocalEnv owner) {
		super();
		this.owner = owner;
	}

	public Object apply(Object x) {
		Assert.assertNotNull("Error, deactivatable breed lambda needs to be passed to openCmd --", x);
		Assert.assertEquals("Error, deactivatable breed lambda needs to be passed to openCmd --", DeactivatableLambda.class,x.getClass());
		((ILambda)x).apply(null);
		return new Integer(789);
	}
}
