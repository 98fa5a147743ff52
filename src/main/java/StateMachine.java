/*
 * Holds the Level, Menu, Help and Score states in a fixed order and switches between them by the
 * name each one returns from getStateName. A switch hides the current state before it shows the
 * new one.
 */
import java.util.Vector;

public class StateMachine {
	public Vector states;
	/**
	 * -1 until the first switch, so that the first switch hides nothing.
	 */
	public int currentIndex;

	public StateMachine() {
		initStates();
	}

	public boolean setState(String name) {
		int i = indexOf(name);
		if (i == -1) {
			throw new RuntimeException("C:/dev/projects/kingarthur/bin/PUBLISHER/bin_N6600_EN_HIGH/src/StateMachine.java(29) : " + "StateMachine::setState() : Unable to switch to state " + name + "!");
		}
		return setStateIndex(i);
	}

	public boolean setStateIndex(int i) {
		GameState s = (GameState) states.elementAt(i);
                
		// The outgoing state is hidden before the new one is shown, and a collection is requested
		// in between.
		if (currentIndex != -1) {
			((GameState) states.elementAt(currentIndex)).hide();
                      System.gc();
		}
		currentIndex = i;
		s.show();
		return true;
	}

	public GameState getState(String name) {
		int i = indexOf(name);
		if (i != -1) {
			return (GameState) states.elementAt(i);
		}
		// Unknown names give null, and callers that cast the result directly would then fail.
		return null;
	}

	private void initStates() {
		states = new Vector(5);
		states.addElement(new Level());
		states.addElement(new MenuScreen());
                states.addElement(new HelpScreen());
                states.addElement(new ScoreScreen());
		currentIndex = -1;
	}

	public int indexOf(String name) {
		for (int i = 0; i < states.size(); i++) {
			// The first state whose name matches is returned.
			if (((GameState) states.elementAt(i)).getStateName().equals(name)) {
				return i;
			}
		}
		return -1;
	}
}
