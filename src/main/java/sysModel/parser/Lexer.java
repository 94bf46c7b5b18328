package sysModel.parser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Splits an environment file into tokens: words (dotted names), "(", ")", ",", signed decimal
 * numbers with optional exponent, and the end of the file, which repeats once reached.
 */
public class Lexer {
  /**
   * A token, which calls the visitor's case for its kind.
   */
  public interface IToken {
    public Object execute(DefaultTokenVisitor visitor);
  }

  /** the whole text being read */
  private String _text;
  /** the index of the next character to read */
  private int _pos;

  /**
   * Reads the whole file.
   * @param filename String
   * @throws ParserException if the file cannot be read
   */
  public Lexer(String filename) {
    try {
      _text = new String(Files.readAllBytes(Paths.get(filename)));
    }
    catch (IOException e) {
      throw new ParserException(e.toString());
    }
  }

  /**
   * @return the next token of the input
   */
  public IToken nextToken() {
    while (_pos < _text.length() && Character.isWhitespace(_text.charAt(_pos))) {
      _pos++;
    }
    if (_pos >= _text.length()) {
      return new IToken() {
        public Object execute(DefaultTokenVisitor visitor) {
          return visitor.endCase();
        }
      };
    }
    final char c = _text.charAt(_pos);
    int start = _pos;
    if (c == '(' || c == ')' || c == ',') {
      _pos++;
      return new IToken() {
        public Object execute(DefaultTokenVisitor visitor) {
          return c == '(' ? visitor.openCase() : c == ')' ? visitor.closeCase() : visitor.commaCase();
        }
      };
    }
    if (Character.isJavaIdentifierStart(c)) {
      while (_pos < _text.length() && (Character.isJavaIdentifierPart(_text.charAt(_pos))
                                       || _text.charAt(_pos) == '.')) {
        _pos++;
      }
      final String word = _text.substring(start, _pos);
      return new IToken() {
        public Object execute(DefaultTokenVisitor visitor) {
          return visitor.wordCase(word);
        }
      };
    }
    while (_pos < _text.length() && "+-.0123456789eE".indexOf(_text.charAt(_pos)) >= 0) {
      _pos++;
    }
    try {
      final double num = Double.parseDouble(_text.substring(start, Math.max(_pos, start + 1)));
      return new IToken() {
        public Object execute(DefaultTokenVisitor visitor) {
          return visitor.numCase(num);
        }
      };
    }
    catch (NumberFormatException e) {
      throw new ParserException("Invalid token at " + start);
    }
  }
}
