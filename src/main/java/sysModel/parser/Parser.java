package sysModel.parser;

import sysModel.ICmdFactory;
import sysModel.env.AGlobalEnv;

/**
 * Reads an environment file: the first word names the environment class, which is made with its
 * (ICmdFactory) constructor and then parses the rest of the file.
 */
public class Parser {
  /**
   * @param filename String
   * @param cmdFactory the command factory of the new environment
   * @return the environment the file describes
   * @throws ParserException for any failure
   */
  public static AGlobalEnv parse(String filename, final ICmdFactory cmdFactory) {
    final Lexer l = new Lexer(filename);
    try {
      return (AGlobalEnv) l.nextToken().execute(new DefaultTokenVisitor() {
        public Object defaultCase() {
          throw new ParserException("Invalid token");
        }

        public Object wordCase(String className) {
          AGlobalEnv env;
          try {
            env = (AGlobalEnv) Class.forName(className).getConstructor(ICmdFactory.class)
                .newInstance(cmdFactory);
          }
          catch (ReflectiveOperationException e) {
            throw new ParserException(e.toString());
          }
          return env.parse(l);
        }
      });
    }
    catch (ParserException e) {
      throw e;
    }
    catch (RuntimeException e) {
      throw new ParserException(e.toString());
    }
  }
}
