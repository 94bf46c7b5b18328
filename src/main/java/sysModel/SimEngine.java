package sysModel;

import java.util.Observable;
import java.util.Observer;

import model.ILambda;

/**
 * The simulation engine for the simulation.
 * It keeps the observers (fish) and notifies them with lambdas.
 */
public class SimEngine {
  //***************************
  //  INSTANCE VARIABLES
  //***************************

  private Observable _observable = new Observable() {
                                  // Observable notifies only when its changed flag is set. Setting
                                  // it on every call makes each notify reach all observers; the
                                  // superclass clears it again.
                                  public void notifyObservers(Object obj) {
                                    setChanged();
                                    super.notifyObservers(obj);
                                  }
                                };

//***********************************************************************
//  METHODS
//***********************************************************************

  /**
   * adds an observer to the list of observers that observe the global
   * environment
   *
   * @param observer
   */

  public void add(Observer observer) {
    // Observable ignores an observer that is already registered.
    _observable.addObserver(observer);
  }

  /**
   * removes an observer
   * @param observer
   */
  public void delete(Observer observer) {
    _observable.deleteObserver(observer);
  }

  /**
   * notifies all observers with the given lambda
   * @param lambda
   */
  public void notify(ILambda lambda) {
    // Each observer's update receives the lambda as its argument.
    _observable.notifyObservers(lambda);

  }

  /**
   * removes all observers
   */
  public void clear() {
    _observable.deleteObservers();
  }
}
