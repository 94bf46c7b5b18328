/*
 * Always returns the string "notifyCmd"; the edit tests' factory hands it out for every notify.
 */
package sysModel.env;

import model.ILambda;

class NotifyCmdLambda implements ILambda {
  public Object apply(Object param) { return "notifyCmd"; }
}
