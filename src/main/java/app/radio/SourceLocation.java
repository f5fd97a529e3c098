/*
 * Records a line, column and character offset as a Token and prints them readably.
 */
package app.radio;

class SourceLocation implements Token {

    /**
     * All three fields are -1 when no position is known.
     */
    static final Token UNKNOWN = new SourceLocation(-1, -1, -1);

    private final long line;
    private final long column;
    private final long offset;

    SourceLocation(long line, long column, long offset) {
        this.line = line;
        this.column = column;
        this.offset = offset;
    }

    @Override
    public String toString() {
        return "(line no=" + line + ", column no=" + column + ", offset=" + offset + ")";
    }

}
