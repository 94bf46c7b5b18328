/*
 * Command factory for Test_BoundedEnv: every make method ignores its argument and returns the
 * test's shared lambda, whose apply yields "notifyCmd", "deleteCmd" or "addCmd".
 */
package sysModel.env;

import model.ILambda;

import sysModel.ICmdFactory;
import sysModel.fish.AFish;

class BoundedEnv$10 implements ICmdFactory {
	private final BoundedEnv.Test_BoundedEnv owner;

	BoundedEnv$10(BoundedEnv.Test_BoundedEnv owner) {
		super();
		this.owner = owner;
	}

	public ILambda makeNotifyCmd(ILambda innerCmd) {
		return BoundedEnv.Test_BoundedEnv.notifyCmd();
	}

	public ILambda makeDeleteCmd(ILocalEnv localEnv) {
		return BoundedEnv.Test_BoundedEnv.deleteCmd();
	}

	public ILambda makeAddCmd(AFish aFish) {
		return BoundedEnv.Test_BoundedEnv.addCmd();
	}
}
