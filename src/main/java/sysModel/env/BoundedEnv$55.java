/*
 * Open command that throws "Should be blocked" if the move or breed it guards is allowed to go
 * ahead.
 */
package sysModel.env;

import model.ILambda;

class BoundedEnv$55 implements ILambda {
	private final BoundedEnv.Test_BoundedEnv_LocalEnv owner;

	BoundedEnv$55(BoundedEnv.Test_BoundedEnv_LocalEnv owner) {
		super();
		this.owner = owner;
	}

	public Object apply(Object x) {
		throw new RuntimeException("Should be blocked");
	}
}
