/*
 * Makes assertCase pass only for a non-empty local environment, by throwing SuccessException; an
 * empty one fails. testBreedLambdaPlacesFish uses it to find a fish at (1, 0).
 */
package sysModel.env;

class BoundedEnv$20 implements AGlobalEnv.ILocalEnvVisitor {
	private final BoundedEnv.Test_BoundedEnv_LocalEnv owner;

	BoundedEnv$20(BoundedEnv.Test_BoundedEnv_LocalEnv owner) {
		super();
		this.owner = owner;
	}

	public Object emptyCase(ILocalEnv localEnv, Object arg) {
		throw new RuntimeException("Should be non-empty");
	}

	public Object nonEmptyCase(ILocalEnv localEnv, Object arg) {
		throw new BoundedEnv.Test_BoundedEnv_LocalEnv.SuccessException();
	}
}
