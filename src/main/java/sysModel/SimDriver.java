package sysModel;

import controller.IEditAdapter;
import controller.IScrollAdapter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.Timer;

import model.ILambda;

import sysModel.env.AEnvFactory;
import sysModel.env.AGlobalEnv;
import sysModel.env.FishApplyParams;
import sysModel.env.ILocalEnv;
import sysModel.env.NullEnv;
import sysModel.fish.AFish;
import sysModel.fish.DynamicFishFactory;
import sysModel.parser.Parser;
import sysModel.parser.ParserException;

/**
 * A simple driver for the simulation graphics.
 */
public class SimDriver {
  //**************************************************************************
  //  INSTANCE VARIABLES
  //**************************************************************************

  /**
   * the current environment
   */
  private AGlobalEnv _env;

  /**
   * the simulation engine
   */
  private SimEngine _simEngine;

  //helper commands
  /**
   * the lambda to execute when new seed fish are planted
   */
  private ILambda _seedCommand;
  /**
   * the lambda to execute at the start of this simulation
   */
  private ILambda _startCommand;
  /**
   * the lambda to execute at each iteration of this simulation
   */
  private ILambda _iterationCommand;

  // GUI stuff
  /**
   * the speed of the simulation
   */
  private int _simulationSpeed;

  /**
   * the timer to keep the simulation running
   */
  private Timer _timer;

  /**
   * the edit adapter
   */
  private IEditAdapter _editAdapter = null;

  //  ******************************************************************
  //  INNER CLASSES
  //  ******************************************************************

  /**
   * the command factory
   */
  private ICmdFactory _cmdFactory =
      new ICmdFactory() {
        /**
         * @see sysModel.ICmdFactory#makeNotifyCmd(ILambda)
         */
        public ILambda makeNotifyCmd(final ILambda lambda) {
          // The returned lambda ignores its own argument and broadcasts the wrapped lambda to
          // every observer in the engine.
          return new ILambda() {
            public Object apply(Object params) {
              _simEngine.notify(lambda);
              return null;

            }
          };
        }

        /**
         * @see sysModel.ICmdFactory#makeDeleteCmd(ILocalEnv)
         */
        public ILambda makeDeleteCmd(final ILocalEnv env) {
          return makeNotifyCmd(
              new ILambda() {
                public Object apply(Object params) {
                  FishApplyParams fap = (FishApplyParams) params;
                  // Every observer receives this broadcast. Only the fish whose local environment
                  // is this very object (identity, not equality) is removed from the engine.
                  if (fap.localEnv() == env)
                    _simEngine.delete(fap.fish());
                  return null;
                }
              });
        }

        /**
         * @see sysModel.ICmdFactory#makeAddCmd(AFish)
         */
        public ILambda makeAddCmd(final AFish fish) {
          // Registers the fish as an engine observer directly when applied. It is not broadcast,
          // so no other fish sees it.
          return new ILambda() {
            public Object apply(Object params) {
              _simEngine.add(fish);
              return null;
            }
          };
        }
      };

  //  *****************************************************************
  //  METHODS
  //  *****************************************************************

  /**
   * Constructs this simulation driver.
   */
  public SimDriver() {
    // Starts with a null environment and no-op commands so that step, draw and the callbacks can
    // run before any environment is loaded.
    this._env = NullEnv.instance();
    this._simEngine = new SimEngine();
    this._seedCommand = NoOpLambda.instance();
    this._startCommand = NoOpLambda.instance();
    this._iterationCommand = NoOpLambda.instance();
  }

  /*
   * accessor
   */
  public ICmdFactory getCmdFactory() {
    return _cmdFactory;
  }

  /**
   * whenever the GUI is created, these listeners will be set appropriately.
   */
  public void setAdapters(IEditAdapter ea) {
    this._editAdapter = ea;
  }

  /**
   * Loads the environment from the given file.
   * @param filename
   * @return true if parsing succeeded
   */
  public boolean loadEnvironment(String filename) {
    // Parsing applies each fish's add command and so registers the new fish as it goes. They join
    // a fresh engine, and the old one, with the old environment's fish, comes back if parsing fails.
    SimEngine oldEngine = _simEngine;
    try {
      _simEngine = new SimEngine();
      this._env = Parser.parse(filename, _cmdFactory);
      // Seed fish are planted only after the new environment is in place.
      this._seedCommand.apply(null);
      return true;
    } catch (ParserException e) {
      _simEngine = oldEngine;
      System.out.println(e);
      return false;
    }
  }

  /**
   * Saves the environment to the given file.
   * @param filename
   * @return true if writing succeeded
   */
  public boolean saveEnvironment(String filename) {
    try {
      PrintWriter pw = new PrintWriter(new FileWriter(filename));
      // The header is printed now. The returned lambda is a notify command that has each fish
      // written once, so it must run before the writer is closed.
      ILambda lambda = _env.save(pw);
      lambda.apply(null);
      pw.close();
      return true;
    } catch (IOException e) {
      // Only opening the file can fail here. PrintWriter records later write errors instead of
      // throwing them.
      return false;
    }
  }

  /**
   * Replaces the environment with one made by the given factory.
   * @param factory
   * @return true
   */
  public boolean createEnvironment(AEnvFactory factory) {
    // The factory builds the environment first, then the old fish are dropped and seeding runs.
    // Always returns true.
    this._env = factory.create();
    this._simEngine.clear();
    this._seedCommand.apply(null);
    return true;
  }

  /**
   * set the command for new seed fish
   */
  public void setSeedLambda(final ILambda seedCmd) {
    this._seedCommand = seedCmd;
  }

  /**
   * Performs one step of the simulation.
   */
  public void step() {
    ILambda lambda = _env.makeStepCmd();
    // The step lambda is a notify command, so every fish acts once. The driver passed in is
    // ignored.
    lambda.apply(this);
  }

  /**
   * Starts the timer that steps the simulation.
   */
  public void start() {
    // A timer already running is stopped first, so that Stop always reaches the only one.
    stop();
    _startCommand.apply(null);
    // The delay is in milliseconds, taken from the last setSpeed call. Swing fires this listener
    // on the event dispatch thread.
    _timer = new Timer(_simulationSpeed,
                                         new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        step();
        _iterationCommand.apply(null);
      }
    });
    _timer.start();
  }

  /**
   * Stops the simulation timer.
   */
  public void stop() {
    // A no-op if the simulation was never started.
    if (_timer != null)
      _timer.stop();
  }

  /**
   * Sets the delay between simulation steps.
   * @param speed
   */
  public void setSpeed(int speed) {
    // Stored for the next start and also applied to a timer that is already running.
    this._simulationSpeed = speed;
    if (_timer != null)
      _timer.setDelay(speed);
  }

  /**
   * set the command for the start of the simulation
   */
  public void setStartLambda(ILambda startCmd) {
     this._startCommand = startCmd;
   }

  /**
   * set the command for the end of each iteration of the simulation
   */
  public void setIterationLambda(ILambda itCmd) {
    this._iterationCommand = itCmd;
  }

  /**
   * Draws the environment and its fish.
   * @param g
   * @param comp
   * @param p1
   * @param p2
   */
  public void draw(Graphics2D g, Component comp, Point2D.Double p1, Point2D.Double p2) {
    ILambda lambda = _env.makeDrawCmd(g, comp, p1, p2);
    lambda.apply(this);
  }

  /**
   * Edits the environment at the given position.
   * @param p
   * @param button
   */
  public void edit(Point2D.Double p, int button) {
    // Requires setAdapters to have been called first, since _editAdapter is null until then.
    DynamicFishFactory factory =
        new DynamicFishFactory(_editAdapter.getCurrentFish(),
                               _editAdapter.getCurrentColor());
    ILambda lambda = _env.makeEditCmd(p, factory, button);
    lambda.apply(this);
  }

  /**
   * Scrolls the view back to the home position.
   * @param sa
   */
  public void returnHome(IScrollAdapter sa) {
    this._env.returnHome(sa);
  }

  /*
   * accessor
   */

  public Dimension getDisplaySize() {
    return this._env.getDisplaySize();
  }

  public Point2D.Double getViewPosition(Point2D.Double pos) {
    return _env.getViewPosition(pos);
  }

  public Point2D.Double getPanDelta(Point2D.Double delta) {
    return _env.getPanDelta(delta);
  }

  public String getToolTipText(Point2D.Double p) {
    // The tool tip lambda is applied here and must return a String.
    return (String) _env.getToolTipText(p).apply(this);
  }

}
