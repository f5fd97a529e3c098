/*
 * Creates one shared instance lazily on the first getInstance call and holds a package-visible
 * label.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public final class Singleton {
  String label;
	
  private static Singleton instance;
	
  public static Singleton getInstance() {
    if (instance == null) {
      instance = new Singleton();
    }
    return instance;
  }
  
  private Singleton() {}
}
