/*
 * Blocked command for testMoveOpen; it throws "Should be open" if the free cell ahead is reported
 * as blocked.
 */
package sysModel.env;

import model.ILambda;

class BoundedEnv$25 implements ILambda {
	private final BoundedEnv.Test_BoundedEnv_LocalEnv owner;

	BoundedEnv$25(BoundedEnv.Test_BoundedEnv_LocalEnv owner) {
		super();
		this.owner = owner;
	}

	public Object apply(Object x) {
		throw new RuntimeException("Should be open");
	}
}
