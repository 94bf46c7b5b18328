package sysModel.env;

import controller.IScrollAdapter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.util.Random;

import model.ILambda;
import model.RandNumGenerator;

import sysModel.ICmdFactory;
import sysModel.NoOpLambda;
import sysModel.fish.AFish;
import sysModel.fish.IFishFactory;
import sysModel.parser.DefaultTokenVisitor;
import sysModel.parser.Lexer;
import sysModel.parser.ParserException;

/*****************************************************************
 * Abstract superclass for the environment that implements each location
 * in the environment as a square block
 */

public abstract class ASquareEnv
    extends AGlobalEnv
{
  //**********************************************************************
  //  INNER CLASSES
  //**********************************************************************


  /*****************************************************************
   * the interface for the local environment
   */
  protected static interface ISquareLocalEnvironment
    extends ILocalEnv
  {
    /**
     * @return Location
     */
    public Location location();

    /**
     * @return Direction
     */
    public Direction direction();
  }

  /*****************************************************************
   * the class for a point
   */
  public class Location {
    /**
     * the x-coordinate of this Point object
     */
    private double _x;

    /**
     * the y-coordinate of this Point object
     */
    private double _y;

    public double getX() {
      return _x;
    }

    public double getY() {
      return _y;
    }

    public void setX(double x) {
      this._x = x;
    }

    public void setY(double y) {
      this._y = y;
    }

    /**
     * Creates a Point object at the origin
     */
    public Location() {
      _x = 0;
      _y = 0;
    }

    /**
     * Creates a Point object with the given x and y coordinates.
     *
     * @param x the x-coordinate of the point
     * @param y the y-coordinate of the point
     */
    public Location(double x, double y) {
      _x = x;
      _y = y;
    }

    /**
     * returns true if both coordinates are exactly equal
     * @param other Location
     * @return boolean
     */
    public boolean same(Location other) {
      // Exact comparison. (1.5, 2.0) and (1.4999, 2.0) are not the same, though they lie in the
      // same square.
      return (_x == other.getX() && _y == other.getY());
    }

    /**
     * returns true if both locations lie in the same square
     * @param other Location
     * @return boolean
     */
    public boolean inField(Location other) {
      // Compares floored coordinates. (2.3, 4.9) and (2.8, 4.1) share square (2, 4). Negative
      // values floor downward, so -0.5 falls in square -1.
      return (Math.floor(other.getX()) == Math.floor(getX()) &&
              Math.floor(other.getY()) == Math.floor(getY()));
    }

    /**
     * returns the location one step away in the given direction
     * @param dir Direction
     * @return Location
     */
    public Location getNeighbor(Direction dir) {
      // Adds the direction's deltas. From (3, 3) facing (0, -1) this gives (3, 2). It goes through
      // makeLocation so subclass overrides apply.
      return makeLocation(_x + dir.getDeltaX(), _y + dir.getDeltaY());
    }

    /**
     * prints a representation of this object
     * @return String
     */
    public String toString() {
      // Prints the square, not the exact position. (2.7, -0.2) prints as "(2, -1)".
      return "(" + (int) Math.floor(_x) + ", " + (int) Math.floor(_y) + ")";
    }

    /**
     * parses a location of the form "(x, y)"
     * @param l Lexer
     * @return Location
     */
    public Location parse(final Lexer l) {
      // Expects exactly "(", number, ",", number, ")"; any other token throws ParserException.
      // Returns a new Location and leaves this one unchanged.
      return (Location) l.nextToken().execute(new DefaultTokenVisitor() {
        public Object defaultCase() {
          throw new ParserException("Invalid token");
        }

        public Object openCase() {
          return l.nextToken().execute(new DefaultTokenVisitor() {
            public Object defaultCase() {
              throw new ParserException("Invalid token");
            }

            public Object numCase(final double x) {
              return l.nextToken().execute(new DefaultTokenVisitor() {
                public Object defaultCase() {
                  throw new ParserException("Invalid token");
                }

                public Object commaCase() {
                  return l.nextToken().execute(new DefaultTokenVisitor() {
                    public Object defaultCase() {
                      throw new ParserException("Invalid token");
                    }

                    public Object numCase(final double y) {
                      return l.nextToken().execute(new DefaultTokenVisitor() {
                        public Object defaultCase() {
                          throw new ParserException("Invalid token");
                        }

                        public Object closeCase() {
                          return makeLocation(x, y);
                        }
                      });
                    }
                  });
                }
              });
            }
          });
        }
      });
    }
  }

  /**
   * the class for the direction
   */
  public class Direction {
    /**
     * Tolerance used both for comparing directions and for snapping rotation residue to zero.
     */
    private final double EPSILON = 0.0000000001;

    /**
     * the number of x steps in this direction
     */
    private double _dx;
    /**
     * the number of y steps in this direction
     */
    private double _dy;

    /**
     *
     * @return Double
     */
    public double getDeltaX() {
      return _dx;
    }

    /**
     *
     * @return Double
     */
    public double getDeltaY() {
      return _dy;
    }

    /**
     * creates a new direction object with the same _dx and _dy values
     * @return Direction
     */
    public Direction duplicate() {
      return makeDirection(_dx, _dy);
    }

    /**
     * points this direction the opposite way
     */
    public void reverseDirection() {
      _dx = -_dx;
      _dy = -_dy;
    }

    /**
     * returns true if this direction is the same as the given direction
     * @param other Direction
     * @return boolean
     */
    public boolean same(Direction other) {
      double diffx = _dx - other.getDeltaX();
      double diffy = _dy - other.getDeltaY();
      // Equal when both components differ by less than EPSILON.
      return (Math.abs(diffx) < EPSILON && Math.abs(diffy) < EPSILON);
    }

    /**
     * turns this direction to the left
     * counterclockwise direction
     * @param radians double
     */
    public void turnLeft(double radians) {
      // A left turn is a right turn by the negated angle.
      turnRight( -radians);
    }

    /**
     * Rotate the direction by 90 degrees to the left.
     */
    public void turnLeft() {
      turnLeft(Math.PI / 2);
    }

    /**
     * turns this direction to the right
     * (clockwise as viewed on the screen)
     * @param radians double
     */
    public void turnRight(double radians) {
      // Standard rotation. Because screen y grows downward, positive radians turn clockwise. North
      // (0, -1) turned by PI/2 becomes (1, 0), east.
      double dx = _dx * Math.cos(radians) - _dy * Math.sin(radians);
      double dy = _dx * Math.sin(radians) + _dy * Math.cos(radians);
      // cos(PI/2) is not exactly zero in floating point. Snapping tiny components to 0 keeps axis
      // directions exact for same() and getAngle().
      if (Math.abs(dx) < EPSILON)
        _dx = 0;
      else
        _dx = dx;
      if (Math.abs(dy) < EPSILON)
        _dy = 0;
      else
        _dy = dy;
    }

    /**
     * Rotate the direction by 90 degrees to the right.
     */
    public void turnRight() {
      turnRight(Math.PI / 2);
    }

    /**
     * creates a direction object with the same direction as the given direction
     * @param other Direction
     */
    public Direction(Direction other) {
      this._dx = other.getDeltaX();
      this._dy = other.getDeltaY();
    }

    /**
     * creates a direction object with the given _dx and _dy values
     * @param dx double
     * @param dy double
     */
    public Direction(double dx, double dy) {
      this._dx = dx;
      this._dy = dy;
    }

    /**
     * creates a Direction object that points straight up
     */
    public Direction() {
      // Screen y grows downward, so -1 points up (north).
      this._dx = 0;
      this._dy = -1;
    }

    /**
     * @return String
     */
    public String toString() {
      // The "(dx, dy)" form that parse reads, so east prints as "(1.0, 0.0)".
      return "(" + _dx + ", " + _dy + ")";
    }

    /**
     * parses a direction of the form "(dx, dy)"
     * @param l Lexer
     * @return Direction
     */
    public Direction parse(final Lexer l) {
      return (Direction) l.nextToken().execute(new DefaultTokenVisitor() {
        public Object defaultCase() {
          throw new ParserException("Invalid token");
        }

        public Object openCase() {
          return l.nextToken().execute(new DefaultTokenVisitor() {
            public Object defaultCase() {
              throw new ParserException("Invalid token");
            }

            public Object numCase(final double x) {
              return l.nextToken().execute(new DefaultTokenVisitor() {
                public Object defaultCase() {
                  throw new ParserException("Invalid token");
                }

                public Object commaCase() {
                  return l.nextToken().execute(new DefaultTokenVisitor() {
                    public Object defaultCase() {
                      throw new ParserException("Invalid token");
                    }

                    public Object numCase(final double y) {
                      return l.nextToken().execute(new DefaultTokenVisitor() {
                        public Object defaultCase() {
                          throw new ParserException("Invalid token");
                        }

                        public Object closeCase() {
                          return makeDirection(x, y);
                        }
                      });
                    }
                  });
                }
              });
            }
          });
        }
      });
    }

    /**
     * rotate the given graphics object by the direction of this object
     * @param g Graphics2D
     */
    public void rotateGraphics(Graphics2D g) {
      double theta = getAngle();
      // A null graphics object is allowed; nothing is rotated.
      if (g != null) {
        g.rotate(theta);
      }
    }

    /**
     * returns a double value between 0.0 and 2.0 * PI for the angle
     * of this direction (with north pointing up and angles increasing
     * clockwise as viewed on the screen)
     * @return double
     */
    public double getAngle() {
      // Valid only for unit-length directions; if |dy| > 1, acos gives NaN. East (1, 0) gives PI/2
      // and west (-1, 0) gives 3*PI/2. The result lies in [0, 2*PI).
      double theta = Math.acos( -_dy);
      if (_dx < 0) {
        theta = 2 * Math.PI - theta;
      }
      // Wraps a full turn back to 0 so north always reports 0.
      if (theta == 2 * Math.PI) {
        return 0.0;
      }
      return theta;
    }
  }

  //**********************************************************************
  //  CONSTRUCTOR
  //**********************************************************************

  /**
   * Construct an instance of this environment with the given command factory.
   * @param cmdFactory Factory
   */
  public ASquareEnv(ICmdFactory cmdFactory) {
    super(cmdFactory);
  }

  //**********************************************************************
  //  METHODS
  //**********************************************************************

  /**
   * adds fish to the appropriate data structure
   * @param localEnv LocalEnvironment
   * @param fish AFish
   * @override AFish adder
   */
  protected abstract void addFishToInternalData(ILocalEnv localEnv,
                                                AFish fish);

  /**
   * @override optional flip.
   * @param le
   * @param fishFactory IFishFactory
   * @param button int
   */
  public ILambda editFish(ILocalEnv le, IFishFactory fishFactory, int button) {
    // Buttons other than 1 leave the fish alone and return a no-op.
    ILambda lambdaForControl = NoOpLambda.instance();
    ISquareLocalEnvironment localEnv = (ISquareLocalEnvironment) le;
    if (button == 1) {
      double initialAngle = localEnv.direction().getAngle();
      localEnv.direction().turnRight(Math.PI / 2);
      //as long as the angle is getting larger, we haven't gone a full 360
      //degrees yet; once it gets smaller, the fish has turned all the way
      //around and is removed
      if (initialAngle > localEnv.direction().getAngle()) {
        // The fish leaves internal data now, but it leaves the engine only when the returned
        // delete command is applied.
        lambdaForControl = _cmdFactory.makeDeleteCmd(localEnv);
        removeFish(le);
      }
    }
    return lambdaForControl;
  }

  /**
   * factory method to create an instance of a local environment given the
   * parameters.
   * @param p Point2D.Double
   * @return ILocalEnv
   */
  public ILocalEnv makeLocalEnv(Point2D.Double p) {
    // Locations made from a point always get the default north direction.
    return makeLocalEnv(makeLocation(p.getX(), p.getY()), makeDirection());
  }

  /**
   * Factory method to create an instance of the local environment.
   * @param l Location
   * @param d Direction
   * @return ISquareLocalEnvironment
   */
  protected abstract ISquareLocalEnvironment
      makeLocalEnv(Location l, Direction d);

  /**
   * see parse in superclass.
   * @param l Lexer
   */
  protected abstract AGlobalEnv parseEnvironment(Lexer l);

  protected void parseFish(final Lexer l) {
    // Reads entries of the form: class name, location, direction. It stops at the end token. Any
    // other leading token throws ParserException.
    while (l.nextToken().execute(new DefaultTokenVisitor() {
      public Object defaultCase() {
        throw new ParserException("Invalid token");
      }

      public Object endCase() {
        return Boolean.FALSE;
      }

      public Object wordCase(String className) {
        try {
          // The named class must have a public constructor taking a single Color.
          Class fishClass = Class.forName(className);
          Constructor fishCtor = fishClass.getConstructor(
              new Class[] {Color.class});
          Random rng = RandNumGenerator.instance();
          // Each parsed fish gets a random color, with each channel in 0..255.
          AFish fish = (AFish) fishCtor.newInstance(new Object[] {new Color(
              rng.nextInt(256), rng.nextInt(256), rng.nextInt(256))});
          Location loc = new Location().parse(l);
          Direction dir = new Direction().parse(l);
          ISquareLocalEnvironment localEnv = makeLocalEnv(loc, dir);
          ILambda addLambda = addFish(localEnv, fish);
          // Applied at once, so every parsed fish is registered with the engine during parsing.
          addLambda.apply(null);
          return Boolean.TRUE;
        }
        catch (Exception e) {
          e.printStackTrace();
          // Every failure here, reflection errors and location or direction parse errors alike, is
          // rethrown as a ParserException carrying the original's text.
          throw new ParserException(e.toString());
        }
      }
    }) == Boolean.TRUE) {
    }
  }

  /**
   * Get an Environmnet factory class for editing this type of environment.
   * @return AEnvFactory
   */
  public abstract AEnvFactory makeEnvFactory();

  /**
   * Print the header to the given stream.
   * @param pw PrintWriter
   */
  protected abstract void printHeader(PrintWriter pw);

  /**
   * accessor
   * @return Dimension
   */
  public abstract Dimension getDisplaySize();

  /**
   * accessor
   * @param sa IScrollAdapter
   */
  public abstract void returnHome(IScrollAdapter sa);

  /**
   * accessor
   * @param pos Point2D.Double
   * @return Double
   */
  public abstract Point2D.Double getViewPosition(Point2D.Double pos);

  /**
   * accessor
   * @param d Double
   * @return Double
   */
  public abstract Point2D.Double getPanDelta(Point2D.Double d);

  /**
   * get the tool tip text
   * @param p Point2D.Double
   * @return ILambda
   */
  public ILambda getToolTipText(final Point2D.Double p) {
    final ISquareLocalEnvironment l =
        (ISquareLocalEnvironment) makeLocalEnv(p);
    return (ILambda) l.execute(new ILocalEnvVisitor() {
      public Object emptyCase(ILocalEnv host, Object param) {
        return new ILambda() {
          public Object apply(Object params) {
            // Reports the floored clicked point. (4.6, 2.1) gives "(4,2) is empty".
            return new StringBuffer()
              .append("(")
              .append((int) Math.floor(p.x))
              .append(",")
              .append((int) Math.floor(p.y))
              .append(") is empty")
              .toString();
          }
        };
      }

      public Object nonEmptyCase(ILocalEnv host, Object param) {
        return new ILambda() {
          String _fishName;
          ILocalEnv _localEnv;
          public Object apply(Object params) {
            // _fishName is reset on each call, but _localEnv is not. If no fish matches, the
            // previous value is shown, which is null on the first call.
            _fishName = "";
            // Asks every fish. The last one whose location falls in the clicked square wins.
            _cmdFactory.makeNotifyCmd(new ILambda() {
              public Object apply(Object param) {
                FishApplyParams fap = (FishApplyParams) param;
                if ( ( (ISquareLocalEnvironment) fap.localEnv()).location().
                    inField(l.location())) {
                  _fishName = fap.fish().toString();
                  _localEnv = fap.localEnv();
                }
                return null;
              }
            }).apply(null);

            return new StringBuffer().append(_fishName).append(" at ").append(_localEnv).toString();
          }
        };
      }
    }, null);
  }

  /**
   * Factory.
   * @return Direction
   */
  public Direction makeDirection() {
    return new Direction();
  }

  /**
   * Factory.
   * @param dx double
   * @param dy double
   * @return Direction
   */
  public Direction makeDirection(double dx, double dy) {
    return new Direction(dx, dy);
  }

  /**
   * Factory.
   * @param other Direction
   * @return Direction
   */
  public Direction makeDirection(Direction other) {
    return new Direction(other);
  }

  /**
   * Factory
   * @param x double
   * @param y double
   * @return Location
   */
  public Location makeLocation(double x, double y) {
    return new Location(x, y);
  }
}
