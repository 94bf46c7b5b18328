/*
 * Keeps fish on a finite grid: _fieldMap holds, for each cell, either the shared EmptyField or a
 * NonEmptyField naming the LocalEnvironment there, and makeLocalEnv turns a location into that
 * occupant or a fresh one. tryMoveFwd and tryBreedFwd use that lookup to run either the blocked
 * command or the open command. An open step is handed to the open command as a
 * DeactivatableLambda, also stored in _moveLambdas; a move changes the grid when that lambda is
 * applied, not when it is offered. The nested tests drive editing, moving and breeding with fixed
 * lambdas.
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

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;

import junit.framework.TestCase;

import model.ILambda;
import model.fish.GenericFish;

import sysModel.ICmdFactory;
import sysModel.NoOpLambda;
import sysModel.fish.AFish;
import sysModel.fish.IFishFactory;
import sysModel.parser.DefaultTokenVisitor;
import sysModel.parser.Lexer;
import sysModel.parser.ParserException;

public class BoundedEnv extends ASquareEnv {
	
	public interface IFieldVisitor {
		Object emptyCase(EmptyField fld, Object arg);
		Object nonEmptyCase(NonEmptyField fld, Object arg);
	};
	
	
	public interface IField { 
		Object execute(IFieldVisitor vis, Object arg);
	};
	
	/**
	 * The private constructor makes Singleton the only instance, so every free cell shares it.
	 */
	public static class EmptyField implements IField {
		public static final EmptyField Singleton = new EmptyField();
		private EmptyField() {}
		public Object execute(IFieldVisitor vis, Object arg) {
			return vis.emptyCase(this, arg);
		}
	};
	
	public static class NonEmptyField implements IField {
		private LocalEnvironment _localEnv;
		public NonEmptyField(LocalEnvironment localEnv) { _localEnv = localEnv; } 
		public LocalEnvironment getLocalEnv() { return _localEnv; }
		public void setLocalEnv(LocalEnvironment localEnv) {_localEnv = localEnv; }
		public Object execute(IFieldVisitor vis, Object arg) {
			return vis.nonEmptyCase(this, arg);
		}
	};
	
	/**
	 * Whether an ILocalEnvVisitor sees this environment as empty or occupied comes from _state,
	 * not from _fieldMap; _state starts empty, so a fresh LocalEnvironment made for a free cell
	 * takes the emptyCase path.
	 */
	protected class LocalEnvironment implements ASquareEnv.ISquareLocalEnvironment {
		
		Location _loc;
		Direction _dir;
		
		ILocalEnvState _state = EmptyLocalEnvState.Singleton;
		
		private class MoveLambda implements ILambda {
			
			private Direction _newDir;
			private Location _newLoc;
			
			/**
			 * Captures the target's location and direction when the move is offered; apply later
			 * uses these stored values.
			 */
			public MoveLambda(LocalEnvironment le) {
				_newLoc = makeLocation(le._loc.getX(), le._loc.getY());
				_newDir = makeDirection(le._dir);								
			}
			
			/**
			 * Order matters: the old cell is cleared while _loc still names it, then _loc and _dir
			 * change, then the new cell is marked with the moving LocalEnvironment, not with the
			 * target used to build the lambda. For example, moving from (1, 1) to (1, 0) leaves
			 * [1][1] empty and [1][0] holding the mover. The closing deactivateMoveLambdas call is
			 * the one that testDeactivatedMoveLambdaDoesNothing shows leaving a handed-out lambda
			 * without effect.
			 */
			public Object apply(Object toUnused) {
				_fieldMap[(int)_loc.getX()][(int)_loc.getY()] = EmptyField.Singleton; 
				_loc = _newLoc;
				_dir = _newDir;
				_fieldMap[(int)_loc.getX()][(int)_loc.getY()] = new NonEmptyField(LocalEnvironment.this);
				BoundedEnv.this.deactivateMoveLambdas();
				return null;
			}
		};
		
		public LocalEnvironment(Location loc, Direction dir) {
			_loc = loc;
			_dir = dir;			
		}
		public Location location() { return _loc; }
		public Direction direction() { return _dir; }
		
		/**
		 * The lookup runs while the fish's own cell reads as EmptyField, and the cell is then
		 * marked again with a new NonEmptyField(this). So if the forward location falls in the
		 * fish's own cell, a fresh empty LocalEnvironment comes back instead of this one. Callers
		 * must check the range first, because makeLocalEnv indexes _fieldMap directly.
		 */
		private ILocalEnv makeMoveFwdLocalEnv() {
			_fieldMap[(int)(location().getX())][(int)(location().getY())] = EmptyField.Singleton;
			ILocalEnv le = makeLocalEnv(_loc.getNeighbor(_dir),_dir);
			_fieldMap[(int)(location().getX())][(int)(location().getY())] = new NonEmptyField(this);
			return le;
		}
		
		/**
		 * The range check must come first, because the lookup would throw outside the grid. A
		 * fresh LocalEnvironment for a free cell takes emptyCase; an occupant found in _fieldMap
		 * answers by its own _state. In the open case the wrapped move is put at the front of
		 * _moveLambdas before openCmd sees it, and openCmd's result is returned; blockedCmd is
		 * always applied to null.
		 */
		public Object tryMoveFwd(AFish fish,final ILambda blockedCmd, final ILambda openCmd) {
			if (outOfRange(_loc.getNeighbor(_dir)) ) {
				return blockedCmd.apply(null);
			}
			final LocalEnvironment newLocalEnv = (LocalEnvironment)makeMoveFwdLocalEnv();
			return newLocalEnv.execute(new AGlobalEnv.ILocalEnvVisitor() {
				public Object emptyCase(ILocalEnv host, Object arg) {
					ILambda moveLambda = new DeactivatableLambda(new MoveLambda(newLocalEnv));
					_moveLambdas.insertFront(moveLambda);
					return openCmd.apply(moveLambda);
				}
				public Object nonEmptyCase(ILocalEnv host, Object arg) {
					return blockedCmd.apply(null);
				}			
			}, null);
		}
		
		/**
		 * Makes the same decision as tryMoveFwd, but the fish's own cell is not cleared for the
		 * lookup, the target gets a heading from makeDirection() instead of this fish's heading,
		 * and the breed lambda joins the same _moveLambdas list.
		 */
		public Object tryBreedFwd(final AFish fish,final ILambda blockedCmd, final ILambda openCmd) {
			Location newLoc = _loc.getNeighbor(_dir);
			if (outOfRange(newLoc) ) {
				return blockedCmd.apply(null);
			}
			final LocalEnvironment newLocalEnv = (LocalEnvironment)makeLocalEnv(newLoc,makeDirection());
			
			return newLocalEnv.execute(new AGlobalEnv.ILocalEnvVisitor() {
				public Object emptyCase(ILocalEnv host, Object arg) {
					ILambda breedLambda = new DeactivatableLambda(new BreedLambda(fish,newLocalEnv));
					_moveLambdas.insertFront(breedLambda);
					return openCmd.apply(breedLambda);
				}
				public Object nonEmptyCase(ILocalEnv host, Object arg) {
					return blockedCmd.apply(null);
				}				
			}, null);
		}
		
		public void drawFish(AFish f,Graphics2D g, Component comp) {
			// center of the grid cell the fish is in
			double centerX = Math.floor(_loc.getX()) + 0.5;
			double centerY = Math.floor(_loc.getY()) + 0.5;
			
			// Saved so that the translate and rotate can be undone; without the restore, every
			// later drawing would be shifted and turned. For example, a fish at (2.3, 4.9) is
			// drawn around (2.5, 4.5).
			AffineTransform oldTransform = g.getTransform();
			
			g.translate(centerX, centerY);
		
			_dir.rotateGraphics(g);
			f.paint(g, comp);
			g.setTransform(oldTransform);
		}
		public void turnRight(AFish f,double radians) {
			_dir.turnRight(radians);
		}
		
		/**
		 * Empties this cell and takes the fish out of the engine.
		 */
		public void removeFish(AFish f) {
			BoundedEnv.this.removeFish(this);
			_cmdFactory.makeDeleteCmd(this).apply(null);
		}
		public Object execute(ILocalEnvVisitor visitor, Object arg) {
			return _state.execute(this,visitor,arg);
		}
		
		public String toString() {
			return new StringBuffer().append(_loc.toString()).append(" ").append(_dir.toString()).toString();
		}
		
		public void setState(ILocalEnvState state) { _state = state; }
		/**
		 * Uses floor, unlike the (int) truncation that indexes _fieldMap, so x = -0.5 counts as
		 * outside (floor -1) rather than as column 0; with _width 5, x = 4.9 is inside and 5.0 is
		 * outside.
		 */
		public boolean outOfRange(Location l) {
			long x = (int)Math.floor(l.getX());
			long y = (int)Math.floor(l.getY());
			return (x < 0) || (y < 0) || x >= _width || y >= _height;
		}		
	}

	/********************** begin BoundedEnv variables *****************************/
	
	protected final int PAN_SIZE = 2000;
	/**
	 * Middle of the PAN_SIZE square.
	 */
	protected final Point2D.Double PAN_CENTER = new Point2D.Double(PAN_SIZE / 2, PAN_SIZE / 2);
	
	/**
	 * Indexed [x][y], _width by _height. Coordinates are truncated with (int) before indexing, so
	 * the point (2.5, 3.5) maps to cell [2][3].
	 */
	protected IField[][]	_fieldMap;
	
	protected int _width;
	protected int _height;
	
	/********************** end BoundedEnv variables *******************************/
	
	
	public BoundedEnv(ICmdFactory cmdFactory) {
		super(cmdFactory);
		// The map has no cells and _width and _height stay 0, so outOfRange rejects every
		// location.
		_fieldMap = new IField[0][0];
	}
	
	public BoundedEnv(ICmdFactory cmdFactory, int width, int height) {
		super(cmdFactory);
		_width = width;
		_height = height;
		
		// A new array holds nulls, so each cell is set to EmptyField.Singleton; calling execute on
		// a null cell would throw.
		_fieldMap = new IField[width][height];
		
		// Set up the empty fields
		for (int y=0; y<height; y++) {
			for (int x=0; x<width; x++) {
				_fieldMap[x][y] = EmptyField.Singleton;
			}
		}
	}
	
	protected void addFishToInternalData(ILocalEnv localEnv, AFish fish) {
		_fieldMap[(int)((LocalEnvironment)localEnv).location().getX()][(int)((LocalEnvironment)localEnv).location().getY()] = new NonEmptyField((LocalEnvironment)localEnv);
	}
	
	protected void removeFishFromInternalData(ILocalEnv localEnv) {
		_fieldMap[(int)((LocalEnvironment)localEnv).location().getX()][(int)((LocalEnvironment)localEnv).location().getY()] = EmptyField.Singleton;
	}
	
	/**
	 * An occupied cell returns its stored occupant, and dir is ignored; a free cell yields a new
	 * LocalEnvironment on every call, which is not written into _fieldMap. So repeated lookups of
	 * an occupied cell return the same object. loc must lie inside the grid.
	 */
	protected ISquareLocalEnvironment makeLocalEnv(final Location loc, final Direction dir) {
		return (ISquareLocalEnvironment)_fieldMap[(int)loc.getX()][(int)loc.getY()].execute(new IFieldVisitor() {
			public Object emptyCase(EmptyField unused, Object toUnused) {
				return new LocalEnvironment(loc,dir);
			}
			public Object nonEmptyCase(NonEmptyField fld, Object toUnused) {
				return fld.getLocalEnv();
			}
		},null);
	}
	
	protected ISquareLocalEnvironment createLocalEnvironment(Location loc, Direction dir) {
		return new LocalEnvironment(loc,dir);
	}
	
	/**
	 * Reads two numeric tokens, width then height; any other token throws ParserException. The
	 * numbers are truncated, so "8.9 5" gives an 8 by 5 grid. Fish are then parsed from the same
	 * lexer into the new environment, which uses this environment's command factory.
	 */
	protected AGlobalEnv parseEnvironment(final Lexer l) {		
		return (AGlobalEnv)l.nextToken().execute(new DefaultTokenVisitor() {
			public Object defaultCase() {
				throw new ParserException("Invalid token");
			}
			public Object numCase(final double width) {
				return l.nextToken().execute(new DefaultTokenVisitor() {
					public Object defaultCase() { throw new ParserException("Invalid token"); }
					public Object numCase(double height) {
						BoundedEnv env = new BoundedEnv(_cmdFactory,(int)width,(int)height);
						env.parseFish(l);
						return env;						
					}
				});
			}
		});			
	}
	
	public AEnvFactory makeEnvFactory() {		

		return new AEnvFactory() {			
			private JTextField _rowField;
			private JTextField _colField;
			    
			{	setLayout(new BoxLayout(this,BoxLayout.X_AXIS));				
				add(new JLabel("rows: "));
				add(_rowField = new JTextField("10"));
				add(new JLabel("  cols: "));
				add(_colField = new JTextField("10"));		    
			}

			// Columns become the width and rows the height: rows 3 and cols 7 give a grid 7 wide
			// and 3 high. Text that is not a number makes Integer.parseInt throw
			// NumberFormatException.
			public AGlobalEnv create() {
				return new BoundedEnv(_cmdFactory, Integer.parseInt(_colField.getText()),
						Integer.parseInt(_rowField.getText()));
			}
			
			public String toString() {
				return BoundedEnv.class.getName();
			}
		};

	}
	/**
	 * The class name, then width and height, as parseEnvironment reads them.
	 */
	protected void printHeader(PrintWriter pw) {
		pw.println(getClass().getName());		
		pw.println(_width + " " + _height);
	}
	
	public Dimension getDisplaySize() {
		return new Dimension(_width,_height);
	}

	public void returnHome(IScrollAdapter sa) {
		sa.setCorner(0,0);		
	}
	
	public Point2D.Double getViewPosition(Point2D.Double pos) {
		return pos;
	}
	
	public Point2D.Double getPanDelta(Point2D.Double delta) {
		return new Point2D.Double(0,0);
	}
	

	/**
	 * Tests of the edit commands, with a command factory that hands back fixed lambdas.
	 */
	public static class Test_BoundedEnv extends TestCase {
		private static final ILambda _notifyCmd = new BoundedEnv$7();
		private static final ILambda _deleteCmd = new BoundedEnv$8();
		private static final ILambda _addCmd = new BoundedEnv$9();

		static ILambda notifyCmd() { return _notifyCmd; }
		static ILambda deleteCmd() { return _deleteCmd; }
		static ILambda addCmd() { return _addCmd; }

		private BoundedEnv _env;
		private IFishFactory _fishFactory;

		protected void setUp() {
			_env = new BoundedEnv(new BoundedEnv$10(this), 10, 10);
			_fishFactory = new BoundedEnv$11(this);
		}

		/**
		 * @return the number of occupied cells
		 */
		private int countFish() {
			int count = 0;
			for (int x = 0; x < _env._width; x++) {
				for (int y = 0; y < _env._height; y++) {
					count += ((Integer)_env._fieldMap[x][y].execute(new BoundedEnv$12(this), null)).intValue();
				}
			}
			return count;
		}

		public void testEditEmptyGivesAddCmd() {
			// The add command here only returns its name, so the fish counted afterwards was
			// placed by makeEditCmd itself.
			assertEquals("addCmd", _env.makeEditCmd(new Point2D.Double(2.5, 3.5), _fishFactory, 1).apply(null));
			assertEquals(1, countFish());
		}

		public void testEditOccupiedTurnsThenFullTurnGivesDeleteCmd() {
			Point2D.Double p = new Point2D.Double(2.5, 3.5);
			_env.makeEditCmd(p, _fishFactory, 1);
			// Each later edit of the occupied cell turns the fish a quarter turn and returns
			// NoOpLambda, giving angles π/2, π and 3π/2; the edit after that returns the delete
			// command and leaves no fish.
			for (int i = 1; i < 4; i++) {
				assertSame(NoOpLambda.instance(), _env.makeEditCmd(p, _fishFactory, 1));
				assertEquals(i * Math.PI / 2, ((ISquareLocalEnvironment)_env.makeLocalEnv(p)).direction().getAngle(), 1e-9);
			}
			assertEquals("deleteCmd", _env.makeEditCmd(p, _fishFactory, 1).apply(null));
			assertEquals(0, countFish());
		}
	}

	/**
	 * Tests of the local environments' moves and breeds in a 5 x 5 grid.
	 */
	public static class Test_BoundedEnv_LocalEnv extends TestCase {
		/**
		 * Thrown by a visitor to show that the expected case ran.
		 */
		public static class SuccessException extends RuntimeException {
		}

		private static final ILambda _notifyCmd = new BoundedEnv$13();
		private static final ILambda _deleteCmd = new BoundedEnv$14();
		private static final ILambda _addCmd = new BoundedEnv$15();

		static ILambda notifyCmd() { return _notifyCmd; }
		static ILambda deleteCmd() { return _deleteCmd; }
		static ILambda addCmd() { return _addCmd; }

		private BoundedEnv _env;
		/** a fish at (1, 1), facing north */
		private AFish _fish;

		protected void setUp() {
			_env = new BoundedEnv(new BoundedEnv$16(this), 5, 5);
			_fish = addFish(1, 1);
		}

		private AFish addFish(double x, double y) {
			AFish fish = new GenericFish(Color.RED);
			_env.addFish(_env.makeLocalEnv(new Point2D.Double(x, y)), fish);
			return fish;
		}

		/**
		 * Asserts that the visitor, which throws SuccessException on the expected case, gets it at
		 * the given place.
		 */
		private void assertCase(double x, double y, AGlobalEnv.ILocalEnvVisitor visitor) {
			try {
				_env.makeLocalEnv(new Point2D.Double(x, y)).execute(visitor, null);
				// Reached only if the visitor returned normally; the wrong case throws its own
				// RuntimeException, which is not caught here and errors the test.
				fail("the visitor's expected case did not run");
			} catch (SuccessException e) {
			}
		}

		public void testMoveOpen() {
			assertEquals(new Integer(123), _fish.tryMoveFwd(new BoundedEnv$25(this), new BoundedEnv$26(this)));
		}

		public void testMoveBlockedByFish() {
			addFish(1, 0);
			assertEquals(new Integer(789), _fish.tryMoveFwd(new BoundedEnv$27(this), new BoundedEnv$28(this)));
		}

		/**
		 * The test expects the cell ahead of a fish in row y = 0 to lie off the grid, so
		 * outOfRange blocks the move before any map lookup.
		 */
		public void testMoveBlockedAtEdge() {
			AFish fish = addFish(3, 0);
			assertEquals(new Integer(456), fish.tryMoveFwd(new BoundedEnv$23(this), new BoundedEnv$24(this)));
		}

		/**
		 * The open command applies the lambda, so the move happens inside tryMoveFwd; afterwards
		 * (1, 0) is occupied and (1, 1) is empty.
		 */
		public void testMoveLambdaMoves() {
			assertEquals(new Integer(111), _fish.tryMoveFwd(new BoundedEnv$31(this), new BoundedEnv$30(this)));
			assertCase(1, 0, new BoundedEnv$18(this));
			assertCase(1, 1, new BoundedEnv$17(this));
		}

		/**
		 * The open command only stores the lambda, and deactivateMoveLambdas runs before it is
		 * applied, so the fish must stay at (1, 1) and (1, 0) must stay empty.
		 */
		public void testDeactivatedMoveLambdaDoesNothing() {
			LinkedList lambdas = new LinkedList();
			_fish.tryMoveFwd(new BoundedEnv$62(this), new BoundedEnv$63(this, lambdas));
			_env.deactivateMoveLambdas();
			((ILambda)lambdas.getFirst()).apply(null);
			assertCase(1, 1, new BoundedEnv$19(this));
			assertCase(1, 0, new BoundedEnv$21(this));
		}

		public void testBreedOpen() {
			assertEquals(new Integer(123), _fish.tryBreedFwd(new BoundedEnv$40(this), new BoundedEnv$41(this)));
		}

		public void testBreedBlockedByFish() {
			addFish(1, 0);
			assertEquals(new Integer(456), _fish.tryBreedFwd(new BoundedEnv$42(this), new BoundedEnv$43(this)));
		}

		public void testBreedBlockedAtEdge() {
			AFish fish = addFish(3, 0);
			assertEquals(new Integer(456), fish.tryBreedFwd(new BoundedEnv$48(this), new BoundedEnv$49(this)));
		}

		/**
		 * Unlike a move, breeding leaves the parent in place: both (1, 0) and (1, 1) end up
		 * occupied.
		 */
		public void testBreedLambdaPlacesFish() {
			assertEquals(new Integer(123), _fish.tryBreedFwd(new BoundedEnv$44(this), new BoundedEnv$45(this)));
			assertCase(1, 0, new BoundedEnv$20(this));
			assertCase(1, 1, new BoundedEnv$22(this));
		}
	}
}
