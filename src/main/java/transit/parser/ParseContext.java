package transit.parser;

/**
 * The request a response is parsed for; a parser casts it to its own request type.
 */
public interface ParseContext {
}
