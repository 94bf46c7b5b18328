/*
 * Fish factory for the edit tests: each createFish call returns a new red GenericFish, and the
 * owner reference is only stored.
 */
package sysModel.env;

import java.awt.Color;

import model.fish.GenericFish;

import sysModel.fish.AFish;
import sysModel.fish.IFishFactory;

class RedFishFactory implements IFishFactory {
  private final NoGridEnv.Test_NoGridEnv owner;
  
  RedFishFactory(final NoGridEnv.Test_NoGridEnv owner) {
    this.owner = owner;
  }
  
  public AFish createFish() {
    return new GenericFish(Color.RED);
  }
}
