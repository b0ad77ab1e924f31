package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.codehaus.jackson.map.ObjectMapper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the school's backend: a small HTTP server on 127.0.0.1. Every endpoint is a POST of
 * a JSON object to "/<name>" (the name of the utils.ConstantsUtil field) and answers JSON (see
 * {@link Reply}); GET /Photo/... and /HeadPortrait/... answer placeholder pictures. The data is
 * loaded from stubs/server/data.
 */
public class BackendServer {

	public final Store store;
	private final HttpServer http;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final ObjectMapper mapper = new ObjectMapper();

	private BackendServer(int port) throws IOException {
		store = new Store(new File("stubs/server/data"));
		// 各模块的接口，每个模块一行
		AccountApi.register(this);
		CourseApi.register(this);
		NewsApi.register(this);
		FeedbackApi.register(this);
		DriveCircleApi.register(this);
		QuestionApi.register(this);
		UserCenterApi.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the server on the port (0 = a free port). */
	public static BackendServer start(int port) {
		try {
			return new BackendServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Registers the endpoint POST /name. */
	public void on(String name, Endpoint e) {
		endpoints.put(name, e);
	}

	@SuppressWarnings("unchecked")
	private void handle(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath();
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		System.out.println(method + " " + path + " " + body);
		Endpoint endpoint = endpoints.get(path.substring(1));
		byte[] out;
		if ("POST".equals(method) && endpoint != null) {
			Map<String, Object> reply;
			try {
				Map<String, Object> request = body.trim().isEmpty() ? new LinkedHashMap<String, Object>()
						: mapper.readValue(body, LinkedHashMap.class);
				reply = endpoint.answer(request);
			} catch (Exception e) {
				e.printStackTrace();
				reply = Reply.fail(e.getMessage() != null ? e.getMessage() : e.toString());
			}
			out = mapper.writeValueAsBytes(reply);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		} else if ("GET".equals(method) && (path.startsWith("/Photo/") || path.startsWith("/HeadPortrait/"))) {
			out = picture(path);
			ex.getResponseHeaders().set("Content-Type", "image/png");
		} else {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** A plain 64x64 PNG in one colour; the colour comes from the path, so pictures differ. */
	private static byte[] picture(String path) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xFFFF) / 65536f, 0.5f, 0.85f);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	/** Runs the server alone: port from args[0] (default 8080). */
	public static void main(String[] args) {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.getPort() + "/");
	}
}
