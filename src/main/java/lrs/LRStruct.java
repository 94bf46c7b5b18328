package lrs;

/**
 * Mutable list: either empty, or a first element followed by the rest, itself an LRStruct.
 */
public class LRStruct {
  /** the first element, when not empty */
  private Object _first;
  /** the rest of the list; null when this list is empty */
  private LRStruct _rest;

  /**
   * Puts the given element in front of the current ones.
   * @param dat Object
   * @return this list
   */
  public LRStruct insertFront(Object dat) {
    LRStruct tail = new LRStruct();
    tail._first = _first;
    tail._rest = _rest;
    _first = dat;
    _rest = tail;
    return this;
  }

  /**
   * Takes the first element out of this non-empty list.
   * @return the element removed
   */
  public Object removeFront() {
    Object dat = _first;
    _first = _rest._first;
    _rest = _rest._rest;
    return dat;
  }

  public Object getFirst() {
    return _first;
  }

  public LRStruct getRest() {
    return _rest;
  }

  /**
   * Calls the algorithm's case for the state of this list.
   * @param algo IAlgo
   * @param inp Object
   * @return the case's result
   */
  public Object execute(IAlgo algo, Object inp) {
    return _rest == null ? algo.emptyCase(this, inp) : algo.nonEmptyCase(this, inp);
  }
}
