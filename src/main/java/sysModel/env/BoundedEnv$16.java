/*
 * Command factory given to the 5 by 5 BoundedEnv of Test_BoundedEnv_LocalEnv: each make method
 * ignores its argument and returns the same shared lambda from that test on every call.
 */
package sysModel.env;

import model.ILambda;

import sysModel.ICmdFactory;
import sysModel.fish.AFish;

class BoundedEnv$16 implements ICmdFactory {
	private final BoundedEnv.Test_BoundedEnv_LocalEnv owner;

	BoundedEnv$16(BoundedEnv.Test_BoundedEnv_LocalEnv owner) {
		super();
		this.owner = owner;
	}

	public ILambda makeNotifyCmd(ILambda innerCmd) {
		return BoundedEnv.Test_BoundedEnv_LocalEnv.notifyCmd();
	}

	public ILambda makeDeleteCmd(ILocalEnv localEnv) {
		return BoundedEnv.Test_BoundedEnv_LocalEnv.deleteCmd();
	}

	public ILambda makeAddCmd(AFish aFish) {
		return BoundedEnv.Test_BoundedEnv_LocalEnv.addCmd();
	}
}
