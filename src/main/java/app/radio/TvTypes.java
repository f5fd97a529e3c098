/*
 * Enumerations shared across the player: list views, run states, player states and connection
 * states.
 */
package app.radio;

public interface TvTypes {
    enum ListType {CHN, INFO, FAV, REC, TEST}
    enum RunState {STOPPED, STARTED}
    enum PlayerState {STOPPED, PREPARING, PLAYING, PAUSED}
    enum ConnectionState {DISCONNECTED, CONNECTING, CONNECTED, WAITING}
}
