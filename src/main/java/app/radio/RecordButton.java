package app.radio;

/**
 * Item grid for the REC list.
 */
public class RecordButton extends ItemGridView {
    /**
     * The same grid, fixed to the REC list type.
     */
    public RecordButton(ImageCache thumbnails) {
        super(thumbnails, TvTypes.ListType.REC);
    }
}
