package app.radio;

// item grid view listing the favorites.
public class FavoritesPanel extends ItemGridView
{

    public FavoritesPanel(ImageCache repo)
    {
        // This panel shows the FAV list type.
        super(repo, TvTypes.ListType.FAV);
    }

}
