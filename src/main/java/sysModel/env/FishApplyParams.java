package sysModel.env;

import sysModel.fish.AFish;

/**
 * Used for moving fish around by Move/Breed and modifying fish with Fish Editor.
 */
public class FishApplyParams {

  private AFish _fish;
  private ILocalEnv _localEnv;
  
  /**
   * Pairs a fish with a local env so that one lambda parameter carries both.
   */
  public FishApplyParams(AFish f, ILocalEnv le) {
    _fish = f;
    _localEnv = le;
  }
    
  public AFish fish() {
    return _fish;
  } 

  public ILocalEnv localEnv() {
    return _localEnv;
  }

  public String toString() {
    return _fish.getClass().getName() + " " + _localEnv;
  }

}
