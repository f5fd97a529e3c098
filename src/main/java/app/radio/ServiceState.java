/*
 * Groups player status, channel selection, tuning and program info; the controller replaces the
 * whole object on each change. copy is a shallow clone and copyFrom copies references, so both
 * share the four parts until a field is reassigned.
 */
package app.radio;

import java.io.Serializable;

public class ServiceState implements Serializable, Cloneable {
	public PlayerStatus status;
	public ChannelSelection selection;
	public TuningInfo tuning;
	public ProgramInfo programInfo;

	public ServiceState(TvController.Platform platform) {
		this.tuning = new TuningInfo();
		this.programInfo = null;
		this.selection = new ChannelSelection(platform);
		this.status = new PlayerStatus();
	}

	public void copyFrom(ServiceState other) {
		this.status = other.status;
		this.selection = other.selection;
		this.tuning = other.tuning;
		this.programInfo = other.programInfo;
	}

	public ServiceState copy() {
		try {
			return (ServiceState) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException();
		}
	}
}
