package sysModel.fish;

import java.awt.Color;

/**
 * Makes fish of the class with the given name, through its public (Color) constructor.
 */
public class DynamicFishFactory implements IFishFactory {
  /** the fully qualified name of an AFish subclass */
  private String _className;
  /** the colour of the fish made */
  private Color _color;

  public DynamicFishFactory(String className, Color color) {
    _className = className;
    _color = color;
  }

  /**
   * @return a new fish of the named class in this factory's colour
   */
  public AFish createFish() {
    try {
      return (AFish) Class.forName(_className).getConstructor(Color.class).newInstance(_color);
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("Cannot make a fish of class " + _className, e);
    }
  }
}
