package lrs.visitor;

import lrs.IAlgo;
import lrs.LRStruct;

/**
 * Removes the first occurrence (by identity) of the input element from the list.
 */
public class Remove implements IAlgo {
  public static final Remove Singleton = new Remove();

  private Remove() {
  }

  public Object emptyCase(LRStruct host, Object inp) {
    return null;
  }

  public Object nonEmptyCase(LRStruct host, Object inp) {
    if (host.getFirst() == inp) {
      return host.removeFront();
    }
    return host.getRest().execute(this, inp);
  }
}
