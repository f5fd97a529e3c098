package app.radio;

import java.io.EOFException;

/**
 * This interface defines an object capable of parsing an Ad response
 * and converting it into its internal representative form.
 */
public interface AdResponseParser {

  /**
   * Parse an Ad response.
   * @param adRequest the request the response belongs to.
   * @param parseContext state passed to the parser.
   * @return the parse result.
   */
  public AdResult parse(AdRequest adRequest, ParseContext parseContext) throws EOFException;
}
