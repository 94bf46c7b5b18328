/*
 * Empties an LRStruct by removing the front of the same host and revisiting it once per element
 * until its empty case returns null.
 */
package lrs.visitor;

import lrs.IAlgo;
import lrs.LRStruct;

/**
 * Empties the list.
 */
public class Clear implements IAlgo {
  public static final Clear Singleton = new Clear();

  private Clear() {
  }

  public Object emptyCase(LRStruct host, Object inp) {
    return null;
  }

  public Object nonEmptyCase(LRStruct host, Object inp) {
    host.removeFront();
    return host.execute(this, inp);
  }
}
