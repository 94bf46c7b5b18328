/*
 * Cell counter for countFish: an empty field yields 0 and an occupied field 1, so the sum over the
 * grid is the number of fish.
 */
package sysModel.env;

class BoundedEnv$12 implements BoundedEnv.IFieldVisitor {
	private final BoundedEnv.Test_BoundedEnv owner;

	BoundedEnv$12(BoundedEnv.Test_BoundedEnv owner) {
		super();
		this.owner = owner;
	}

	public Object emptyCase(BoundedEnv.EmptyField emptyField, Object arg) {
		return new Integer(0);
	}

	public Object nonEmptyCase(BoundedEnv.NonEmptyField nonEmptyField, Object arg) {
		return new Integer(1);
	}
}
