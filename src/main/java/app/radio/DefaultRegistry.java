/*
 * Registry implementation that adds no members of its own.
 */
package app.radio;

public class DefaultRegistry implements Registry
{
}
