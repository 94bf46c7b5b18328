package model;

import java.util.Random;

/**
 * Holds the one random number generator the whole simulation shares.
 */
public class RandNumGenerator {
  private static final Random _random = new Random();

  private RandNumGenerator() {
  }

  /**
   * @return the shared generator
   */
  public static Random instance() {
    return _random;
  }
}
