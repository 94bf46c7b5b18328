package sysModel.parser;

/**
 * Thrown for any failure to read an environment file.
 */
public class ParserException extends RuntimeException {
  public ParserException(String message) {
    super(message);
  }
}
