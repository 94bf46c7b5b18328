/*
 * Open command for testDeactivatedMoveLambdaDoesNothing: it records the DeactivatableLambda it is
 * given in the test's shared list without applying it, so the test can deactivate it first and
 * apply it later.
 */
package sysModel.env;

import java.util.LinkedList;

import junit.framework.Assert;

import model.ILambda;

class BoundedEnv$63 implements ILambda {
	private final LinkedList lambdas;
	private final BoundedEnv.Test_BoundedEnv_LocalEnv owner;

	BoundedEnv$63(BoundedEnv.Test_BoundedEnv_LocalEnv owner, LinkedList lambdas) {
		super();
		this.owner = owner;
		this.lambdas = lambdas;
	}

	public Object apply(Object x) {
		Assert.assertNotNull("Error, deactivatable move lambda needs to be passed to openCmd --", x);
		Assert.assertEquals("Error, deactivatable move lambda needs to be passed to openCmd --", DeactivatableLambda.class,x.getClass());
		lambdas.add(x);
		return null;
	}
}
