/*
 * Makes assertCase pass only for an empty local environment, by throwing SuccessException; a
 * non-empty one fails. testDeactivatedMoveLambdaDoesNothing uses it to check that (1, 0) stayed
 * free.
 */
package sysModel.env;

class BoundedEnv$21 implements AGlobalEnv.ILocalEnvVisitor {
	private final BoundedEnv.Test_BoundedEnv_LocalEnv owner;

	BoundedEnv$21(BoundedEnv.Test_BoundedEnv_LocalEnv owner) {
		super();
		this.owner = owner;
	}

	public Object emptyCase(ILocalEnv localEnv, Object arg) {
		throw new BoundedEnv.Test_BoundedEnv_LocalEnv.SuccessException();
	}

	public Object nonEmptyCase(ILocalEnv localEnv, Object arg) {
		throw new RuntimeException("Should be empty");
	}
}
