package app.radio;

public interface Types {

  public enum Alignment {
    BEGIN, CENTER, END
  }

  //
  // tri-state can be disabled, enabled or active
  //
  public enum PanelState {
    /**
     * Three states, an extension of plain enabled and disabled.
     */
    DISABLED, ENABLED, ACTIVE
  }

}
