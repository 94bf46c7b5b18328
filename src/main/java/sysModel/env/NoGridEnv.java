/*
 * Fish environment in which places are real-valued points rather than cells. Each fish owns a
 * LocalEnvironment holding a Location, a unit Direction and an empty or non-empty state, and the
 * global env keeps the occupied ones in an LRStruct list. A point lookup scans that list for an
 * env whose direction-aligned unit square contains the point, and otherwise builds a fresh empty
 * env that is not stored. Moves and breeds probe the point one step ahead: if it is free, a
 * DeactivatableLambda is recorded in _moveLambdas and handed to openCmd; if not, blockedCmd runs.
 * Edits turn a fish in fixed steps and delete it after a full turn.
 */
package sysModel.env;

import controller.IScrollAdapter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.lang.reflect.Constructor;
import java.util.Random;

import javax.swing.BoxLayout;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import lrs.IAlgo;
import lrs.LRStruct;
import lrs.visitor.Remove;

import junit.framework.TestCase;

import model.ILambda;
import model.fish.GenericFish;
import model.RandNumGenerator;

import sysModel.ICmdFactory;
import sysModel.NoOpLambda;
import sysModel.fish.AFish;
import sysModel.fish.IFishFactory;
import sysModel.parser.DefaultTokenVisitor;
import sysModel.parser.Lexer;
import sysModel.parser.ParserException;

public class NoGridEnv extends AGlobalEnv {

	  /**
	   * Width and height reported by getDisplaySize. PAN_CENTER is half of it, (1000, 1000),
	   * because the integer division happens before the widening to double.
	   */
	  private static int PAN_SIZE = 2000;
	  
	  private static Point2D.Double PAN_CENTER = new Point2D.Double(PAN_SIZE / 2, PAN_SIZE / 2);

	  // list of the local environments that hold fish
	  private LRStruct _localEnvList = new LRStruct();
	  
	  /**
	   * Edit clicks per full turn; each button-1 edit turns the fish by 2π/_rotSteps, so 24 gives
	   * 15° steps.
	   */
	  private int _rotSteps;

	  // default water color
	  public NoGridEnv(ICmdFactory cmdFactory) {
	    super(cmdFactory);
	  }

	  // constructor used by the env factory's create(), specifies exact water color
	  public NoGridEnv(ICmdFactory cmdFactory, int rotSteps, Color waterColor) {
	    super(cmdFactory);
	    _rotSteps = rotSteps;
	    _waterColor = waterColor;
	  }

	  /**
	   * Puts the env at the front of the list, so the makeLocalEnv scan finds the most recently
	   * added fish first. The fish argument is not stored here.
	   */
	  protected void addFishToInternalData(ILocalEnv localEnv, AFish fish) {
		    _localEnvList.insertFront(localEnv);
	  }
	  
	  protected void removeFishFromInternalData(ILocalEnv localEnv) {
		    // Once the env is out of the list, makeLocalEnv can no longer find it, and it builds a
		    // fresh empty env for points in the old square.
		    _localEnvList.execute(Remove.Singleton, localEnv);
	  }

	  public ILocalEnv makeLocalEnv(final Point2D.Double p) {
	    // Point lookups always pass a new upward Direction, which only matters when no listed env
	    // matches and a fresh one is built.
	    return makeLocalEnv(new Location(p.getX(), p.getY()), new Direction());
	  }

	  // returns the existing local env whose square contains loc, or a new one
	  private ILocalEnv makeLocalEnv(final Location loc, final Direction dir) {
	  	  
	    // The recursion walks the list from the front and stops at the first match. The square
	    // being tested belongs to each listed env, is centred on its location and is turned with
	    // its direction, so tilted fish claim tilted squares.
	    return
	      (ILocalEnv)_localEnvList.execute(new IAlgo(){

	        public Object nonEmptyCase(LRStruct host, Object inp) {
	          LocalEnvironment localEnv = (LocalEnvironment)host.getFirst();
		      
	          // For example, a fish at (0, 0) facing up holds (0.3, -0.4): the distance along
	          // forward is 0.4 and to the right 0.3, both within 0.5. It does not hold (0, -1),
	          // whose forward distance is 1.
	          if (localEnv.location().inSquare(loc, localEnv.direction(), 1.0)) {
	        	  return localEnv;
	          }
	          return host.getRest().execute(this, inp);
	        }

	        public Object emptyCase(LRStruct host, Object inp) {
	          // The new env is never inserted into the list and starts in the empty state, so
	          // probing an unoccupied point leaves nothing behind.
	          return new LocalEnvironment(loc, dir);
	        }

	        
	      }, null);
	  }

	  
	  
	  /**
	   * Always builds a fresh env without searching the list, so parsed fish skip the occupancy
	   * lookup.
	   */
	  protected LocalEnvironment createLocalEnvironment(Location loc, Direction dir) {
		    return new LocalEnvironment(loc, dir);
	  }
	  
	  public ILambda editFish(ILocalEnv le,
	                          IFishFactory fishFactory,
	                          int button) {
	    // Any button other than 1 leaves the fish untouched and returns this no-op command.
	    ILambda lambdaForControl = NoOpLambda.instance();
		    	// le must be a LocalEnvironment from this environment, or the cast throws
		    	// ClassCastException.
		    	LocalEnvironment localEnv = (LocalEnvironment)le;
		    	if (button == 1) {
			        // rotate the local env
			        double initialAngle = localEnv.direction().getAngle();

			        // From up, (0, -1), a 15° right turn gives about (0.259, -0.966), which
			        // getAngle reads as 15°.
			        localEnv.direction().
			          turnRight(2 * Math.PI / _rotSteps);
				  
				      // after a full turn the angle wraps around: delete the fish
				      if (initialAngle > localEnv.direction().getAngle()) {
					    // With 24 steps the angle runs 0°, 15°, …, 345°, and the 24th turn brings
					    // it back to about 0°, which is less than 345°. That drop is the only sign
					    // of a full turn, so only then is the fish removed and the delete command
					    // returned.
					    lambdaForControl = _cmdFactory.makeDeleteCmd(localEnv);
					    removeFish(le);
			      	}
			  }
		    
	    return lambdaForControl;
	    }
	  
	  

	  /**
	   * Reads fish from l into a new NoGridEnv that shares this command factory and water color,
	   * with the factory's default of 24 rotation steps.
	   */
	  protected AGlobalEnv parseEnvironment(Lexer l) {
	    NoGridEnv env = new NoGridEnv(_cmdFactory, 24, _waterColor);
	    env.parseFish(l);
	    return env;
	  }

	  protected void parseFish(final Lexer l) {
	    // The loop reads one fish per pass. wordCase returns TRUE to continue, the end token
	    // returns FALSE to stop, and any other token throws ParserException; the loop body is
	    // empty because the visitor does all the work.
	    while (l.nextToken().execute(new DefaultTokenVisitor() {

	                        public Object defaultCase() {
	                          throw new ParserException("Invalid token");
	                        }

	                        public Object endCase() {
	                          return Boolean.FALSE;
	                        }

	                        public Object wordCase(String className) {
	                          try {
	                            // The word must be a fully qualified class name whose class has a
	                            // public constructor taking one Color, since getConstructor only
	                            // finds public ones.
	                            Class fishClass = Class.forName(className);
	                            Constructor fishCtor = 
	                              fishClass.getConstructor(
	                                new Class[] {Color.class});
	                            // Each fish gets a random colour, with each channel drawn from 0
	                            // to 255 by the shared generator.
	                            Random rng = RandNumGenerator.instance();
	                            AFish fish = (AFish)fishCtor.newInstance
	                              (new Object[] {
	                                new Color(rng.nextInt(256), 
	                                          rng.nextInt(256), 
	                                          rng.nextInt(256))});
	                            // After the class name the stream must hold a location and then a
	                            // direction, each as the tokens open, number, comma, number,
	                            // close.
	                            Location loc = Location.parse(l);
	                            Direction dir = Direction.parse(l);
	                            // createLocalEnvironment skips the occupancy scan, so fish read
	                            // from input can overlap.
	                            LocalEnvironment localEnv =
	                              createLocalEnvironment(loc, dir);
	                            ILambda addLambda = addFish(localEnv, fish);
	                            // The add lambda is applied at once, so each fish is already in
	                            // the environment before the next token is read.
	                            addLambda.apply(null);
	                          } catch (Exception e) {
	                            // Any failure here, reflection errors included, is printed and
	                            // then rethrown as ParserException, which ends the whole parse.
	                            e.printStackTrace();
	                            throw new ParserException(e.toString());
	                          }
	                          return Boolean.TRUE;
	                        }
	                      }) == Boolean.TRUE) {
	    }
	  }

	  public AEnvFactory makeEnvFactory() {
	    // The factory is also the settings panel: the instance initializer stacks the labelled
	    // fields vertically, and create reads them back when called.
	    return new AEnvFactory() {

	          private JTextField _rotStepsField;
	          private JColorChooser _colorChooser;
	          {
	            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	            add(new JLabel("rotation steps: "));
	            add(_rotStepsField = new JTextField("24"));
	            add(new JLabel("water color: "));
	            // The colour chooser starts at OCEAN_BLUE, the same colour the tests pass.
	            _colorChooser = new JColorChooser(OCEAN_BLUE);
	            add(_colorChooser);
	          }
	          // The rotation-steps text must be an integer; otherwise Integer.parseInt throws
	          // NumberFormatException.
	          public AGlobalEnv create() {
	            return new NoGridEnv(_cmdFactory, 
	                                   Integer.parseInt(_rotStepsField.getText()),
	                                   _colorChooser.getColor());
	          }
	          public String toString() {
	            // The text shown is the class name, sysModel.env.NoGridEnv.
	            return NoGridEnv.class.getName();
	          }
	        };
	  }

	  protected void printHeader(PrintWriter pw) {
	    // The header is the runtime class name, so a subclass would print its own name.
	    pw.println(getClass().getName());
	  }
	  
	  public Dimension getDisplaySize() {
		// The display area is a fixed 2000 by 2000, whatever the fish positions are.
		return new Dimension(PAN_SIZE,PAN_SIZE);
	  }
	  
      public void returnHome(IScrollAdapter sa) {
    	    // Puts the scroll corner at (1000, 1000), then lets the adapter reset its own
    	    // scrolling state.
    	    sa.setCorner((int)PAN_CENTER.x,(int)PAN_CENTER.y);
    	    sa.resetScrolling();
      }


	  public Point2D.Double getViewPosition(Point2D.Double pos) {
		// pos is ignored, and the same static point object is returned on every call.
		return PAN_CENTER;  
      }
	  
	  public Point2D.Double getPanDelta(Point2D.Double delta) {
		// Pan deltas are passed through unchanged.
		return delta;  
      }
	  


	  /**
	   * Mutable point with double coordinates. setX and setY change it in place, so every holder
	   * of a shared Location sees the change.
	   */
	  public static class Location {

	    private double _x, _y;

	    public double getX() { return _x; }
	    public double getY() { return _y; }

	    public void setX(double x) { _x = x; }
	    public void setY(double y) { _y = y; }

	    public Location(double x, double y) {
	      _x = x;
	      _y = y;
	    }

	    public boolean same(Location other) {
	      // Uses exact double equality, so two locations reached by different arithmetic can fail
	      // to be the same.
	      return _x == other.getX() && _y == other.getY();
	    }

	    /**
	     * Treats this location as the centre of a square with the given side, oriented by forward,
	     * and tests whether other lies inside, borders included. The projections are true
	     * distances only when forward has length 1.
	     */
	    public boolean inSquare(Location other, Direction forward, double side) {
	      double deltaX = other.getX() - _x;
	      double deltaY = other.getY() - _y;
	      // distance along the forward axis
	      double frontX = forward.getDeltaX();
	      double frontY = forward.getDeltaY();

	      // For this = (0, 0), forward (0, -1) and other (0.3, -0.4): toFront = 0.4 and toRight =
	      // 0.3, so other is inside for side 1.
	      double toFront = deltaX * frontX + deltaY * frontY;
	      if (Math.abs(toFront) > side / 2) {
	        return false;
	      }

	      // distance along the right axis
	      double rightX = - forward.getDeltaY();
	      double rightY = forward.getDeltaX();

	      double toRight = deltaX * rightX + deltaY * rightY;
	      if (Math.abs(toRight) > side / 2) {
	        return false;
	      }

	      return true;
	    }

	    public Location getNeighbor(Direction dir) {
	      // Moves one step along dir; with a unit direction that step has length exactly 1.
	      return new Location(_x + dir.getDeltaX(),
	                          _y + dir.getDeltaY());
	    }

	    public String toString() {
	      return "(" + _x + ", " + _y + ")";
	    }

	    /**
	     * Each nested visitor consumes one token in the order open, number, comma, number, close,
	     * and any other token at any point throws ParserException.
	     */
	    public static Location parse(final Lexer l) {
	      return (Location)l.nextToken().
	       execute(new DefaultTokenVisitor() {
	                 public Object defaultCase() {
	                   throw new ParserException("Invalid token");
	                 }

	                 public Object openCase() {
	                   return l.nextToken().
	                     execute(new DefaultTokenVisitor() {

	                               public Object defaultCase() {
	                                 throw new ParserException("Invalid token");
	                               }

	                               public Object numCase(final double x) {
	                                 return l.nextToken().
	                                 execute(new DefaultTokenVisitor() {

	                                           public Object defaultCase() {
	                                             throw new ParserException("Invalid token");
	                                           }

	                                           public Object commaCase() {
	                                             return l.nextToken().
	                                               execute(new DefaultTokenVisitor() {

	                                                         public Object defaultCase() {
	                                                           throw new ParserException("Invalid token");
	                                                         }

	                                                         public Object numCase(final double y) {
	                                                           return l.nextToken().
	                                                             execute(new DefaultTokenVisitor() {

	                                                                       public Object defaultCase() {
	                                                                         throw new ParserException("Invalid token");
	                                                                       }

	                                                                       public Object closeCase() {
	                                                                         return new Location(x, y);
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

	  public static class Direction {

	    /**
	     * Tolerance used by same and getAngle to absorb rounding from repeated rotations.
	     */
	    private static double EPSILON = 1e-10;

	    private double _dx, _dy;

	    public double getDeltaX() { return _dx; }
	    public double getDeltaY() { return _dy; }

	    /**
	     * Returns an independent copy, so turning it leaves this one unchanged.
	     */
	    public Direction duplicate() {
	      return new Direction(_dx, _dy);
	    }

	    public void reverseDirection() {
	      _dx = -_dx;
	      _dy = -_dy;
	    }

	    /**
	     * Unlike Location.same, this accepts differences below EPSILON in each component.
	     */
	    public boolean same(Direction other) {
	      double diffx = _dx - other.getDeltaX();
	      double diffy = _dy - other.getDeltaY();
	      return Math.abs(diffx) < EPSILON &&
	        Math.abs(diffy) < EPSILON;
	    }

	    public void turnLeft(double radians) {
	      // A left turn is a right turn by the negated angle.
	      turnRight(-radians);
	    }

	    public void turnLeft() {
	      turnLeft(Math.PI / 2);
	    }

	    /**
	     * Rotation matrix, clockwise on screen where y grows downward. A quarter turn takes (0,
	     * -1) to (1, 0), which getAngle reads as π/2.
	     */
	    public void turnRight(double radians) {
	      // Both new components are computed from the old _dx and _dy before either field is
	      // overwritten.
	      double dx = 
	        _dx * Math.cos(radians) - 
	        _dy * Math.sin(radians);
	      double dy =
	        _dx * Math.sin(radians) +
	        _dy * Math.cos(radians);
	      _dx = dx;
	      _dy = dy;
	    }

	    public void turnRight() {
	      turnRight(Math.PI / 2);
	    }

	    public Direction(double dx, double dy) {
	      _dx = dx;
	      _dy = dy;
	    }

	    public Direction(Direction other) {
	      _dx = other.getDeltaX();
	      _dy = other.getDeltaY();
	    }

	    public Direction() {
	      // pointing up
	      _dx = 0.0;
	      _dy = -1.0;
	    }

	    public String toString() {
	      return "(" + _dx + ", " + _dy + ")";
	    }

	    /**
	     * Same token sequence as Location.parse; the vector is stored as read, without being
	     * scaled to length 1.
	     */
	    public static Direction parse(final Lexer l) {
	      return (Direction)l.nextToken().
	        execute(new DefaultTokenVisitor() {

	                  public Object defaultCase() {
	                    throw new ParserException("Invalid token");
	                  }

	                  public Object openCase() {
	                    return l.nextToken().
	                      execute(new DefaultTokenVisitor() {

	                                public Object defaultCase() {
	                                  throw new ParserException("Invalid token");
	                                }

	                                public Object numCase(final double x) {
	                                  return l.nextToken().
	                                    execute(new DefaultTokenVisitor() {

	                                              public Object defaultCase() {
	                                                throw new ParserException("Invalid token");
	                                              }

	                                              public Object commaCase() {
	                                                return l.nextToken().
	                                                  execute(new DefaultTokenVisitor() {

	                                                            public Object defaultCase() {
	                                                              throw new ParserException("Invalid token");
	                                                            }

	                                                            public Object numCase(final double y) {
	                                                              return l.nextToken().
	                                                                execute(new DefaultTokenVisitor() {

	                                                                          public Object defaultCase() {
	                                                                            throw new ParserException("Invalid token");
	                                                                          }

	                                                                          public Object closeCase() {
	                                                                            return new Direction(x, y);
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

	    public void rotateGraphics(Graphics2D g) {
		    
		    // Rotates by the clockwise-from-up angle so that a fish painted pointing up faces
		    // along (_dx, _dy); a null g is skipped.
		    double theta = getAngle();

		    if (g!= null)
			    g.rotate(theta);
		    }
	    
	    /**
	     * Angle clockwise from up, between 0 and 2π. acos gives 0 to π, and the result is mirrored
	     * when dx < -EPSILON. Rounding left by repeated turns is absorbed: |dy| a little over 1 is
	     * taken as 1, and a dx within EPSILON of 0 as 0, so a full turn gives 0 again. Examples:
	     * (0,-1) gives 0, (1,0) gives π/2, (-1,0) gives 3π/2.
	     */
	    public double getAngle() {
	    	    double dotProd,theta;
		    dotProd = Math.max(-1, Math.min(1, - _dy));  // go up
		    theta = Math.acos(dotProd);
		    if (this._dx < -EPSILON)
			    theta = 2*Math.PI - theta;
		    return theta;  // in radians

	    }

	  }

	  /**
	   * One fish's place. The state object, not list membership, decides which visitor case
	   * execute runs.
	   */
	  protected class LocalEnvironment implements ILocalEnv {
		
		  
	    /**
	     * Package-visible so that MoveLambda can read them and set them directly.
	     */
	    Location _loc;
	    Direction _dir;
	    /**
	     * Every env starts empty, including probe envs that are built and then dropped.
	     */
	    ILocalEnvState _state = EmptyLocalEnvState.Singleton;

	    public LocalEnvironment(Location loc, Direction dir) {
	      _loc = loc;
	      _dir = dir;
	    }

	    public Location location() {
	      return _loc;
	    }

	    public Direction direction() {
	      return _dir;
	    }


	    // looks up the local env in front while this one is out of the list
	    private ILocalEnv makeMoveFwdLocalEnv() {
	      
	    	 // This env is taken out of the list during the lookup so its own entry can't be
	    	 // returned, then put back at the front, which changes the list order.
	    	 _localEnvList.execute(Remove.Singleton, this);
	    	ILocalEnv le = 
	          makeLocalEnv(_loc.getNeighbor(_dir),
	                        _dir );
	    	 _localEnvList.insertFront(this);
	    	 
	    	 return le;
	    	  
	    }

	    public Object tryMoveFwd(final AFish fish,
	                             final ILambda blockedCmd,
	                             final ILambda openCmd) {

	   // tryMoveFwd to an empty location and we call openCmd, which passes
	   // a lambda which will change the position of this particular
	   // fish. We record this ILambda so we can deactivate
	   // this command later.

	      final LocalEnvironment newLocalEnv = (LocalEnvironment)
	        makeMoveFwdLocalEnv();

	      // A fresh probe is empty and runs the open path; a listed env found at the point is
	      // non-empty and runs the blocked path.
	      return newLocalEnv.execute(new ILocalEnvVisitor() {

	                              public Object emptyCase(ILocalEnv host, Object param) {

	                                // This is built only on the empty path, where newLocalEnv is a
	                                // fresh env at the neighbour point that shares this env's
	                                // Direction object.
	                                ILambda moveLambda = 
	                                  new DeactivatableLambda(new MoveLambda(newLocalEnv));

	                                // Recording the lambda lets deactivateMoveLambdas disable it
	                                // together with the other pending moves and breeds.
	                                _moveLambdas.insertFront(moveLambda);

	                                // Whatever openCmd returns becomes the result of tryMoveFwd;
	                                // the blocked path likewise returns blockedCmd's result.
	                                return openCmd.apply(moveLambda);
	                              }

	                              public Object nonEmptyCase(ILocalEnv host, Object param) {

	                                return blockedCmd.apply(null);
	                              }

	                            }, 
	                            null);


	    }

	 
	  /**
	   * Holds the target place and, when applied, moves the enclosing env there.
	   */
	  private class MoveLambda implements ILambda {

	              private Location _newLoc;
	              private Direction _newDir;

	              public MoveLambda(LocalEnvironment le) {

	                // Copies are taken now, so a turn made before apply is replaced by the
	                // direction held at this moment.
	                _newLoc = new Location(le._loc.getX(), le._loc.getY());
	                _newDir = new Direction(le._dir);

	              }

	              public Object apply(Object param) {

	                // The list holds this env object itself, so changing its fields relocates the
	                // fish for later lookups without any list update.
	                LocalEnvironment.this._loc = _newLoc;
	                LocalEnvironment.this._dir = _newDir;

	                // After one move runs, the recorded lambdas are deactivated; the deactivation
	                // test shows that a deactivated move leaves the fish where it was.
	                deactivateMoveLambdas();

	                return null;
	              }
	  }

	    public Object tryBreedFwd(final AFish fish,
	                              final ILambda blockedCmd,
	                              final ILambda openCmd) {

	   // tryBreedFwd to an empty location and we call openCmd, which is passed
	   // a breed lambda that places a new fish in front of this one.
	   // As with the moving fish, we record this lambda so we can
	   // deactivate this command later.
	  	  
	      final LocalEnvironment newLocalEnv = (LocalEnvironment)
	        makeLocalEnv(_loc.getNeighbor(_dir),
	        			new Direction());
	      
	      return newLocalEnv.execute(new ILocalEnvVisitor() {

                           public Object emptyCase(ILocalEnv host, Object param) {

                              ILambda breedLambda = 
                                new DeactivatableLambda(new BreedLambda(fish,
                                                                        newLocalEnv));

                              // Breed lambdas go into the same list as moves, so one deactivation
                              // covers both.
                              _moveLambdas.insertFront(breedLambda);

                              return openCmd.apply(breedLambda);
                            }

                            public Object nonEmptyCase(ILocalEnv host, Object param) {

                              return blockedCmd.apply(null);
                            }

                          }, 
                          null);

	    }


	    public void drawFish(AFish fish, Graphics2D g, Component comp) {

	      double centerX = _loc.getX();
	      double centerY = _loc.getY();

	      // The transform is saved and then restored after painting, so the next fish isn't drawn
	      // relative to this one's position and rotation.
	      AffineTransform oldTransform = g.getTransform();

	      g.translate(centerX, centerY);
	      _dir.rotateGraphics(g);

	      fish.paint(g, comp);

	      g.setTransform(oldTransform);
	    }

	    public void turnRight(AFish fish, double radians) {
	      // The fish argument is ignored; only this env's direction turns.
	      _dir.turnRight(radians);
	    }

	    /**
	     * The fish argument is not consulted; this env is what gets removed, and the fish in it
	     * is taken out of the engine.
	     */
	    public void removeFish(AFish fish) {
	      NoGridEnv.this.removeFish(this);
	      _cmdFactory.makeDeleteCmd(this).apply(null);
	    }

	    public Object execute(ILocalEnvVisitor visitor, Object param) {
	      // The state picks the visitor case; setState switches it.
	      return _state.execute(this, visitor, param);
	    }

	    public String toString() {
	      return _loc.toString() + " " + _dir.toString();
	    }

	    public void setState(ILocalEnvState state) {
	      _state = state;
	    }
	  }
	  

	public ILambda getToolTipText(final Point2D.Double p) {
		// The probe is the listed env whose square holds p, or a new empty one.
		final LocalEnvironment l = (LocalEnvironment)makeLocalEnv(p);
		return (ILambda)l.execute(new ILocalEnvVisitor() {

			public Object emptyCase(ILocalEnv host, Object param) {
				// The returned lambda only formats text when applied, from p's coordinates.
				return new ILambda() {
					public Object apply(Object param) {
						return "(" + p.x + "," + p.y + ") is empty";
					}
				};
			}

			public Object nonEmptyCase(ILocalEnv host, Object param) {
				return new ILambda() {

					String _fishName;
					ILocalEnv _localEnv;

					public Object apply(Object param) {

						// The name is reset on each apply, but _localEnv keeps the value from any
						// earlier match.
						_fishName = "";

						// find the fish whose square contains the point
						_cmdFactory.makeNotifyCmd(new ILambda() {
							public Object apply(Object param) {
								// The notify command is expected to call this once per fish with a
								// FishApplyParams; a different argument makes the cast throw.
								FishApplyParams fap = (FishApplyParams) param;
								LocalEnvironment lenv = (LocalEnvironment)fap.localEnv();
								// Tests whether each fish's own square holds the probe's location,
								// so when several fish match, the last one visited wins.
								if (lenv.location().inSquare(
										l.location(),
										lenv.direction(), 
										1.0)) {
												
									_fishName = fap.fish().toString();
									_localEnv = fap.localEnv();
								}
								return null;
							}
						}).apply(null);

						return _fishName + " at " + _localEnv;
					}
				};
			}
		}, null);
	}

	/**
	 * Tests of the edit commands, with a command factory that hands back fixed lambdas.
	 */
	public static class Test_NoGridEnv extends TestCase {
		/**
		 * These are shared by every test, and TestCmdFactory returns them, so results can be
		 * compared as plain strings.
		 */
		private static final ILambda _notifyCmd = new NotifyCmdLambda();
		private static final ILambda _deleteCmd = new DeleteCmdLambda();
		private static final ILambda _addCmd = new AddCmdLambda();

		static ILambda notifyCmd() { return _notifyCmd; }
		static ILambda deleteCmd() { return _deleteCmd; }
		static ILambda addCmd() { return _addCmd; }

		public void testEditEmptyGivesAddCmd() {
			NoGridEnv env = new NoGridEnv(new TestCmdFactory(this), 24, OCEAN_BLUE);
			// The point is empty in a new environment, so the edit yields the add command.
			assertEquals("addCmd", env.makeEditCmd(new Point2D.Double(0.3, -2.2), new RedFishFactory(this), 1).apply(null));
		}

		public void testEditOccupiedTurnsThenFullTurnGivesDeleteCmd() {
			NoGridEnv env = new NoGridEnv(new TestCmdFactory(this), 24, OCEAN_BLUE);
			IFishFactory fishFactory = new RedFishFactory(this);
			Point2D.Double p = new Point2D.Double(0.3, -2.2);
			// The first edit places a fish; the later edits then turn it.
			env.makeEditCmd(p, fishFactory, 1);
			// 23 more turns of 15° reach 345° without wrapping, so each returns the no-op
			// singleton.
			for (int i = 1; i < 24; i++) {
				assertSame(NoOpLambda.instance(), env.makeEditCmd(p, fishFactory, 1));
			}
			// The 24th turn wraps the angle back to about 0°, so the fish is deleted.
			assertEquals("deleteCmd", env.makeEditCmd(p, fishFactory, 1).apply(null));
			// With the fish gone, the same point reads as empty and the edit adds again.
			assertEquals("addCmd", env.makeEditCmd(p, fishFactory, 1).apply(null));
		}
	}

	/**
	 * Tests of the local environments' moves and breeds.
	 */
	public static class Test_NoGridEnv_LocalEnv extends TestCase {
		/**
		 * Thrown by a visitor to show that the expected case ran.
		 */
		public static class SuccessException extends RuntimeException {
		}

		/**
		 * Shared by every test and returned by LocalEnvTestCmdFactory, so factory commands yield
		 * fixed strings.
		 */
		private static final ILambda _notifyCmd = new LocalEnvNotifyCmdLambda();
		private static final ILambda _deleteCmd = new LocalEnvDeleteCmdLambda();
		private static final ILambda _addCmd = new LocalEnvAddCmdLambda();

		static ILambda notifyCmd() { return _notifyCmd; }
		static ILambda deleteCmd() { return _deleteCmd; }
		static ILambda addCmd() { return _addCmd; }

		private NoGridEnv _env;
		/** a fish at (0, 0), facing north */
		private AFish _fish;

		protected void setUp() {
			// Each test gets a new environment with one fish at (0, 0) facing up.
			_env = new NoGridEnv(new LocalEnvTestCmdFactory(this), 24, OCEAN_BLUE);
			_fish = addFish(0, 0);
		}

		private AFish addFish(double x, double y) {
			AFish fish = new GenericFish(Color.RED);
			// The point lookup returns a fresh env for an unoccupied point, which addFish then
			// registers.
			_env.addFish(_env.makeLocalEnv(new Point2D.Double(x, y)), fish);
			return fish;
		}

		/**
		 * Asserts that the visitor, which throws SuccessException on the expected case, gets it at
		 * the given place.
		 */
		private void assertCase(double x, double y, ILocalEnvVisitor visitor) {
			try {
				// Returning normally reaches fail, and the AssertionFailedError it throws is not
				// caught here.
				_env.makeLocalEnv(new Point2D.Double(x, y)).execute(visitor, null);
				fail("the visitor's expected case did not run");
			} catch (SuccessException e) {
			}
		}

		public void testMoveOpen() {
			// (0, -1) is free, so AssertMoveLambda's 123 comes back and the fish stays, since the
			// lambda was not applied.
			assertEquals(new Integer(123), _fish.tryMoveFwd(new OpenFailLambda(this), new AssertMoveLambda(this)));
		}

		public void testMoveBlockedByFish() {
			// The lookup point (0, -1) is (-0.2, 0.1) from the new fish: forward distance 0.1 and
			// right 0.2, both within 0.5, so the move is blocked.
			addFish(0.2, -1.1);
			assertEquals(new Integer(456), _fish.tryMoveFwd(new FixedValue456Lambda(this), new BlockedFailLambda(this)));
		}

		public void testMoveLambdaMoves() {
			// AssertMoveApplyLambda applies the move, so afterwards (0, -1) is occupied and (0, 0)
			// is free.
			assertEquals(new Integer(111), _fish.tryMoveFwd(new OpenFailLambdaB(this), new AssertMoveApplyLambda(this)));
			assertCase(0, -1, new ExpectNonEmptyVisitor(this));
			assertCase(0, 0, new ExpectEmptyVisitor(this));
		}

		public void testDeactivatedMoveLambdaDoesNothing() {
			LinkedList lambdas = new LinkedList();
			// The captured move is kept for later; the second argument records it instead of
			// applying it.
			_fish.tryMoveFwd(new OpenFailLambdaC(this), new AddToListLambda(this, lambdas));
			// Deactivation happens before the captured move is applied.
			_env.deactivateMoveLambdas();
			((ILambda)lambdas.getFirst()).apply(null);
			// The fish is still at (0, 0), so the deactivated move had no effect.
			assertCase(0, 0, new ExpectNonEmptyVisitorB(this));
			assertCase(0, -1, new ExpectEmptyVisitorB(this));
		}

		public void testBreedOpen() {
			// The neighbour is free, and the breed lambda is checked but not applied.
			assertEquals(new Integer(123), _fish.tryBreedFwd(new OpenFailLambdaD(this), new AssertBreedLambda(this)));
		}

		public void testBreedBlockedByFish() {
			// A fish exactly on the neighbour point (0, -1) blocks the breed.
			addFish(0, -1);
			assertEquals(new Integer(456), _fish.tryBreedFwd(new FixedValue456LambdaB(this), new BlockedFailLambdaB(this)));
		}

		public void testBreedLambdaPlacesFish() {
			// Applying the breed fills (0, -1), and the parent still holds (0, 0).
			assertEquals(new Integer(123), _fish.tryBreedFwd(new OpenFailLambdaE(this), new AssertBreedApplyLambda(this)));
			assertCase(0, -1, new ExpectNonEmptyVisitorC(this));
			assertCase(0, 0, new ExpectNonEmptyVisitorD(this));
		}
	}
}
