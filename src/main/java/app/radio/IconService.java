package app.radio;

// Marker interface with no methods.
public interface IconService {

}
