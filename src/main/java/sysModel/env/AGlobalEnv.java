package sysModel.env;

import controller.IScrollAdapter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.PrintWriter;

import lrs.LRStruct;
import lrs.visitor.Apply;
import lrs.visitor.Clear;

import model.ILambda;

import sysModel.ICmdFactory;
import sysModel.fish.AFish;
import sysModel.fish.IFishFactory;
import sysModel.parser.Lexer;

/**
 * Abstract superclass for the environment (the
 * structure that contains everything).
 */
public abstract class AGlobalEnv {
  //***********************************************************************
  //  CONSTANTS
  //***********************************************************************

  /**
   * the visitor to the local environment
   */
  public static interface ILocalEnvVisitor {
    /**
     * case for an empty local environment
     */
    public Object emptyCase(ILocalEnv e, Object params);
    /**
     * case for a local environment that contains a fish
     */
    public Object nonEmptyCase(ILocalEnv e, Object param);
  }

  //***********************************************************************
  //  INNER CLASS
  //***********************************************************************

  /**
   * the wrapper (lambda expression) for a breed command.
   */
  protected class BreedLambda implements ILambda {
    /** the fish that is to be copied */
    private final AFish _fish;
    /** the new local environment */
    private final ILocalEnv _newLocalEnv;

    /**
     * Construct an instance of this object with the given values
     * @param fish AFish
     * @param newLocalEnv ILocalEnv
     */
    public BreedLambda(AFish fish, ILocalEnv newLocalEnv) {
      this._fish = fish;
      this._newLocalEnv = newLocalEnv;
    }

    /**
     * See ILambda.
     * @param param Object
     * @return Object
     */
    public Object apply(Object param) {
      // The clone goes into the target location and joins the engine through the add command.
      // Clearing all breed lambdas afterwards means only one breed offer can be taken.
      AFish clone = (AFish) _fish.clone();
      addFish(_newLocalEnv, clone).apply(null);
      deactivateBreedLambdas();
      return null;
    }
  }

  /**
   * the default color of the simulation space
   */
  protected static final Color OCEAN_BLUE = new Color(75, 75, 255);

  //***********************************************************************
  //  INSTANCE VARIABLES
  //***********************************************************************

  /**
   * the list of DeactivatableLambda objects that are available
   * for fish to move onto
   */
  protected LRStruct _moveLambdas;

  /**
   * the list of DeactivatableLambda objects that are available to
   * fish that multiply
   */
  protected LRStruct _breedLambdas;

  /**
   * the command factory
   */
  protected ICmdFactory _cmdFactory;

  /**
   * the color scheme for the background
   */
  protected Color _waterColor = OCEAN_BLUE;

  //***********************************************************************
  //  METHODS
  //***********************************************************************

  /**
   * Construct an instance of this environment with the given command
   * factory.
   * @param cmdFactory Factory
   */
  public AGlobalEnv(final ICmdFactory cmdFactory) {
    this._breedLambdas = new LRStruct();
    this._moveLambdas = new LRStruct();
    this._cmdFactory = cmdFactory;
  }

  /**
   * deactivates all move lambda expressions
   */
  protected void deactivateMoveLambdas() {
    // Each pending move lambda is deactivated before the list is emptied. Clearing first would
    // leave nothing to deactivate, so stale lambdas held elsewhere would stay live.
    this._moveLambdas.execute(Apply.Singleton, new ILambda() {
      public Object apply(Object param) {
        DeactivatableLambda cmd = (DeactivatableLambda) param;
        cmd.deactivate();
        return null;
      }
    });
    this._moveLambdas.execute(Clear.Singleton, null);
  }

  /**
   * deactivates all breed lambda expressions
   */
  protected void deactivateBreedLambdas() {
    // Same deactivate-then-clear order as for move lambdas.
    this._breedLambdas.execute(Apply.Singleton, new ILambda() {
      public Object apply(final Object param) {
        DeactivatableLambda cmd = (DeactivatableLambda) param;
        cmd.deactivate();
        return null;
      }
    });
    this._breedLambdas.execute(Clear.Singleton, null);
  }

  /**
   * Returns a lambda that performs the act of adding a fish (or modifying its
   * state) to the given position.
   * The caller is responsible for calling "apply" on this returned object.
   * @param p Point2D.Double
   * @param fishFactory IFishFactory
   * @param button int
   * @return ILambda
   */
   public ILambda makeEditCmd(final Point2D.Double p,
                              final IFishFactory fishFactory,
                              final int button) {
    // An empty location gets a new fish from the factory, and the add command is returned. An
    // occupied one is handed to the subclass's editFish.
    final ILocalEnv localEnv = makeLocalEnv(p);
    return (ILambda) localEnv.execute(
        new ILocalEnvVisitor() {
      public Object emptyCase(ILocalEnv host, Object param) {
        return addFish(localEnv, fishFactory.createFish());
      }

      public Object nonEmptyCase(ILocalEnv host, Object param) {
        return editFish(host, fishFactory, button);
      }
    }, null);
  }


  /**
   * creates a lambda expression that edits this fish
   * @param host ILocalEnv
   * @param fishFactory IFishFactory
   * @param mouseButton int
   * @return ILambda
   */
  protected abstract ILambda
    editFish(ILocalEnv host, IFishFactory fishFactory, int mouseButton);

  /**
   * Hook for the subclass to record the fish at this location in its own storage.
   */
  protected abstract void addFishToInternalData(ILocalEnv localEnv, AFish fish);

  /**
   * adds a fish to the location in the environment
   * @param localEnv ILocalEnv
   * @param fish AFish
   * @return ILambda
   */
  protected ILambda addFish(ILocalEnv localEnv, AFish fish) {
    // The location is marked non-empty before the fish is attached and stored. The returned add
    // command must still be applied to register the fish with the engine.
    localEnv.setState(NonEmptyLocalEnvState.Singleton);
    fish.setLocalEnvironment(localEnv);
    addFishToInternalData(localEnv, fish);
    return _cmdFactory.makeAddCmd(fish);
  }

  /**
   * Hook for the subclass to forget whatever fish it stored at this location.
   */
  protected abstract void removeFishFromInternalData(ILocalEnv localEnv);

  /**
   * removes the fish from the specified location
   * @param localEnv ILocalEnv
   */
  protected void removeFish(ILocalEnv localEnv) {
    // This does not unregister the fish from the engine. A delete command has to do that.
    localEnv.setState(EmptyLocalEnvState.Singleton);
    this.removeFishFromInternalData(localEnv);
  }

  /**
   * draws the background and returns a lambda that draws the fish.
   * @param g2 Graphics2D
   * @param comp Component
   * @param p1 Point2D.Double
   * @param p2 Point2D.Double
   * @return ILambda
   */
  public ILambda makeDrawCmd(final Graphics2D g2, final Component comp,
                             final Point2D.Double p1, final Point2D.Double p2) {
    // The background is drawn right away. Fish are drawn only when the returned lambda is
    // broadcast.
    drawBackground(g2, p1, p2);
    return _cmdFactory.makeNotifyCmd(new ILambda() {
      public Object apply(Object params) {
        // Save and restore the transform so each fish's translation does not pile up across
        // observers. With p1 = (3.7, 2.2) each fish is drawn shifted by (-3, -2).
        AffineTransform oldTransform = g2.getTransform();
        g2.translate( -(int) Math.floor(p1.x), -(int) Math.floor(p1.y));
        ( (FishApplyParams) params).fish().draw(g2, comp);
        g2.setTransform(oldTransform);
        return null;
      }
    });
  }

  /**
   * draws the background of the entire environment.
   * @param g2 Graphics2D
   * @param p1 Point2D.Double
   * @param p2 Point2D.Double
   */
  protected void drawBackground(Graphics2D g2,
                                final Point2D.Double p1,
                                final Point2D.Double p2) {
    g2.setColor(_waterColor);
    // One grid line per unit of the visible span. With p1 = (0, 0) and p2 = (10, 5), the lines run
    // at y = 0..5 and x = 0..10.
    g2.fillRect(0, 0, (int) (p2.x - p1.x), (int) (p2.y - p1.y));
    g2.setColor(Color.black);
    for (int y = 0; y <= p2.y - p1.y; y++) {
      g2.drawLine(0, y, (int) (p2.x - p1.x), y);
    }
    for (int x = 0; x <= p2.x - p1.x; x++) {
      g2.drawLine(x, 0, x, (int) (p2.y - p1.y));
    }
  }

  /**
   * creates a lambda expression for the upcoming step in the
   * simulation.
   *
   * @return ILambda
   */
  public ILambda makeStepCmd() {
    return _cmdFactory.makeNotifyCmd(new ILambda() {
      /**
       * Apply this lambda expression in order to make a step in the simulation
       * @param params Object
       * @return Object
       */
      public Object apply(Object params) {
        // Offers made during the previous fish's turn are withdrawn before this fish acts, so no
        // fish can use another's move or breed lambdas.
        deactivateBreedLambdas();
        deactivateMoveLambdas();
        ( (FishApplyParams) params).fish().act();
        return null;
      }
    });

  }

  /**
   * prints the appropriate fish to the given stream
   * @param pw PrintWriter
   * @return ILambda
   */
  public ILambda save(final PrintWriter pw) {
    // The header is written now. The lambda prints whatever argument each observer passes to it.
    printHeader(pw);
    return _cmdFactory.makeNotifyCmd(new ILambda() {
      public Object apply(Object param) {
        pw.println(param);
        return null;
      }
    });
  }

  /**
   * Parse the lexed stream and return an instance.
   * @param l Lexer
   * @return AGlobalEnv
   */
  public AGlobalEnv parse(Lexer l) {
    // Called on any instance. parseEnvironment builds a fresh environment, and the fish are parsed
    // into that one, not into this.
    AGlobalEnv env = parseEnvironment(l);
    env.parseFish(l);
    return env;
  }

  /**
   * abstract factory method
   * @param l Lexer
   * @return AGlobalEnv
   */
  protected abstract AGlobalEnv parseEnvironment(Lexer l);

  /**
   * parse the fish items for intialization.
   * @param l Lexer
   */
  protected abstract void parseFish(Lexer l);

  /**
   * Factory method
   * @param p Double
   * @return ILocalEnv
   */
  protected abstract ILocalEnv makeLocalEnv(Point2D.Double p);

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
   * Get the tool tip text of the given position.
   * @param p Double
   * @return ILambda
   */
  public abstract ILambda getToolTipText(Point2D.Double p);

}
