package sysModel.parser;

/**
 * Visitor to the lexer's tokens. Every case falls to defaultCase unless a subclass overrides it.
 */
public abstract class DefaultTokenVisitor {
  public abstract Object defaultCase();

  /** "(" */
  public Object openCase() {
    return defaultCase();
  }

  /** ")" */
  public Object closeCase() {
    return defaultCase();
  }

  /** "," */
  public Object commaCase() {
    return defaultCase();
  }

  /** a number */
  public Object numCase(double num) {
    return defaultCase();
  }

  /** a word, such as a dotted class name */
  public Object wordCase(String word) {
    return defaultCase();
  }

  /** the end of the input */
  public Object endCase() {
    return defaultCase();
  }
}
