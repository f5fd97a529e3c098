/*
 * Grid layout strategy: callers set size, padding and gaps, call layout, then read columns, rows
 * and cellSize; newItem creates the cells.
 */
package app.radio;

public interface ButtonStyle {
    public int columns();

    public int rows();

    public void layout(DisplayConfig item, GraphicsFactory2 metrics);

    public void setSize(IntPoint pageSize);

    public void setGaps(IntPoint gridGaps);

    public void setPadding(IntRect padding);

    public IntPoint cellSize();

    public GridItem newItem();
    
    public void setColorScheme(ColorScheme cs);

}
