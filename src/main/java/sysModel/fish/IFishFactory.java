package sysModel.fish;

/**
 * Makes the fish that an edit places into an environment.
 */
public interface IFishFactory {
  public AFish createFish();
}
