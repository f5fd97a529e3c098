/*
 * Adds nothing to ColorPalette. It reads the same static arrays through inheritance.
 */
package app.radio;

public class LightPalette extends ColorPalette
{
}
