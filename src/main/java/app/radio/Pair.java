/*
 * Mutable holder for two public values, both null until they are assigned.
 */
package app.radio;

public class Pair<A, B>
{
    public A first;
    public B second;
}
