package server;

import java.util.Map;

/**
 * Stand-in for the school's backend: one endpoint, answering the posted JSON object with the reply
 * object (see {@link Reply}).
 */
public interface Endpoint {
	Map<String, Object> answer(Map<String, Object> body) throws Exception;
}
