/*
 * Blocked command for testMoveBlockedAtEdge; returning 456 lets the test tell it ran instead of
 * the open command.
 */
package sysModel.env;

import model.ILambda;

class BoundedEnv$23 implements ILambda {
	private final BoundedEnv.Test_BoundedEnv_LocalEnv owner;

	BoundedEnv$23(BoundedEnv.Test_BoundedEnv_LocalEnv owner) {
		super();
		this.owner = owner;
	}

	public Object apply(Object x) {
		return new Integer(456);
	}
}
