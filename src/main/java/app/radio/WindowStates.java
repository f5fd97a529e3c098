package app.radio;

/**
 * Constants representing window states.
 */
public interface WindowStates {

  enum WindowVisibility {
    /**
     * Ordered from least to most visible; the number suffix matches ordinal().
     */
    DORMANT_0, HIDDEN_1, VISIBLE_2, FOCUSED_3
  };
  
}
