package app.radio;

/** Touch event information. */
public class TouchEvent {
	public enum Verdict { DISCARD, MAYBE, ACCEPT };
	/**
	 * LIFT_TAP and LIFT_FLING refine LIFT by gesture type.
	 */
	public enum Action { NONE, TOUCH, MOVE_START, MOVE_CONTINUE, LIFT, LIFT_TAP, LIFT_FLING, CANCEL };
	public Action action = Action.NONE;
	
	/** The current touch contact point. */
	public int x, y;
	/** A timestamp of the current event. */
	public long time;
	/** The position of the previous event. */
	public int prevX, prevY;
	/** A timestamp of the previous event. */
	public long prevTime;

	public TouchEvent() {
		
	}
	
	/**
	 * Only position and time change; action and previous values are kept.
	 */
	public void set(int x, int y, long time) {
		this.x = x;
		this.y = y;
		this.time = time;
	}
	
	public void setAction(Action action, int x, int y, long time) {
		this.action = action;
		this.x = x;
		this.y = y;
		this.time = time;
	}
	
	/**
	 * Copies every field, previous position included, so the event can be replayed.
	 */
	public void copyFrom(TouchEvent other) {
		this.action = other.action;
		this.x = other.x;
		this.y = other.y;
		this.time = other.time;
		this.prevX = other.prevX;
		this.prevY = other.prevY;
		this.prevTime = other.prevTime;
	}
	
	@Override
	public String toString() {
		return action + " x,y=" + x + "," + y + " prevX,Y=" + prevX + "," + prevY
				+ " prevTime=" + prevTime + " time=" + time;
	}
}
