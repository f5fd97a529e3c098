/*
 * Path made of line segments that can be closed, with its platform object exposed.
 */
package app.radio;

/**
 * Platform-independent drawing path.
 */
public interface Path2 {
  
  public void close();
  
  public void lineTo(float x, float y);
  
  public Object getNativePath();
  
}
