/*
 * Add command shared by Test_BoundedEnv; apply ignores its argument and returns "addCmd".
 */
package sysModel.env;

import model.ILambda;

class BoundedEnv$9 implements ILambda {
	public Object apply(Object x) {
		return "addCmd";
	}
}
