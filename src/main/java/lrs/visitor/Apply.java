package lrs.visitor;

import lrs.IAlgo;
import lrs.LRStruct;

import model.ILambda;

/**
 * Applies the ILambda given as input to every element of the list, front to back.
 */
public class Apply implements IAlgo {
  public static final Apply Singleton = new Apply();

  private Apply() {
  }

  public Object emptyCase(LRStruct host, Object inp) {
    return null;
  }

  public Object nonEmptyCase(LRStruct host, Object inp) {
    ((ILambda) inp).apply(host.getFirst());
    return host.getRest().execute(this, inp);
  }
}
