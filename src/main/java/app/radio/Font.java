/*
 * Font handle exposing its underlying native object, plus the style choices used when creating
 * one.
 */
package app.radio;

public interface Font {
	enum FontStyle {NORMAL, BOLD, BOLD_ITALIC, ITALIC}
	Object getNative();
}
