/*
 * Fish factory for Test_BoundedEnv: each createFish call returns a new red GenericFish, which the
 * edit tests place through makeEditCmd.
 */
package sysModel.env;

import java.awt.Color;

import model.fish.GenericFish;

import sysModel.fish.AFish;
import sysModel.fish.IFishFactory;

class BoundedEnv$11 implements IFishFactory {
	private final BoundedEnv.Test_BoundedEnv owner;

	BoundedEnv$11(BoundedEnv.Test_BoundedEnv owner) {
		super();
		this.owner = owner;
	}

	public AFish createFish() {
		return new GenericFish(Color.RED);
	}
}
