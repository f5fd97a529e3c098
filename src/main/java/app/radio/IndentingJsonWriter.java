/*
 * Extends the streaming JSON writer to pretty-print. Every begin call raises a depth counter after
 * the base writes the opening. Each separator and each end is followed by a newline and four
 * spaces per depth level.
 */
package app.radio;

import java.io.Writer;

public class IndentingJsonWriter extends JsonStreamWriter {

    private int depth;

    public IndentingJsonWriter(Writer writer, BufferPool pool) {
        super(writer, pool);
    }

    @Override
    public ResourceStream beginObject() {
        super.beginObject();
        depth++;
        return this;
    }

    @Override
    public ResourceStream beginObject(String name) {
        super.beginObject(name);
        depth++;
        return this;
    }

    @Override
    public ResourceStream beginArray() {
        super.beginArray();
        depth++;
        return this;
    }

    @Override
    public ResourceStream beginArray(String name) {
        super.beginArray(name);
        depth++;
        return this;
    }

    @Override
    public ResourceStream end() {
        // The closing bracket goes on its own line one level out: newline, then depth drops, then
        // indent. At depth 2 the closer gets 4 spaces rather than 8.
        newline();
        depth--;
        indent();
        super.end();
        return this;
    }

    @Override
    protected void writeSeparator() {
        // The base writes the separator first, so the next value starts on a new line at the
        // current depth.
        super.writeSeparator();
        newline();
        indent();
    }

    private void newline() {
        writeChar('\n');
    }


    private void indent() {
        final String INDENT = "    ";
        for (int i = 0; i < depth; i++) {
            writeString(INDENT);
        }
    }
}
