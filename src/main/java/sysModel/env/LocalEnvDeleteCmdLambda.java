/*
 * Always returns the string "deleteCmd"; the local-env tests' factory hands it out for every
 * delete.
 */
package sysModel.env;

import model.ILambda;

class LocalEnvDeleteCmdLambda implements ILambda {
  public Object apply(Object param) { return "deleteCmd"; }
}
