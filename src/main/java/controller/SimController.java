/*
 * Builds the main window's content and starts the program: a scroll pane whose DisplayViewport
 * shows a DisplayPanel, a toolbar row above it and an editor row below, all working on one
 * SimDriver. The display reaches the driver only through the IDisplayAdapter and IEnvAdapter
 * fields. The driver reaches back through the IEditAdapter, the iteration and seed lambdas and the
 * IScrollAdapter passed to returnHome. The adapters read _viewport and _displayPanel only when
 * called, and the constructor sets both before it hands the lambdas to the driver.
 */
package controller;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Point2D;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import model.ILambda;

import sysModel.SimDriver;
import sysModel.env.AEnvFactory;
import sysModel.env.BoundedEnv;
import sysModel.env.NoGridEnv;
import sysModel.env.NullEnv;

import view.DisplayPanel;
import view.DisplayViewport;

/**
 * The program's start: the main window's content, which creates the simulation driver and the
 * display and joins them through the adapters.
 */
public class SimController extends JPanel {
  /** the milliseconds between steps until the user sets another speed */
  private static final int DEFAULT_SPEED = 200;

  /**
   * Must stay above _envFactories, whose initializer calls _driver.getCmdFactory(); field
   * initializers run from top to bottom.
   */
  SimDriver _driver = new SimDriver();
  JScrollPane _scrollPane = new JScrollPane();
  /**
   * Both are made in the constructor because both take adapter fields declared further down; the
   * adapters use them only when called, after construction.
   */
  DisplayViewport _viewport;
  DisplayPanel _displayPanel;
  /** the settings panels that New offers */
  AEnvFactory[] _envFactories = {
    new BoundedEnv(_driver.getCmdFactory()).makeEnvFactory(),
    new NoGridEnv(_driver.getCmdFactory()).makeEnvFactory(),
    NullEnv.instance().makeEnvFactory()};
  /** the class name of the fish that an edit adds */
  JTextField _fishField = new JTextField("model.fish.GenericFish", 20);
  /** the colour of the fish that an edit adds */
  Color _fishColor = Color.ORANGE;
  /**
   * Its item listener in the constructor turns the panel's mouse adapter on when the button is
   * selected and off when it is not.
   */
  JToggleButton _editButton = new JToggleButton("Edit");

  /**
   * the display's view of the simulation
   */
  private IDisplayAdapter _displayAdapter = new IDisplayAdapter() {
    // Each method hands the request straight to the driver, so the display draws whatever
    // environment the driver holds at the time.
    public Dimension getDisplaySize() {
      return _driver.getDisplaySize();
    }

    public void draw(Graphics2D g, Component comp, Point2D.Double p1, Point2D.Double p2) {
      _driver.draw(g, comp, p1, p2);
    }

    public Point2D.Double getViewPosition(Point2D.Double pos) {
      return _driver.getViewPosition(pos);
    }

    public Point2D.Double getPanDelta(Point2D.Double delta) {
      return _driver.getPanDelta(delta);
    }
  };

  /**
   * the display's clicks and hovers, passed on to the environment
   */
  private IEnvAdapter _envAdapter = new IEnvAdapter() {
    // Repaints right after the edit so the change shows without waiting for a step.
    public void edit(Point2D.Double p, int button) {
      _driver.edit(p, button);
      _displayPanel.repaint();
    }

    public String getToolTipText(Point2D.Double p) {
      return _driver.getToolTipText(p);
    }
  };

  /**
   * lets the environment put the view back home
   */
  IScrollAdapter _scrollAdapter = new IScrollAdapter() {
    public void setCorner(int x, int y) {
      // Turns cell coordinates into pixels at the current zoom: at a cell size of 32, cell (2, 3)
      // puts the corner at pixel (64, 96).
      int cellSize = _displayPanel.getCellSize();
      _viewport.oldSetViewPosition(new Point(x * cellSize, y * cellSize));
    }

    public void resetScrolling() {
      // Clears the panel's pan before resetting the viewport; the seed lambda runs this same pair
      // before a new environment is laid out.
      _displayPanel.resetPan();
      _viewport.resetViewport();
    }
  };

  public SimController() {
    super(new BorderLayout());
    // The viewport goes into the scroll pane before the panel becomes its view, so the panel sits
    // inside this DisplayViewport.
    _viewport = new DisplayViewport(_scrollPane, _displayAdapter);
    _scrollPane.setViewport(_viewport);
    _displayPanel = new DisplayPanel(_displayAdapter, _envAdapter);
    _viewport.setView(_displayPanel);
    add(_scrollPane, BorderLayout.CENTER);

    // Both values are read at each call, so a class name typed later or a colour chosen later
    // applies to the next edit; trimming keeps stray spaces out of the class name.
    _driver.setAdapters(new IEditAdapter() {
      public String getCurrentFish() {
        return _fishField.getText().trim();
      }

      public Color getCurrentColor() {
        return _fishColor;
      }
    });
    // Repaints the display each time the driver applies this lambda; the argument is ignored.
    _driver.setIterationLambda(new ILambda() {
      public Object apply(Object param) {
        _displayPanel.repaint();
        return null;
      }
    });
    _driver.setSeedLambda(new ILambda() {
      public Object apply(Object param) {
        // Restart panning for the new environment and lay the panel out at its size, then go
        // home; the origin tip, shown while laying out, is brought up to date.
        _scrollAdapter.resetScrolling();
        _displayPanel.revalidate();
        _scrollPane.validate();
        _driver.returnHome(_scrollAdapter);
        _viewport.showOriginTip();
        _displayPanel.repaint();
        return null;
      }
    });
    _driver.setSpeed(DEFAULT_SPEED);

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    buttons.add(button("New", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        newEnvironment();
      }
    }));
    buttons.add(button("Open", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser(".");
        // The message appears only when a file was chosen and loadEnvironment returned false;
        // cancelling the dialog skips the load altogether.
        if (chooser.showOpenDialog(SimController.this) == JFileChooser.APPROVE_OPTION
            && !_driver.loadEnvironment(chooser.getSelectedFile().getPath())) {
          JOptionPane.showMessageDialog(SimController.this,
              "Cannot open " + chooser.getSelectedFile() + ": not a readable environment file.");
        }
      }
    }));
    buttons.add(button("Save", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser(".");
        if (chooser.showSaveDialog(SimController.this) == JFileChooser.APPROVE_OPTION
            && !_driver.saveEnvironment(chooser.getSelectedFile().getPath())) {
          JOptionPane.showMessageDialog(SimController.this,
              "Cannot save to " + chooser.getSelectedFile() + ".");
        }
      }
    }));
    buttons.add(button("Step", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        _driver.step();
        _displayPanel.repaint();
      }
    }));
    buttons.add(button("Start", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        _driver.start();
      }
    }));
    buttons.add(button("Stop", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        _driver.stop();
      }
    }));
    buttons.add(new JLabel("ms/step:"));
    // Milliseconds per step, from 10 to 10000 in steps of 50, starting at DEFAULT_SPEED; the model
    // holds Integers, which the cast in the listener relies on.
    final JSpinner speed = new JSpinner(new SpinnerNumberModel(DEFAULT_SPEED, 10, 10000, 50));
    speed.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        _driver.setSpeed(((Integer) speed.getValue()).intValue());
      }
    });
    buttons.add(speed);
    buttons.add(button("Zoom in", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        _displayPanel.zoomIn();
      }
    }));
    buttons.add(button("Zoom out", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        _displayPanel.zoomOut();
      }
    }));
    buttons.add(button("Home", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Passes the scroll adapter so the environment can move the view itself, then repaints.
        _driver.returnHome(_scrollAdapter);
        _displayPanel.repaint();
      }
    }));
    add(buttons, BorderLayout.NORTH);

    JPanel editor = new JPanel(new FlowLayout(FlowLayout.LEFT));
    _editButton.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        // Only the SELECTED state turns the mouse adapter on, so three clicks on Edit leave it on:
        // on, off, on.
        _displayPanel.enableMouseAdapter(e.getStateChange() == ItemEvent.SELECTED);
      }
    });
    editor.add(_editButton);
    editor.add(new JLabel("fish class:"));
    editor.add(_fishField);
    final JButton colorButton = new JButton("Colour...");
    colorButton.setBackground(_fishColor);
    colorButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Color color = JColorChooser.showDialog(SimController.this, "Fish colour", _fishColor);
        // showDialog returns null when cancelled, which keeps the old colour and button
        // background.
        if (color != null) {
          _fishColor = color;
          colorButton.setBackground(color);
        }
      }
    });
    editor.add(colorButton);
    add(editor, BorderLayout.SOUTH);
  }

  /**
   * Makes a button with the given label and one action listener; each toolbar button is built
   * through it.
   */
  private static JButton button(String text, ActionListener listener) {
    JButton button = new JButton(text);
    button.addActionListener(listener);
    return button;
  }

  /**
   * Shows the environments' settings panels and makes the chosen environment.
   */
  private void newEnvironment() {
    JTabbedPane tabs = new JTabbedPane();
    // One tab per factory, in array order, so the selected tab's index is also the index of the
    // factory to use.
    for (int i = 0; i < _envFactories.length; i++) {
      JPanel tab = new JPanel(new BorderLayout());
      // Placing the settings panel at NORTH keeps it at its preferred height instead of stretching
      // it over the tab.
      tab.add(_envFactories[i], BorderLayout.NORTH);
      tabs.addTab(_envFactories[i].toString(), tab);
    }
    if (JOptionPane.showConfirmDialog(this, tabs, "New environment", JOptionPane.OK_CANCEL_OPTION,
                                      JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
      try {
        _driver.createEnvironment(_envFactories[tabs.getSelectedIndex()]);
      }
      catch (NumberFormatException e) {
        // A settings field that is not a whole number makes createEnvironment throw; the driver
        // keeps its old environment, as SimDriverTest shows.
        JOptionPane.showMessageDialog(this, "Not a whole number: " + e.getMessage());
      }
    }
  }

  public static void main(String[] args) {
    // Builds and shows the window on the event dispatch thread, where Swing components are meant
    // to be created.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        JFrame frame = new JFrame("Fish simulation");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setContentPane(new SimController());
        frame.pack();
        frame.setVisible(true);
      }
    });
  }
}
