/*
 * Declares factories for lambdas that broadcast a command to every fish, remove a fish, or add
 * one.
 */
package sysModel;

import model.ILambda;

import sysModel.env.ILocalEnv;
import sysModel.fish.AFish;

public interface ICmdFactory
{
    public ILambda makeNotifyCmd(ILambda cmd);

    public ILambda makeDeleteCmd(ILocalEnv local);

    public ILambda makeAddCmd(AFish newFish);
}
