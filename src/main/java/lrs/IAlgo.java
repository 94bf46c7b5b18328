package lrs;

/**
 * A visitor to an LRStruct: one case for the empty list and one for a list with a first element.
 */
public interface IAlgo {
  public Object emptyCase(LRStruct host, Object inp);

  public Object nonEmptyCase(LRStruct host, Object inp);
}
