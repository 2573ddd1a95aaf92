package transit.parser;

import transit.parser.model.JsonObject;

/**
 * Turns a response document into the result object of one request type.
 */
public abstract class ResponseParser {
	public abstract Object parse(JsonObject document, ParseContext context);
}
