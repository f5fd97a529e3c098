/*
 * Base node type: print writes at indent 0 through printIndented, which prints nothing unless a
 * subclass overrides it.
 */
package app.radio;

import java.io.PrintStream;

public class JsonValue2 {


    // =================================================================================================================
    // PUBLIC

    public void print(PrintStream out) {
        printIndented(out, 0);
    }

    public void printIndented(PrintStream out, int indent) {

    }



}
