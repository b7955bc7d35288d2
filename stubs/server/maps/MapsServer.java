// Stand-in for the maps services that the app asks and that can't be had here: geocoding, the link
// shortener and map pages. A small local HTTP server that answers from a places file (per line,
// tab-separated: id, short-link code, latitude, longitude, name, address). Built with the tests and
// the start, not into the app.
package maps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapsServer {
	private static final int ID = 0, CODE = 1, LAT = 2, LNG = 3, NAME = 4, ADDRESS = 5;
	private static final String NOT_FOUND = "{\"error\": {\"code\": 404, \"message\": \"Not Found\"}}";

	private final List<String[]> places = new ArrayList<>();
	private final HttpServer server;

	/** Starts on localhost at the given port, 0 for any free one. */
	public MapsServer(int port, Path placesFile) throws IOException {
		for (String line : Files.readAllLines(placesFile)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				places.add(line.split("\t"));
			}
		}
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public String address() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		int status = 200;
		String body;
		if (path.equals("/maps/api/geocode/json")) {
			// Matches only a query holding a listed name or address, and results carry only a
			// location. The real geocoding service searches loosely and returns more fields.
			String[] place = find(NAME, param(query, "address"));
			body = place == null ? "{\"results\": [], \"status\": \"ZERO_RESULTS\"}"
					: "{\"results\": [{\"geometry\": {\"location\": {\"lat\": " + place[LAT] + ", \"lng\": "
							+ place[LNG] + "}}}], \"status\": \"OK\"}";
		} else if (path.equals("/urlshortener/v1/url")) {
			String shortUrl = param(query, "shortUrl");
			String[] place = find(CODE, shortUrl.substring(shortUrl.lastIndexOf('/') + 1));
			if (place == null) {
				status = 404;
				body = NOT_FOUND;
			} else {
				body = "{\"longUrl\": \"" + address() + "/maps?cid=" + place[ID] + "\"}";
			}
		} else if (path.equals("/maps")) {
			String[] place = find(ID, param(query, "cid"));
			if ("json".equals(param(query, "output"))) {
				body = place == null ? "{}"
						: "{cid:" + place[ID] + ",latlng:{lat:" + place[LAT] + ",lng:" + place[LNG] + "}}";
			} else if (place == null) {
				body = "<html><head><title>Maps</title></head><body></body></html>";
			} else {
				body = "<html><head><title>" + place[NAME] + " (" + place[LAT] + ", " + place[LNG]
						+ ")</title></head><body><script>\ncacheResponse([[[" + place[ID] + "," + place[LNG] + ","
						+ place[LAT] + "],\"" + place[NAME] + "\"]]);\n</script></body></html>";
			}
		} else {
			status = 404;
			body = NOT_FOUND;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/html; charset=utf-8" : "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * The place whose column equals the value; for a name, the place whose name or address the
	 * value holds.
	 */
	private String[] find(int column, String value) {
		if (value == null) {
			return null;
		}
		String text = value.toLowerCase(Locale.ROOT);
		for (String[] place : places) {
			if (column == NAME ? text.contains(place[NAME].toLowerCase(Locale.ROOT))
					|| text.contains(place[ADDRESS].toLowerCase(Locale.ROOT)) : value.equals(place[column])) {
				return place;
			}
		}
		return null;
	}

	private static String param(String query, String name) {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
				}
			}
		}
		return null;
	}
}
