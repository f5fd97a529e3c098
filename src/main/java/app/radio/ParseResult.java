package app.radio;

// parsed result
public class ParseResult
{   
	public TrackInfo2 info;   
}
