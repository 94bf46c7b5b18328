/*
 * Always returns the string "addCmd"; the local-env tests' factory hands it out for every add.
 */
package sysModel.env;

import model.ILambda;

class LocalEnvAddCmdLambda implements ILambda {
  public Object apply(Object param) { return "addCmd"; }
}
